/*
 * Binds each privilege item to a row, loading its icon url into the image view through
 * GlideWrapper and setting its content as the label text.
 */
package com.talvovan.mine.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.base.common.entity.Privilege
import com.talvovan.base.utils.GlideWrapper
import com.talvovan.mine.R

/**
 *  特权 adapter
 */
class PrivilegeAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_privilege) {
    override fun convert(holder: BaseViewHolder?, t: Any?) {
        val data = t as Privilege?
        holder?.apply {
            val imagePrivilege = getView<ImageView>(R.id.image_privilege)
            GlideWrapper.with(itemView.context).load(data?.icon).into(imagePrivilege)
            setText(R.id.tv_privilege, data?.content)
        }
    }
}
