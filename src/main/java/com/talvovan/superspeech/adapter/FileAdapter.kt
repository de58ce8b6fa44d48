/*
 * Lists RecordData entries with a name, a formatted update time and a more button, in one of two
 * modes chosen at construction. In DEFAULT mode the selection checkbox and its frame are hidden;
 * any other mode shows them, checked from each item's isSelected. The frame is registered as a
 * child click, while the more button reports the position and item to an optional listener.
 */
package com.talvovan.superspeech.adapter

import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.base.utils.DateUtils
import com.talvovan.superspeech.R
import com.talvovan.voice.entity.RecordData

class FileAdapter(actionType : Int) : BaseQuickAdapter<RecordData, BaseViewHolder>(R.layout.item_file_layout) {


    object ActionType{
        const val DEFAULT = 0
        const val EDIT = 1
    }

    /**
     * Fixed for the adapter's life; only DEFAULT hides the selection controls, so EDIT and any
     * unknown value show them.
     */
    private val type: Int
    private var listener: OnMoreClickListener? = null

    interface OnMoreClickListener {
        fun onClick(position: Int, item: RecordData)
    }

    init {
        type = actionType
    }

    override fun convert(holder: BaseViewHolder?, t: RecordData?) {
        val data = t as  RecordData
        holder?.addOnClickListener(R.id.fl_checked)
        holder?.getView<TextView>(R.id.tv_file_name)?.let { setTextBold(it) }
        holder?.getView<FrameLayout>(R.id.fl_checked)?.let {
            if (type == ActionType.DEFAULT){
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }

        holder?.getView<CheckBox>(R.id.checkbox)?.let {
            if (type == ActionType.DEFAULT) {
               it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
            it.isChecked = data.isSelected
        }
        holder?.setText(R.id.tv_file_name, data.fileName)
            ?.setText(R.id.tv_create_time, DateUtils.longToString(data.updateDate, "yyyy/MM/dd   HH:mm"))
        holder?.getView<ImageView>(R.id.iv_more)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position is read at click time, and clicks are ignored while no listener is
                // set.
                listener?.onClick(holder.adapterPosition, data)
            }
        })
    }

    fun setOnMoreClickListener(listener: OnMoreClickListener) {
        this.listener = listener
    }

    fun setTextBold(tvTitle: TextView): TextView? {
        tvTitle.setTypeface(Typeface.DEFAULT) //setTypeface不是这里的关键
        val tp = tvTitle.getPaint()
        // Filling and stroking draws each glyph's outline over its fill, so the text looks heavier
        // while the typeface stays regular.
        tp.setStyle(Paint.Style.FILL_AND_STROKE)
        tp.setStrokeWidth(1.7f) //关键：通过描边实现加粗
        return tvTitle
    }

}
