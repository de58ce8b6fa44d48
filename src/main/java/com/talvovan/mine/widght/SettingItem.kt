/*
 * A settings row with a title, an optional description, a news marker, a checkbox and a more
 * arrow, each set up from si_ XML attributes in customAttr. The checkbox can change by tapping the
 * box itself or by clicking the whole row through performClick, and both paths report to the
 * single stored listener. initEventAndData wires the box only if it is already VISIBLE when it
 * runs, while the row-click toggle also works on an INVISIBLE box. setCheck changes the state
 * without reporting it.
 */
package com.talvovan.mine.widght

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.talvovan.base.weight.customize.SimpleBaseCustomizeConstraint
import com.talvovan.mine.R

class SettingItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : SimpleBaseCustomizeConstraint(context, attrs, defStyleAttr) {

    /**
     * Holds only one callback; each call to setOnCheckChangeListener replaces the previous one.
     */
    private var onCheckChangeListener: ((Boolean) -> Unit)? = null

    override fun getLayoutResource(): Int = R.layout.layout_setting_item

    override fun getStyleableResource(): IntArray = R.styleable.SettingItem

    override fun initEventAndData() {
        findViewById<CheckBox>(R.id.cb_check)?.let {
            if (it.visibility == View.VISIBLE) {
                // The empty listener makes the row clickable, so taps reach performClick and
                // toggle the box.
                setOnClickListener { }
                findViewById<CheckBox>(R.id.cb_check).setOnCheckedChangeListener { buttonView, isChecked ->
                    if (buttonView.isPressed) {
                        onCheckChangeListener?.invoke(isChecked)
                    }
                }
            }
        }
    }

    override fun performClick(): Boolean {
        // The box is flipped before super runs, so any click listener already sees the new state.
        supportCheck()
        return super.performClick()
    }

    private fun supportCheck() {
        findViewById<CheckBox>(R.id.cb_check)?.let {
            // The box is toggled unless it is GONE, so an INVISIBLE box still flips on row clicks.
            if (it.visibility != View.GONE) {
                findViewById<CheckBox>(R.id.cb_check).isChecked = !findViewById<CheckBox>(R.id.cb_check).isChecked
                onCheckChangeListener?.invoke(findViewById<CheckBox>(R.id.cb_check).isChecked)
            }
        }
    }

    override fun customAttr(typedArray: TypedArray?) {
        typedArray?.let {
            findViewById<TextView?>(R.id.tv_title)?.text = it.getString(R.styleable.SettingItem_si_title)
            // The description is shown only when si_desc is set; otherwise tv_desc keeps its
            // layout visibility.
            it.getString(R.styleable.SettingItem_si_desc)?.let { desc ->
                findViewById<TextView>(R.id.tv_desc).text = desc
                findViewById<TextView?>(R.id.tv_desc)?.visibility = View.VISIBLE
            }
            // si_news, si_show_check and si_show_more all default to false, so each part stays
            // GONE unless its attribute is true.
            findViewById<TextView?>(R.id.tv_news)?.visibility = if (it.getBoolean(R.styleable.SettingItem_si_news, false)) View.VISIBLE else View.GONE
            findViewById<CheckBox?>(R.id.cb_check)?.visibility = if (it.getBoolean(R.styleable.SettingItem_si_show_check, false)) View.VISIBLE else View.GONE
            findViewById<ImageView?>(R.id.iv_more)?.visibility = if (it.getBoolean(R.styleable.SettingItem_si_show_more, false)) View.VISIBLE else View.GONE
        }
    }

    fun setCheck(check: Boolean) {
        findViewById<CheckBox?>(R.id.cb_check)?.isChecked = check
    }

    fun setOnCheckChangeListener(listener: ((Boolean) -> Unit)) {
        this.onCheckChangeListener = listener
    }

    fun setDesc(desc: String?) {
        findViewById<TextView?>(R.id.tv_desc)?.text = desc
        // The description becomes visible even when desc is null, which shows an empty line.
        findViewById<TextView?>(R.id.tv_desc)?.visibility = View.VISIBLE
    }

    fun visibleNews(show: Boolean) {
        findViewById<TextView?>(R.id.tv_news)?.visibility = if (show) View.VISIBLE else View.GONE
    }

}
