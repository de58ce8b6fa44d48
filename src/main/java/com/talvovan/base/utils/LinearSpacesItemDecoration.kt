/*
 * Puts a gap of space pixels below each RecyclerView item, the last one included. No other side of
 * an item gets spacing.
 */
package com.talvovan.base.utils

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

/**
 * 线性布局间隔
 */
class LinearSpacesItemDecoration (private val space: Int): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        outRect.bottom = space
    }
}
