/*
 * Binds each record picked for merging into a draggable list row, showing its file name and a
 * two-digit position number. It also registers the delete icon, so taps on it reach the list's
 * child-click listener.
 */
package com.talvovan.voice.adapter

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.voice.R
import com.talvovan.voice.entity.RecordData

class MergeSelectedAdapter(data: ArrayList<RecordData>) :
        BaseItemDraggableAdapter<RecordData, BaseViewHolder>(R.layout.item_merge_selected_layout, data) {


    override fun convert(holder: BaseViewHolder?, item: RecordData) {

        holder?.addOnClickListener(R.id.iv_delete)

        if (holder != null) {

            // adapterPosition is zero-based, so position 0 shows "01" and position 11 shows "12".
            val num = holder.adapterPosition + 1

            // two-digit index with a leading zero below 10
            val numStr = if (num < 10) {
                "0${holder.adapterPosition + 1}"
            } else {
                "${holder.adapterPosition + 1}"
            }

            holder.setText(R.id.tv_voice_name, item.fileName).setText(R.id.tv_voice_num, numStr)
        }

    }

}
