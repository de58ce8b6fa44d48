package com.talvovan.base.weight.dialog.base

import android.app.Dialog
import android.content.Context

/**
 * Base of the chained dialog builders: B is the builder itself (so each with… call returns it),
 * D the dialog it shows.
 */
abstract class BaseDialogBuilder<B : BaseDialogBuilder<B, D>, D : Dialog>(val context: Context) {

    /** The dialog from the last show(), if any. */
    var dialog: D? = null
        protected set

    protected abstract fun create(): D

    @Suppress("UNCHECKED_CAST")
    protected fun self(block: () -> Unit): B {
        block()
        return this as B
    }

    fun show(): D {
        val d = create()
        dialog = d
        d.show()
        return d
    }
}
