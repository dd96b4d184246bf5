package com.sysabex.yaaniemail.widgets.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.customview.widget.ViewDragHelper

/**
 * A row whose last child (the surface) can be dragged sideways to uncover the menu view set for
 * that edge with setDragEdgeView. Released past half the menu width, the surface stays open;
 * otherwise it slides back.
 */
class YaaniSwipeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class DragEdge { Left, Right }

    fun interface SwipeListener {
        /** Called when the finger leaves the surface after a drag, before it settles. */
        fun onHandRelease(layout: YaaniSwipeLayout)
    }

    private val edgeViews = mutableMapOf<DragEdge, View>()
    private var swipeListener: SwipeListener? = null
    private var swipeEnabled = true

    /** The edge of the current (or last) swipe. */
    var dragEdge: DragEdge = DragEdge.Right
        private set

    /** The dragged view: the last child. */
    val surfaceView: View?
        get() = if (childCount == 0) null else getChildAt(childCount - 1)

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = swipeEnabled && child == surfaceView

        override fun getViewHorizontalDragRange(child: View) =
            maxOf(menuWidth(DragEdge.Left), menuWidth(DragEdge.Right))

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            val offset = left - paddingLeft
            return if (offset > 0) paddingLeft + minOf(offset, menuWidth(DragEdge.Left))
            else paddingLeft - minOf(-offset, menuWidth(DragEdge.Right))
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) = child.top

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            onSurfaceMoved(left - paddingLeft)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            swipeListener?.onHandRelease(this@YaaniSwipeLayout)
            val offset = releasedChild.left - paddingLeft
            val width = menuWidth(dragEdge)
            val open = offset != 0 && width > 0 && kotlin.math.abs(offset) > width / 2
            val target = if (open) (if (offset > 0) width else -width) else 0
            if (settleAt(releasedChild, paddingLeft + target)) postInvalidateOnAnimation()
        }
    })

    fun setDragEdgeView(edge: DragEdge, @IdRes viewId: Int) {
        findViewById<View>(viewId)?.let { view ->
            edgeViews[edge] = view
            view.visibility = INVISIBLE
        }
    }

    fun setSwipeListener(listener: SwipeListener?) {
        swipeListener = listener
    }

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    /** Slides the surface back over the menus. */
    private var pendingAction: (() -> Unit)? = null

    /** Hands [action] over when the row is next closed (see close). */
    fun setAction(action: () -> Unit) {
        pendingAction = action
    }

    fun close() {
        pendingAction?.also { pendingAction = null }?.invoke()
        val surface = surfaceView ?: return
        if (isLaidOut && dragHelper.smoothSlideViewTo(surface, paddingLeft, surface.top)) {
            postInvalidateOnAnimation()
        } else {
            reset()
        }
    }

    /** Puts the surface back at once, for example when a recycled row is bound again. */
    fun reset() {
        dragHelper.abort()
        val surface = surfaceView ?: return
        surface.offsetLeftAndRight(paddingLeft - surface.left)
        onSurfaceMoved(0)
    }

    private fun settleAt(child: View, left: Int): Boolean = dragHelper.settleCapturedViewAt(left, child.top)

    private fun menuWidth(edge: DragEdge): Int = edgeViews[edge]?.measuredWidth ?: 0

    private fun onSurfaceMoved(offset: Int) {
        if (offset != 0) dragEdge = if (offset > 0) DragEdge.Left else DragEdge.Right
        edgeViews.forEach { (edge, view) ->
            view.visibility = if (offset != 0 && edge == dragEdge) VISIBLE else INVISIBLE
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!swipeEnabled) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val offset = (surfaceView?.left ?: paddingLeft) - paddingLeft
        super.onLayout(changed, left, top, right, bottom)
        edgeViews[DragEdge.Left]?.let { it.layout(paddingLeft, it.top, paddingLeft + it.measuredWidth, it.bottom) }
        edgeViews[DragEdge.Right]?.let {
            val end = width - paddingRight
            it.layout(end - it.measuredWidth, it.top, end, it.bottom)
        }
        // Layout passes keep an open surface where it is.
        if (offset != 0) surfaceView?.offsetLeftAndRight(offset)
    }
}
