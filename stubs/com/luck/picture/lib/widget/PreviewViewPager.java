// Stand-in for com.luck.picture.lib.widget.PreviewViewPager (PictureSelector v2): the preview pager, a plain support ViewPager.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PreviewViewPager extends ViewPager {
    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
