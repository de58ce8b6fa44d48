/*
 * Arranges children in a grid with a fixed number of columns. onMeasure splits the given width
 * into equal cells and measures every child to exactly one cell. onLayout then places children
 * left to right, wrapping to a new row when the next cell would pass the view's width. cellWidth
 * is computed in onMeasure and read in onLayout, so layout depends on a prior measure pass. XML
 * attributes set the column count (default 3), the column and row gaps, and a fixed cell height.
 */
package com.talvovan.superspeech.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.talvovan.superspeech.R

class GridDoubleEndedLayout @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ViewGroup(context, attrs, defStyle) {

    private var column: Int
    private var columnPadding: Int
    private var rowPadding: Int
    private var row = 0
    private var cellWidth: Int = 0
    private var cellHeight: Int = 0

    init {
        // Gaps and cell height default to 0 px. Without a cell_height attribute, every child is
        // measured to zero height.
        val array = context.obtainStyledAttributes(attrs, R.styleable.GridDoubleEndedLayout)
        column = array.getInt(R.styleable.GridDoubleEndedLayout_grid_double_ended_layout_column, 3);
        columnPadding =
            array.getDimensionPixelSize(R.styleable.GridDoubleEndedLayout_grid_double_ended_layout_column_padding, 0)
        rowPadding =
            array.getDimensionPixelSize(R.styleable.GridDoubleEndedLayout_grid_double_ended_layout_row_padding, 0)
        cellHeight =
            array.getDimensionPixelSize(R.styleable.GridDoubleEndedLayout_grid_double_ended_layout_cell_height, 0)
        array.recycle()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        var top = 0
        val childCount = childCount
        for (index in 0 until childCount) {
            val childAt = getChildAt(index)
            var right: Int
            var bottom: Int
            // With width 320, three columns and a 10 px gap, cellWidth is 100. Lefts run 0, 110,
            // 220, then 330; since 330 + 100 > 320, the fourth child wraps to left 0 on the next
            // row.
            if (left + cellWidth <= width) {
                right = left + cellWidth
                bottom = top + cellHeight
            } else {
                // Cell doesn't fit, wrap to the next row
                left = 0
                top += cellHeight + rowPadding
                right = left + cellWidth
                bottom = top + cellHeight
            }
            childAt.layout(left, top, right, bottom)
            left += cellWidth + columnPadding
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Integer division drops the remainder. For example, (321 - 20) / 3 = 100, leaving 1 px
        // unused.
        cellWidth = (width - (column - 1) * columnPadding) / column
        val itemWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY)
        val count = childCount
        // Rounds up, so 7 children in 3 columns give 3 rows.
        row = count / column
        if (count % column > 0) {
            row++
        }
        val heightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
        for (index in 0 until count) {
            val childAt = getChildAt(index)
            childAt.measure(itemWidthSpec, heightSpec)
        }
        setMeasuredDimension(
            cellWidth * column + (column - 1) * columnPadding,
            cellHeight * row + (row - 1) * rowPadding
        )
    }
}
