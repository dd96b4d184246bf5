// Stand-in for daimajia AndroidSwipeLayout (com.daimajia.swipe:library), which no registry serves: a layout whose
// last child (the surface) can be dragged sideways to reveal the view added for that edge with addDrag, or laid out
// in XML with that edge's layout_gravity. Only the members this app calls.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Left, Top, Right, Bottom }

    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> dragEdges = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private DragEdge currentDragEdge = DragEdge.Right;
    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private Status status = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /** A child inflated with a start or end layout_gravity is the view revealed from that edge. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                continue;
            }
            int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.RIGHT) {
                addDrag(DragEdge.Right, child);
            } else if (horizontal == Gravity.LEFT) {
                addDrag(DragEdge.Left, child);
            }
        }
    }

    /** Registers the view revealed when the surface is dragged away from the given edge. */
    public void addDrag(DragEdge dragEdge, View child) {
        dragEdges.put(dragEdge, child);
        if (child != null) {
            child.setVisibility(INVISIBLE);
        }
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    /** The view that covers the revealed views: the last child. */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** The edge of the current (or last) swipe. */
    public DragEdge getDragEdge() {
        return currentDragEdge;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** Allows or stops revealing the view of the left edge (dragging the surface to the right). */
    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public Status getOpenStatus() {
        return status;
    }

    /** Slides the surface back over the revealed view. */
    public void close() {
        close(true);
    }

    /** Moves the surface back over the revealed view, sliding it when smooth is true. */
    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth && dragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop())) {
            postInvalidateOnAnimation();
        } else {
            surface.offsetLeftAndRight(getPaddingLeft() - surface.getLeft());
            onSurfaceMoved(surface);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        int offset = surface == null ? 0 : surface.getLeft() - getPaddingLeft();
        super.onLayout(changed, left, top, right, bottom);
        View leftView = dragEdges.get(DragEdge.Left);
        if (leftView != null) {
            leftView.layout(getPaddingLeft(), leftView.getTop(),
                    getPaddingLeft() + leftView.getMeasuredWidth(), leftView.getBottom());
        }
        View rightView = dragEdges.get(DragEdge.Right);
        if (rightView != null) {
            int end = getWidth() - getPaddingRight();
            rightView.layout(end - rightView.getMeasuredWidth(), rightView.getTop(), end, rightView.getBottom());
        }
        // Layout passes keep an open surface where it is.
        if (surface != null && offset != 0) {
            surface.offsetLeftAndRight(offset);
        }
    }

    private int revealWidth(DragEdge edge) {
        View view = dragEdges.get(edge);
        return view == null ? 0 : view.getMeasuredWidth();
    }

    private void onSurfaceMoved(View surface) {
        int offset = surface.getLeft() - getPaddingLeft();
        if (offset != 0) {
            currentDragEdge = offset > 0 ? DragEdge.Left : DragEdge.Right;
        }
        for (Map.Entry<DragEdge, View> entry : dragEdges.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().setVisibility(offset != 0 && entry.getKey() == currentDragEdge ? VISIBLE : INVISIBLE);
            }
        }
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onUpdate(this, offset, surface.getTop() - getPaddingTop());
        }
        Status newStatus;
        if (offset == 0) {
            newStatus = Status.Close;
        } else if (Math.abs(offset) >= revealWidth(currentDragEdge)) {
            newStatus = Status.Open;
        } else {
            newStatus = Status.Middle;
        }
        updateStatus(newStatus);
    }

    private void updateStatus(Status newStatus) {
        Status old = status;
        if (old == newStatus) {
            return;
        }
        status = newStatus;
        List<SwipeListener> listeners = new ArrayList<>(swipeListeners);
        if (old == Status.Close) {
            for (SwipeListener listener : listeners) listener.onStartOpen(this);
        } else if (old == Status.Open) {
            for (SwipeListener listener : listeners) listener.onStartClose(this);
        }
        if (newStatus == Status.Open) {
            for (SwipeListener listener : listeners) listener.onOpen(this);
        } else if (newStatus == Status.Close) {
            for (SwipeListener listener : listeners) listener.onClose(this);
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeEnabled && child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return Math.max(revealWidth(DragEdge.Left), revealWidth(DragEdge.Right));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int start = getPaddingLeft();
            int offset = left - start;
            if (offset > 0) {
                return leftSwipeEnabled ? start + Math.min(offset, revealWidth(DragEdge.Left)) : start;
            }
            return start - Math.min(-offset, revealWidth(DragEdge.Right));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The top is held fixed, so only the Left and Right edges ever open. The library also
            // drags vertically to reveal Top and Bottom views. Here onFinishInflate maps only
            // horizontal gravity, and a view passed to addDrag for Top or Bottom stays hidden.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onSurfaceMoved(changedView);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            int offset = releasedChild.getLeft() - getPaddingLeft();
            int width = revealWidth(currentDragEdge);
            int target = 0;
            // The library opens past a share of the reveal width that depends on whether the
            // surface was open before the drag, and it counts a fling only above a minimum
            // velocity. This stub opens on any velocity toward the revealed side, or when the
            // surface is released at rest past half the width. For example, with a 200 px view,
            // letting go at 120 px with no velocity opens it, while letting go at 120 px moving
            // back closes it.
            if (offset != 0 && width > 0) {
                boolean flung = offset > 0 ? xvel > 0 : xvel < 0;
                boolean pastHalf = Math.abs(offset) > width / 2;
                if (flung || (pastHalf && xvel == 0)) {
                    target = offset > 0 ? width : -width;
                }
            }
            if (dragHelper.settleCapturedViewAt(getPaddingLeft() + target, releasedChild.getTop())) {
                postInvalidateOnAnimation();
            }
        }
    }
}
