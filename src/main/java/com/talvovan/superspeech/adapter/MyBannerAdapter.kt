/*
 * Supplies banner pages that each show one AppItemData icon. onCreateHolder inflates the banner
 * item layout into an ImageHolder, and onBindView loads the item's icon URL into that holder's
 * image through GlideWrapper.
 */
package com.talvovan.superspeech.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talvovan.base.common.entity.AppItemData
import com.talvovan.base.utils.GlideWrapper
import com.talvovan.superspeech.R
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class MyBannerAdapter(
    val context: Context,
    mDatas: List<AppItemData>?
) :
    BannerAdapter<AppItemData, MyBannerAdapter.ImageHolder>(mDatas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val view = BannerUtils.getView(parent, R.layout.item_banner)
        return ImageHolder(view)
    }

    /**
     * Looks up the iv_banner view once at creation, and binding reuses it.
     */
    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView = view.findViewById(R.id.iv_banner) as ImageView
    }

    override fun onBindView(holder: ImageHolder?, data: AppItemData?, position: Int, size: Int) {
        holder?.let {
            // A null data item passes a null source to the loader.
            GlideWrapper.with(it.imageView.context).load(data?.icon).into(it.imageView)
        }

    }
}
