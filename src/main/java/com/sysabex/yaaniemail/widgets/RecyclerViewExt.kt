/*
 * Adds item decorations to a RecyclerView: addDivider wraps ItemSpacingDecoration, and addSpacing
 * adds horizontal gaps between items, with optional gaps at the outer edges.
 */
package com.sysabex.yaaniemail.widgets

import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addDivider(@DrawableRes dividerId: Int, showLastDivider: Boolean) {
    addItemDecoration(
        ItemSpacingDecoration(
            dividerId,
            showLastDivider,
        )
    )
}

fun RecyclerView.addSpacing(
    betweenPaddingPixels: Number,
    edgePaddingPixels: Number? = null,
) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemPosition: Int = parent.getChildAdapterPosition(view)
            val itemCount: Int = parent.adapter?.itemCount ?: 0
            val lastIndex: Int = itemCount - 1
            // Position -1 means the view has no adapter position, so its offsets are left
            // untouched.
            if (itemPosition == -1) return
            // Example with between 8 and edge 16 over three items: item 0 gets left 16 and right
            // 8, item 1 gets right 8, and item 2 gets right 16. Without an edge value, the outer
            // sides are 0.
            outRect.left = if (itemPosition == 0) edgePaddingPixels?.toInt() ?: 0 else 0
            outRect.right =
                if (itemPosition == lastIndex) edgePaddingPixels?.toInt() ?: 0 else betweenPaddingPixels.toInt()
        }
    })
}
