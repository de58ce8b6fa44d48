/*
 * Shows text size choices, each item a third of the screen wide. The selected choice gets a white
 * rounded background and blue text, and the others stay transparent with dark text.
 */
package com.talvovan.voice.adapter

import android.app.Activity
import android.graphics.Color
import android.util.DisplayMetrics
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.voice.R
import com.talvovan.voice.RecordingToTextActivity

class TextStyleAdapter(val activity: Activity) :
    BaseQuickAdapter<RecordingToTextActivity.TextSize?, BaseViewHolder?>(R.layout.item_text_style_layout) {
    //获取手机屏幕的宽度
    private fun getScreenWidth(context: Activity): Int {
        val outMetrics = DisplayMetrics()
        val wm =
            context.windowManager
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    override fun convert(helper: BaseViewHolder?, item: RecordingToTextActivity.TextSize?) {

        // The width is set on every bind. For example, a screen 1080 pixels wide gives 360, so
        // three choices fill one screen width.
        helper?.itemView?.layoutParams?.width = getScreenWidth(activity) / 3

        val textView: TextView? = helper?.getView(R.id.tv_item)

        // A null item leaves the text and colors as they were last bound.
        if (item != null) {
            textView?.text = item.name

            if (item.selected) {
                textView?.setBackgroundResource(R.drawable.shape_bg_white_6)
                textView?.setTextColor(Color.parseColor("#006FFF"))
            } else {
                textView?.setBackgroundColor(Color.TRANSPARENT)
                textView?.setTextColor(Color.parseColor("#292C33"))
            }
        }
    }


}
