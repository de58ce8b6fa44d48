/*
 * Implements a home tab item on top of CheckLabelView. customAttr reads the title, the checked and
 * unchecked icon resource IDs and the initial checked flag from HomeTabItem XML attributes.
 * initEventAndData then applies that flag through setChecked.
 */
package com.talvovan.superspeech.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.talvovan.base.weight.checklabel.CheckLabelView
import com.talvovan.superspeech.R

class HomeTabItem @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    CheckLabelView(context, attrs,defStyle) {

    lateinit var title: String
    var iconCheck: Int = 0
    var iconUnCheck: Int = 0
    private var defaultCheck: Boolean = false

    // If typedArray is null, nothing is read, and title, being lateinit, throws if it is read
    // later.
    override fun customAttr(typedArray: TypedArray?) {
        typedArray?.let {
            // A missing title attribute becomes an empty string. Missing icons stay 0.
            title = it.getString(R.styleable.HomeTabItem_home_tab_item_title)?.let { it } ?: ""
            iconCheck = it.getResourceId(R.styleable.HomeTabItem_home_tab_item_icon_check, 0)
            iconUnCheck = it.getResourceId(R.styleable.HomeTabItem_home_tab_item_icon_uncheck, 0)
            defaultCheck = it.getBoolean(R.styleable.HomeTabItem_home_tab_item_default, false)
        }
    }

    override fun getLayoutResource(): Int = R.layout.layout_home_tab_item

    override fun getStyleableResource(): IntArray = R.styleable.HomeTabItem

    override fun initEventAndData() {
        setChecked(defaultCheck)
    }
}
