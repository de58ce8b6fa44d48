/*
 * A settings header that takes its layout and styleable array from these overrides, reads its text
 * from st_title, and lets callers attach a back action.
 */
package com.talvovan.mine.widght

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.talvovan.base.weight.customize.SimpleBaseCustomizeConstraint
import com.talvovan.mine.R

class SettingTitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : SimpleBaseCustomizeConstraint(context, attrs, defStyleAttr) {

    override fun getLayoutResource(): Int = R.layout.layout_setting_title

    override fun getStyleableResource(): IntArray = R.styleable.SettingTitle

    override fun customAttr(typedArray: TypedArray?) {
        typedArray?.let {
            findViewById<TextView?>(R.id.tv_title)?.text = it.getString(R.styleable.SettingTitle_st_title)
        }
    }

    fun setBackListener(back: (() -> Unit)?) {
        // Each call replaces the earlier listener; a null back leaves a click handler that does
        // nothing.
        findViewById<View?>(R.id.clickable_back)?.setOnClickListener { back?.invoke() }
    }
}
