/*
 * A menu row that hands SimpleBaseCustomizeConstraint its layout and styleable array, then fills
 * an icon and a title from the mmi_ XML attributes in customAttr.
 */
package com.talvovan.mine.widght

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import com.talvovan.base.weight.customize.SimpleBaseCustomizeConstraint
import com.talvovan.mine.R

class MineMenuItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : SimpleBaseCustomizeConstraint(context, attrs, defStyleAttr) {

    override fun getLayoutResource(): Int = R.layout.layout_mine_menu_item

    override fun getStyleableResource(): IntArray = R.styleable.MineMenuItem

    override fun customAttr(typedArray: TypedArray?) {
        typedArray?.let {
            // If mmi_icon is not set, the resource id falls back to 0 and is passed straight to
            // setImageResource.
            findViewById<ImageView?>(R.id.iv_icon)?.setImageResource(it.getResourceId(R.styleable.MineMenuItem_mmi_icon, 0))
            // getString returns null when mmi_title is absent, which leaves the title empty.
            findViewById<TextView?>(R.id.tv_title)?.text = it.getString(R.styleable.MineMenuItem_mmi_title)
        }
    }
}
