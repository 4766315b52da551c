package com.prinevan.jixiancourtandroidapp.ui.view.floatListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.prinevan.jixiancourtandroidapp.ui.view.floatListView.controller.IDockingHeaderUpdateListener;

/**
 * ExpandableListView with a pinned group header: while a group is expanded, a copy of its header
 * stays at the top of the list, filled through the IDockingHeaderUpdateListener, and is pushed
 * up by the next group's header.
 */
public class DockingExpandableListView extends ExpandableListView {

    private View mDockingHeader;
    private IDockingHeaderUpdateListener mListener;
    private boolean mHeaderOnClick = true;
    private boolean mHeaderVisible;
    private boolean mHeaderTouched;
    private int mHeaderGroup = -1;
    private int mHeaderTop;

    public DockingExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDockingHeader(View header, IDockingHeaderUpdateListener listener) {
        mDockingHeader = header;
        mListener = listener;
        mHeaderGroup = -1;
        requestLayout();
    }

    /**
     * When true, tapping the pinned header collapses or expands its group; when false the tap
     * does nothing.
     */
    public void setHeaderOnClick(boolean headerOnClick) {
        mHeaderOnClick = headerOnClick;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updateDockingHeader();
        if (mHeaderVisible) {
            canvas.save();
            canvas.translate(0, mHeaderTop);
            mDockingHeader.draw(canvas);
            canvas.restore();
        }
    }

    private void updateDockingHeader() {
        mHeaderVisible = false;
        if (mDockingHeader == null || getExpandableListAdapter() == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int group = getPackedPositionGroup(getExpandableListPosition(first));
        if (group < 0 || !isGroupExpanded(group)) {
            return;
        }
        if (group != mHeaderGroup) {
            mHeaderGroup = group;
            mListener.onUpdate(mDockingHeader, group, true);
            mDockingHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mDockingHeader.layout(0, 0, getWidth(), mDockingHeader.getMeasuredHeight());
        }
        // The next group's header pushes the pinned one up as it reaches it.
        mHeaderTop = 0;
        int headerHeight = mDockingHeader.getMeasuredHeight();
        if (group + 1 < getExpandableListAdapter().getGroupCount()) {
            int index = getFlatListPosition(getPackedPositionForGroup(group + 1)) - first;
            if (index >= 0 && index < getChildCount()) {
                int nextTop = getChildAt(index).getTop();
                if (nextTop < headerHeight) {
                    mHeaderTop = nextTop - headerHeight;
                }
            }
        }
        mHeaderVisible = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mHeaderTouched = mHeaderVisible && ev.getY() < mHeaderTop + mDockingHeader.getHeight();
        }
        if (!mHeaderTouched) {
            return super.dispatchTouchEvent(ev);
        }
        // A touch on the pinned header belongs to the header, not to the row drawn under it.
        if (action == MotionEvent.ACTION_UP && mHeaderOnClick) {
            if (isGroupExpanded(mHeaderGroup)) {
                collapseGroup(mHeaderGroup);
                setSelectedGroup(mHeaderGroup);
            } else {
                expandGroup(mHeaderGroup);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mHeaderTouched = false;
        }
        return true;
    }
}
