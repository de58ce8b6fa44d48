/*
 * Keeps a checked flag for a label view and restyles it on each change, swapping the title colour
 * and icon between checked and unchecked resources. setChecked and toggle change the state
 * silently; only setCheckedWithListener also notifies the registered OnCheckedChangeListener,
 * after the restyle. The styling reads title, iconCheck and iconUnCheck from HomeTabItem, so every
 * instance must be one or setChecked throws ClassCastException.
 */
package com.talvovan.base.weight.checklabel

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import com.talvovan.base.weight.customize.SimpleBaseCustomizeLinear
import com.talvovan.superspeech.R
import com.talvovan.superspeech.utils.getColor
import com.talvovan.superspeech.widget.HomeTabItem

abstract class CheckLabelView : SimpleBaseCustomizeLinear, Checkable{
    /**
     * Writing this field directly skips the restyle, so go through setChecked to keep it matching
     * the shown title colour and icon.
     */
    @JvmField
    var mChecked = false

    @JvmField
    var onCheckedChangeListener: OnCheckedChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun isChecked(): Boolean {
        return mChecked
    }

    /**
     * Sets the title text on both branches and restyles even when the state is unchanged; it
     * notifies no listener.
     */
    override fun setChecked(checked: Boolean) {
        mChecked = checked
        // The label styling works on HomeTabItem's title, icons and child views
        val item = this as HomeTabItem
        if (checked) {
            item.findViewById<TextView>(R.id.tv_title).text = item.title
            item.findViewById<TextView>(R.id.tv_title).setTextColor(item.getColor(com.talvovan.voice.R.color.color_1476FE))
            item.findViewById<ImageView>(R.id.iv_icon).setImageResource(item.iconCheck)
        } else {
            item.findViewById<TextView>(R.id.tv_title).text = item.title
            item.findViewById<TextView>(R.id.tv_title).setTextColor(item.getColor(R.color.color_BEC4CC))
            item.findViewById<ImageView>(R.id.iv_icon).setImageResource(item.iconUnCheck)
        }
    }

    fun setCheckedWithListener(checked: Boolean) {
        setChecked(checked)
        // Fires on every call, even when checked equals the old state, and passes the new value.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener!!.onCheckedChanged(this, checked)
        }
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckedChangeListener?) {
        this.onCheckedChangeListener = onCheckedChangeListener
    }

    /**
     * Goes through setChecked, so toggling never notifies the listener.
     */
    override fun toggle() {
        setChecked(!mChecked)
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: CheckLabelView?, checked: Boolean)
    }

    override fun inflateView() {

    }


}
