package com.prinevan.jixiancourtandroidapp.ui.view.floatListView.controller;

import android.view.View;

/**
 * Fills the pinned header for the group now at the top of a DockingExpandableListView.
 */
public interface IDockingHeaderUpdateListener {
    void onUpdate(View headerView, int groupPosition, boolean isExpand);
}
