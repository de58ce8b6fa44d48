/*
 * A compound view that inflates a layout holding an icon and a title, then fills both from the XML
 * attributes that the base class reads through the styleable array returned here.
 */
package com.talvovan.superspeech.widget

import android.content.res.TypedArray
import android.util.AttributeSet
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.talvovan.base.weight.customize.SimpleBaseCustomizeConstraint
import com.talvovan.superspeech.R

class SelectionItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleBaseCustomizeConstraint(context, attrs, defStyleAttr) {
    override fun customAttr(typedArray: TypedArray?) {
        typedArray?.apply {
            // Index 0 is read as a drawable resource id, defaulting to 0, and is passed to the
            // icon even when the attribute is absent.
            getResourceId(0, 0).let {
                getIcon().setImageResource(it)
            }
            // Index 1 is the title; when it is absent, the layout's own text is kept.
            getString(1)?.let {
                getTitle().text = it
            }
        }
    }

    override fun getStyleableResource(): IntArray =
        R.styleable.SelectionItem

    override fun getLayoutResource(): Int = R.layout.layout_selection_item

    /**
     * Each call looks the child up again instead of caching it.
     */
    fun getIcon(): ImageView = findViewById(R.id.icon)

    fun getTitle(): TextView = findViewById(R.id.title)
}
