/*
 * Binds a DocSortEntity to a sort row, showing its type as text and a flag icon, and registers the
 * root as a child-click target.
 */
package com.talvovan.superspeech.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.base.common.entity.DocSortEntity
import com.talvovan.superspeech.R

class DocSortAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_document_sort) {

    override fun convert(holder: BaseViewHolder?, t: Any?) {
        // Items arrive as Any and are cast; a null item binds with no name and the unselected
        // style.
        val doc = t as DocSortEntity?
        holder?.addOnClickListener(R.id.ll_root)
        val tvName = holder?.getView<TextView>(R.id.tv_name)
        val ivFlag = holder?.getView<ImageView>(R.id.image_flage)
        tvName?.text = doc?.type
        // When selected, the flag shows and the text uses 006FFF; otherwise the flag is removed
        // from layout and the text uses 313233.
        if (doc?.isSelect == true) {
            tvName?.setTextColor(mContext.resources.getColor(R.color.color_006FFF))
            ivFlag?.visibility = View.VISIBLE
        } else {
            tvName?.setTextColor(mContext.resources.getColor(R.color.color_313233))
            ivFlag?.visibility = View.GONE
        }
    }


}
