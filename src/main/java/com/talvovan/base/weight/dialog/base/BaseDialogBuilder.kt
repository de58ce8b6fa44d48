package com.talvovan.base.weight.dialog.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View

/**
 * What every built dialog has: a type, a title and the cancel / confirm buttons with their looks
 * and click callbacks. B is the concrete builder, so each with* call chains on it; D is the data the
 * confirm button hands on (e.g. the text typed in an input dialog). The buttons never dismiss the
 * dialog themselves: each callback gets the dialog and closes it when it is done.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseDialogBuilder<B : BaseDialogBuilder<B, D>, D>(val context: Context) {

    protected var type = ""
    protected var title = ""
    protected var titleBold = false
    protected var titleColor = Color.BLACK
    protected var titleSize = 17f

    protected var cancelText = "取消"
    protected var cancelColor = Color.BLACK
    protected var cancelSize = 17f
    protected var negativeListener: ((View, Dialog) -> Unit)? = null

    protected var confirmText = "确定"
    protected var confirmColor = Color.BLACK
    protected var confirmSize = 17f
    protected var confirmBold = false
    protected var positiveListener: ((View, Dialog) -> Unit)? = null
    protected var positiveDataListener: ((View, Dialog, D?) -> Unit)? = null

    fun withType(type: String): B = apply { this.type = type } as B

    fun withTitle(title: String): B = apply { this.title = title } as B

    fun withTitleBlod(bold: Boolean): B = apply { titleBold = bold } as B

    fun withTitleColor(color: Int): B = apply { titleColor = color } as B

    fun withTitleSize(size: Float): B = apply { titleSize = size } as B

    fun withCancleColor(color: Int): B = apply { cancelColor = color } as B

    fun withCancleSize(size: Float): B = apply { cancelSize = size } as B

    fun withNegative(text: String, listener: (View, Dialog) -> Unit): B =
        apply { cancelText = text; negativeListener = listener } as B

    fun withConfirmColor(color: Int): B = apply { confirmColor = color } as B

    fun withConfirmSize(size: Float): B = apply { confirmSize = size } as B

    fun withConfirmBlod(bold: Boolean): B = apply { confirmBold = bold } as B

    fun withPositive(text: String, listener: (View, Dialog) -> Unit): B =
        apply { confirmText = text; positiveListener = listener } as B

    fun withPositive(text: String, listener: (View, Dialog, D?) -> Unit): B =
        apply { confirmText = text; positiveDataListener = listener } as B

    /** Builds the dialog from what was set and shows it. */
    abstract fun show(): Dialog
}
