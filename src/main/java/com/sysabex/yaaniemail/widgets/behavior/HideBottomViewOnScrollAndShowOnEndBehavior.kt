/*
 * Hides a bottom view while content scrolls down and brings it back when scrolling up, or when a
 * downward scroll reaches the end and is left unconsumed. isHidden records the last slide issued,
 * so each slide runs once per change of state.
 */
package com.sysabex.yaaniemail.widgets.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior

class HideBottomViewOnScrollAndShowOnEndBehavior<V : View> : HideBottomViewOnScrollBehavior<V> {

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	private var isHidden: Boolean = false

	/**
	 * Only vertical nested scrolls are tracked.
	 */
	override fun onStartNestedScroll(
		parent: CoordinatorLayout,
		child: V,
		directTargetChild: View,
		target: View,
		axes: Int,
		type: Int,
	): Boolean = axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0

	override fun onNestedScroll(
		coordinatorLayout: CoordinatorLayout,
		child: V,
		target: View,
		dxConsumed: Int,
		dyConsumed: Int,
		dxUnconsumed: Int,
		dyUnconsumed: Int,
		type: Int,
		consumed: IntArray,
	) {
		if (dyConsumed > 0 && !isHidden) {
			slideDown(child)
			isHidden = true
		} else if (dyConsumed < 0 && isHidden) {
			slideUp(child)
			isHidden = false
		}

		// Scrolling past the end shows the view again
		if (dyUnconsumed > 0) {
			if (isHidden) {
				slideUp(child)
				isHidden = false
			}
		}

	}

}
