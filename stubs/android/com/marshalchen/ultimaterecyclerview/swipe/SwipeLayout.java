// Stands in for the UltimateRecyclerView library (com.marshalchen.ultimaterecyclerview), which no registry serves as an androidx build.
package com.marshalchen.ultimaterecyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * A row that is dragged sideways to show what lies under it: child 0 is the bottom view, child 1
 * the surface. Dragged from its drag edge past half the bottom view's width (or flung), it stays
 * open; otherwise it closes again.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * The library's drag edges also include Top and Bottom; this stub lets a row be dragged from
     * the left or right side only.
     */
    public enum DragEdge { Left, Right }

    /** LayDown: the bottom view lies still under the surface; PullOut: it moves in beside it. */
    public enum ShowMode { LayDown, PullOut }

    private DragEdge dragEdge = DragEdge.Right;
    private ShowMode showMode = ShowMode.PullOut;
    private final ViewDragHelper dragHelper;
    private int surfaceLeft;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return getChildCount() == 2 && child == getSurfaceView();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getBottomView().getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int range = getBottomView().getWidth();
                return dragEdge == DragEdge.Right ? Math.max(-range, Math.min(0, left)) : Math.max(0, Math.min(range, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                surfaceLeft = left;
                layoutBottomView();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                float towardsOpen = dragEdge == DragEdge.Right ? -xvel : xvel;
                boolean open = towardsOpen > dragHelper.getMinVelocity()
                        || (towardsOpen >= 0 && Math.abs(surfaceLeft) > getBottomView().getWidth() / 2);
                dragHelper.settleCapturedViewAt(open ? openLeft() : 0, 0);
                invalidate();
            }
        });
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
        requestLayout();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        requestLayout();
    }

    private View getSurfaceView() {
        return getChildAt(1);
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    /** Puts the surface back in place at once. */
    public void close() {
        // The library's close() slides the surface back with an animation; this stub cancels any
        // drag and snaps the surface shut at the next layout.
        dragHelper.abort();
        surfaceLeft = 0;
        requestLayout();
    }

    private int openLeft() {
        int range = getBottomView().getWidth();
        return dragEdge == DragEdge.Right ? -range : range;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() == 2) {
            View surface = getSurfaceView();
            surface.offsetLeftAndRight(surfaceLeft - surface.getLeft());
            layoutBottomView();
        }
    }

    private void layoutBottomView() {
        View bottom = getBottomView();
        int width = bottom.getWidth();
        int left;
        if (showMode == ShowMode.PullOut) {
            left = dragEdge == DragEdge.Right ? getWidth() + surfaceLeft : surfaceLeft - width;
        } else {
            left = dragEdge == DragEdge.Right ? getWidth() - width : 0;
        }
        bottom.offsetLeftAndRight(left - bottom.getLeft());
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }
}
