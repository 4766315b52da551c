/*
 * Caches a row's child views in a SparseArray kept as the row's tag, keyed by view id, so
 * findViewById runs once per id per row.
 */
package com.prinevan.jixiancourtandroidapp.ui.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 管理复用的控件view
 */
public class ViewHolder {

    public static <T extends View> T get(View view, int id) {
        // Assumes the row's tag holds nothing else.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
