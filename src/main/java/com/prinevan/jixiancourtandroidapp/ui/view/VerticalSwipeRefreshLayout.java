/*
 * Lets horizontal drags reach child views by declining to intercept a move once it has drifted
 * sideways past a threshold; otherwise the refresh layout's own interception decides.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * 垂直滑动
 */
public class VerticalSwipeRefreshLayout extends SwipyRefreshLayout {
    private int mTouchSlop;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //判断用户操作的“滑动”和“触摸”
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * X at the last ACTION_DOWN; moves are measured from it rather than from the previous move, so
     * the distance accumulates over the gesture.
     */
    private float mPrevX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);
                // With a touch slop of 24 px the threshold is 84 px; past it the event is not
                // intercepted and the child keeps the gesture.
                if (xDiff > mTouchSlop + 60)
                    return false;

        }
        return super.onInterceptTouchEvent(event);
    }
}
