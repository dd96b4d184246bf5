/*
 * Draws a divider drawable under each visible row of a RecyclerView whose adapter is an
 * AddAccountListAdapter, and one more above the first visible row. For each child, onDraw asks the
 * adapter for the row's view type. When isChild is true for that type, the divider's left edge
 * moves right by 40dp, converted by dpToPixels. No item offsets are reserved, so the dividers are
 * painted inside the rows' own space, before the items draw.
 */
package com.sysabex.yaaniemail.widgets

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.ui.login.adapters.AddAccountListAdapter

class AccountListDividerDecoration(@DrawableRes private val dividerId: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * Returns 0 when the drawable is missing; the callers then skip setBounds and draw through
     * their safe calls, so that 0 is never used as a real bottom.
     */
    private fun getDividerBottom(dividerTop: Int, divider: Drawable?): Int {
        return if (divider == null) 0 else dividerTop + divider.intrinsicHeight
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = ContextCompat.getDrawable(parent.context, dividerId)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            var left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Precondition: the adapter must be an AddAccountListAdapter, or this cast throws
            // ClassCastException on the first draw.
            val viewType = (parent.adapter as AddAccountListAdapter).getItemViewType(position)
            if ((parent.adapter as AddAccountListAdapter).isChild(viewType)) {
                val resources = parent.context.resources
                val leftPx = dpToPixels(resources)
                left += leftPx.toInt()
            }
            val params = child.layoutParams as RecyclerView.LayoutParams

            // Example: a child with bottom 200 and bottomMargin 8, using a 2px-tall divider, gets
            // the bounds top 208 and bottom 210.
            val top = child.bottom + params.bottomMargin
            val bottom = getDividerBottom(top, divider)
            divider?.setBounds(left, top, right, bottom)
            divider?.draw(canvas)

            // Index 0 is the first laid-out child, which is not necessarily adapter position 0.
            if (i == 0) {
                val beforeTop = child.top + params.topMargin
                val beforeBottom = getDividerBottom(beforeTop, divider)
                divider?.setBounds(left, beforeTop, right, beforeBottom)
                divider?.draw(canvas)
            }
        }
    }

    companion object {
        /**
         * Converts a fixed 40dp to pixels using the screen density, for example 80px at density
         * 2.0.
         */
        fun dpToPixels(resources: Resources): Float = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            40f,
            resources.displayMetrics
        )
    }
}
