/*
 * Extends the SDK WebView so that one registered listener is told of every scroll offset change.
 * The listener gets the new and old horizontal and vertical positions, in that order, after the
 * base class has handled the change.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class ScrollWebView extends WebView {
    private ScrollInterface web;

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (web != null)
            web.onSChanged(l,t,oldl,oldt);
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks.
     */
    public void setOnCustomScroolChangeListener(ScrollInterface web){
        this.web = web;
    }

    public interface ScrollInterface{
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
