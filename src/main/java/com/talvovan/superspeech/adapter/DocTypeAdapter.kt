/*
 * Binds a DocEntity to a checkable row: its name as text, its selection as the checked state, and
 * the root as a child-click target.
 */
package com.talvovan.superspeech.adapter

import android.widget.CheckedTextView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.base.common.entity.DocEntity
import com.talvovan.superspeech.R

class DocTypeAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_document_type){

    override fun convert(holder: BaseViewHolder?, t: Any?) {
        val doc = t as DocEntity?
        holder?.addOnClickListener(R.id.ll_root)
        // The same tv_name view is fetched as a CheckedTextView for the check state and as a
        // TextView for the text.
        val ctvName = holder?.getView<CheckedTextView>(R.id.tv_name)
        holder?.getView<TextView>(R.id.tv_name)?.text = doc?.name
        ctvName?.isChecked = doc?.isSelect!!
    }
}
