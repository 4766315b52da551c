/*
 * Mirrors a WebView's load progress onto a supplied ProgressBar and hides the bar once loading
 * reaches 100.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebChromeClientProgress extends WebChromeClient {

    private ProgressBar progressBar;

    public WebChromeClientProgress(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // A null bar is allowed; progress then only reaches the base class. Below 100, visibility
        // stays as the caller set it.
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        super.onProgressChanged(view, newProgress);
    }
}
