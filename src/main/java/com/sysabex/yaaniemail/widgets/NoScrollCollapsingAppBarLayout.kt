/*
 * Replaces the app bar's CoordinatorLayout behavior with one that refuses nested scrolls and
 * drags, so the bar never collapses or expands.
 */
package com.sysabex.yaaniemail.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class NoScrollCollapsingAppBarLayout(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs) {
    fun setNoScrollBehavior() {
        // The cast throws unless the bar is a direct child of a CoordinatorLayout, so call this
        // once layout params exist.
        val params = layoutParams as CoordinatorLayout.LayoutParams
        val behavior: Behavior = object : Behavior() {
            override fun onStartNestedScroll(
                parent: CoordinatorLayout,
                child: AppBarLayout,
                directTargetChild: View,
                target: View,
                nestedScrollAxes: Int,
                type: Int
            ): Boolean {
                // Ignoring every nested scroll keeps content scrolling from moving the bar.
                return false
            }
        }
        behavior.setDragCallback(NoScrollDragCallback())
        params.behavior = behavior
    }

    /**
     * Returns false to prevent the user from dragging the AppBarLayout.
     */
    private class NoScrollDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return false
        }
    }
}
