package com.prinevan.jixiancourtandroidapp.ui.view.floatListView.adapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import com.prinevan.jixiancourtandroidapp.ui.view.floatListView.DockingExpandableListView;

import java.util.List;

/**
 * Base adapter for a DockingExpandableListView. Subclasses supply the groups and children from
 * their own data; the list view reads the pinned group straight from its positions.
 */
public abstract class DockingExpandableListViewAdapter extends BaseExpandableListAdapter {

    public DockingExpandableListViewAdapter(Context context, DockingExpandableListView listView, List<?> data) {
    }
}
