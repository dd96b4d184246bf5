/*
 * Wraps one scrollable child inside a ViewPager2 so that drags the child can handle are not taken
 * by the pager. On each intercepted touch, if the child can scroll along the pager's orientation,
 * a down event stops ancestors from intercepting. Once a move passes the touch slop, the axis with
 * the larger movement decides, and ancestors stay blocked only if the child can still scroll in
 * the drag direction.
 */
package com.sysabex.yaaniemail.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
	private var touchSlop = 0
	private var initialX = 0f
	private var initialY = 0f
	private val parentViewPager: ViewPager2?
		get() {
			var v: View? = parent as? View
			// Walks up the parent chain to the nearest ViewPager2, or null if there is none.
			while (v != null && v !is ViewPager2) v = v.parent as? View
			return v as? ViewPager2
		}
	private val child: View? get() = if (childCount > 0) getChildAt(0) else null
	init { touchSlop = ViewConfiguration.get(context).scaledTouchSlop }
	private fun canChildScroll(orientation: Int, delta: Float): Boolean {
		// Content moves opposite to the finger, so a positive delta checks scrolling in the
		// negative direction.
		val direction = -sign(delta).toInt()
		return when (orientation) { 0 -> child?.canScrollHorizontally(direction) ?: false; 1 -> child?.canScrollVertically(direction) ?: false; else -> throw IllegalArgumentException() }
	}

	private fun handleInterceptTouch(ev: MotionEvent) {
		// With no ViewPager2 ancestor the vertical axis is assumed.
		val orientation = parentViewPager?.orientation ?: ViewPager2.ORIENTATION_VERTICAL
		// If the child cannot scroll either way along that axis, nothing is blocked and the pager
		// gets the gesture.
		if (canChildScroll(orientation, -1f) || canChildScroll(orientation, 1f)) {
			when (ev.action) {
				MotionEvent.ACTION_DOWN -> {
					initialX = ev.x
					initialY = ev.y
					parent.requestDisallowInterceptTouchEvent(true)
				}
				MotionEvent.ACTION_MOVE -> {
					val dx = ev.x - initialX
					val dy = ev.y - initialY
					val absDx = dx.absoluteValue
					val absDy = dy.absoluteValue
					if (absDx > touchSlop || absDy > touchSlop) {
						if (absDy > absDx) {
							parent.requestDisallowInterceptTouchEvent(canChildScroll(ViewPager2.ORIENTATION_VERTICAL, dy))
						} else {
							parent.requestDisallowInterceptTouchEvent(canChildScroll(ViewPager2.ORIENTATION_HORIZONTAL, dx))
						}
					}
				}
			}
		}
	}

	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		handleInterceptTouch(ev)
		return super.onInterceptTouchEvent(ev)
	}
}
