/*
 * Renders purchase package buttons whose width follows the type value, then styles them by
 * selection and fills their texts. Each bind sizes the itemView first, then applies selected or
 * unselected background and colours, then sets title, money label, shown money and the optional
 * tip.
 */
package com.talvovan.mine.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvovan.base.common.entity.PackageItem
import com.talvovan.base.utils.dip2px
import com.talvovan.mine.R

class MealAdapter(val context: Context) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_button) {

    // 弹出类型 0 一行一列 1 一行两列 2 左右滑动
    var type = 0

    override fun convert(holder: BaseViewHolder?, t: Any?) {
        val packageItem = t as PackageItem?
        holder?.let {
            it.addOnClickListener(R.id.rl_root)
            when (type) {
                0 -> {
                    // One per row, screen width minus dip2px(30f); if that returns 90 on a 1080px
                    // screen, the width is 990px.
                    val layoutParams = ViewGroup.LayoutParams((context.resources.displayMetrics.widthPixels - dip2px(30f)).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                    it.itemView.layoutParams = layoutParams
                }
                1 -> {
                    // Two per row: (1080 - 45) / 2 = 517.5, truncated to 517px when dip2px(15f)
                    // returns 45.
                    val layoutParams = ViewGroup.LayoutParams(((context.resources.displayMetrics.widthPixels - dip2px(15f)) / 2f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                    it.itemView.layoutParams = layoutParams
                }
                2 -> {
                    // Dividing by 2.5 fits two full items and half of a third across the screen:
                    // (1080 - 45) / 2.5 = 414px.
                    val layoutParams = ViewGroup.LayoutParams(((context.resources.displayMetrics.widthPixels - dip2px(15f)) / 2.5).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                    it.itemView.layoutParams = layoutParams
                }
                else -> {
                }
            }
            val llContainer = it.getView<LinearLayout>(R.id.ll_container)
            val tvDate = it.getView<TextView>(R.id.tv_date)
            val tvPrice = it.getView<TextView>(R.id.tv_price)
            val tvDes = it.getView<TextView>(R.id.tv_des)
            val tvDiscount = it.getView<TextView>(R.id.tv_discount)
            // Both branches set background and colours because holders are recycled; without the
            // else, reused rows would keep a selected look.
            if (packageItem != null && packageItem.isSelected) {
                llContainer?.setBackgroundResource(R.drawable.bg_button_selected)
                tvDate?.setTextColor(ContextCompat.getColor(context, R.color.color_956835))
                tvDes?.setTextColor(ContextCompat.getColor(context, R.color.color_956835))
            } else {
                llContainer?.setBackgroundResource(R.drawable.bg_button_unselected)
                tvDate?.setTextColor(ContextCompat.getColor(context, R.color.color_626466))
                tvDes?.setTextColor(ContextCompat.getColor(context, R.color.color_626466))
            }
            tvDate.text = packageItem?.title
            tvPrice.text = packageItem?.moneyLabel
            tvDes.text = packageItem?.showMoney
            // A null item also gives a null tip here, so the discount badge is hidden.
            if (packageItem?.tip.isNullOrEmpty()) {
                tvDiscount.visibility = View.GONE
            } else {
                tvDiscount.visibility = View.VISIBLE
                tvDiscount.text = packageItem?.tip
            }
        }
    }
}
