/*
 * Binds upload-image entries into grid cells, each showing either an add tile or a loaded picture
 * with a delete button; clicks on both the picture and the delete view go to the adapter's
 * child-click listener.
 */
package com.talvovan.mine.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.base.common.entity.ImageEntity
import com.talvovan.base.utils.GlideWrapper
import com.talvovan.mine.R

class ImagesAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_upload_image) {

    override fun convert(holder: BaseViewHolder?, t: Any?) {
        // 添加图片
        val image = t as ImageEntity?
        holder?.addOnClickListener(R.id.image_item)
        holder?.addOnClickListener(R.id.image_del)
        val imageAdd = holder?.getView<ImageView>(R.id.image_item)
        imageAdd?.let {
            // An id of -1 marks the add tile; a null entry falls to the else branch, shows the
            // delete view and loads a null url.
            if (image != null && image.id == -1) {
                holder?.setVisible(R.id.image_del, false)
                it.setImageResource(R.drawable.icon_add)
            } else {
                holder?.setVisible(R.id.image_del, true)
                GlideWrapper.with(mContext).load(image?.url).into(it)
            }
        }
    }
}
