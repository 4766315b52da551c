/*
 * Measures a vertical grid itself instead of relying on RecyclerView's auto-measure. onMeasure
 * walks the adapter one row at a time. It measures the first item of each row at the exact column
 * width with unbounded height and adds that height plus its vertical margins to the top and bottom
 * padding. An exact height spec from the parent overrides the sum.
 */
package com.prinevan.jixiancourtandroidapp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical grid that measures every row, so a RecyclerView inside a ScrollView is as tall as all
 * its items. Each row is as tall as its first item.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // With auto-measure off, RecyclerView calls this class's onMeasure instead of running its
        // own layout pass for measuring.
        return false;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / getSpanCount();
        int height = getPaddingTop() + getPaddingBottom();
        // Example: 7 items and 3 spans visit positions 0, 3 and 6, so three rows are counted; with
        // no items the height is just the padding.
        for (int i = 0; i < state.getItemCount(); i += getSpanCount()) {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth - lp.leftMargin - lp.rightMargin, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The measured view goes back to the recycler so the real layout pass can reuse it
            // instead of inflating a new one.
            recycler.recycleView(view);
        }
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightSpec);
        }
        // The width is always taken from the spec's size, whatever its mode.
        setMeasuredDimension(width, height);
    }
}
