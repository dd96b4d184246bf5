/*
 * Reserves space under each RecyclerView row equal to the divider drawable's intrinsic height and
 * paints the drawable into that space. When showLastDivider is false, getItemOffsets gives the
 * last adapter item no space, and onDraw skips the last laid-out child. The drawable is loaded
 * again on every offset and draw call.
 */
package com.sysabex.yaaniemail.widgets

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(
    @DrawableRes private val dividerId: Int,
    private val showLastDivider: Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * Example: a 2px drawable gives bottom 2 for the offset and bounds from top to top+2 when
     * drawing; a missing drawable reserves nothing.
     */
    private fun getDividerBottom(dividerTop: Int, divider: Drawable?): Int {
        return if (divider == null) 0 else dividerTop + divider.intrinsicHeight
    }


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Only the final adapter item, at position itemCount - 1, loses its offset.
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1 && !showLastDivider) {
            outRect.setEmpty()
            return
        }
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = getDividerBottom(0, ContextCompat.getDrawable(parent.context, dividerId))
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val divider = ContextCompat.getDrawable(parent.context, dividerId)

        fun decorate(i: Int) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            val top = child.bottom + params.bottomMargin
            val bottom = getDividerBottom(top, divider)
            divider?.setBounds(left, top, right, bottom)
            divider?.draw(canvas)
        }

        // Without showLastDivider this leaves out the last laid-out child, which is the last
        // adapter item only when that item is on screen. With no children, the range 0 until -1 is
        // empty.
        val childCount = if (showLastDivider) parent.childCount else parent.childCount - 1
        for (i in 0 until childCount) decorate(i)
    }


}
