/*
 * Lists speed labels as text rows and registers each row's root layout as a child-click target, so
 * taps reach the host's listener.
 */
package com.talvovan.voice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.voice.R

class SpeedAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_speed) {
    override fun convert(holder: BaseViewHolder?, item: String?) {
        holder?.addOnClickListener(R.id.rootLayout)
        holder?.setText(R.id.tv_content, item)
    }

}
