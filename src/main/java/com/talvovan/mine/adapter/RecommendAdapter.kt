/*
 * Binds recommendation entries into rows with a rounded avatar, the name, a flag image loaded from
 * the label url and the recommendation text. Both images load through GlideWrapper with the item
 * view's context, and a null entry leaves every load and text null.
 */
package com.talvovan.mine.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.base.common.entity.Recommend
import com.talvovan.base.utils.GlideWrapper
import com.talvovan.base.weight.round.RoundedImageView
import com.talvovan.mine.R

/**
 *  推荐 adapter
 */
class RecommendAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_recommand) {
    override fun convert(holder: BaseViewHolder?, t: Any?) {

        val recommend = t as Recommend?
        holder?.apply {
            val roundHead = getView<RoundedImageView>(R.id.round_head)
            val ivFlag = getView<ImageView>(R.id.iv_flag)
            GlideWrapper.with(itemView.context).load(recommend?.avatar).into(roundHead)
            setText(R.id.tv_userName, recommend?.name)
            GlideWrapper.with(itemView.context).load(recommend?.label).into(ivFlag)
            setText(R.id.tv_des, recommend?.recommend)
        }

    }

}
