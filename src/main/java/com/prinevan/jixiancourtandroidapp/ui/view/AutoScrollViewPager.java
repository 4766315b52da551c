package com.prinevan.jixiancourtandroidapp.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Banner pager. The page turning is driven from outside (HomeFragment's timer calls
 * setCurrentItem), so this is a plain ViewPager that CircleIndicator can bind to.
 */
public class AutoScrollViewPager extends ViewPager {

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
