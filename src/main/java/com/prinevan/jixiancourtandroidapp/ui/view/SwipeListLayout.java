package com.prinevan.jixiancourtandroidapp.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Swipe-to-reveal list row. The first child is the row content; the second child (the menu, e.g.
 * 同意/拒绝) sits just right of it and is revealed by dragging the content to the left.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {Open, Close}

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private final ViewDragHelper dragHelper;
    private View content, menu;
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == content;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return menu.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-menu.getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // The menu moves with the content so it stays attached to its right edge.
                menu.offsetLeftAndRight(dx);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A fling decides by direction; otherwise more than half open opens.
                boolean open = xvel < 0 || (xvel == 0 && content.getLeft() < -menu.getWidth() / 2);
                setStatus(open ? Status.Open : Status.Close, true);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_DRAGGING) {
                    // Keep the ListView from taking over a horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (state == ViewDragHelper.STATE_IDLE) {
                    changeStatus(content.getLeft() == 0 ? Status.Close : Status.Open);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        menu = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int offset = status == Status.Open ? -menu.getMeasuredWidth() : 0;
        content.layout(offset, 0, offset + content.getMeasuredWidth(), content.getMeasuredHeight());
        menu.layout(content.getRight(), 0, content.getRight() + menu.getMeasuredWidth(), menu.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Opens or closes the row; with animate it slides there and reports the new status when it
     * settles, without it the status changes at once.
     */
    public void setStatus(Status status, boolean animate) {
        if (animate) {
            if (listener != null) {
                if (status == Status.Open) {
                    listener.onStartOpenAnimation();
                } else {
                    listener.onStartCloseAnimation();
                }
            }
            int target = status == Status.Open ? -menu.getWidth() : 0;
            if (dragHelper.smoothSlideViewTo(content, target, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                changeStatus(status);
            }
        } else {
            changeStatus(status);
            requestLayout();
        }
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    private void changeStatus(Status status) {
        if (this.status != status) {
            this.status = status;
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    }
}
