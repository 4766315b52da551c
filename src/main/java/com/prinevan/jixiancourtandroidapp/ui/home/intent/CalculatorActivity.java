/*
 * Shows a litigation fee calculator by loading the page at JiXianCourt.WEB plus "/calculator/" in
 * a WebView, with JavaScript enabled and zoom off. A WebChromeClientProgress bound to the progress
 * bar is attached for page loads.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.WebChromeClientProgress;

/**
 * 诉讼费计算器
 */

public class CalculatorActivity extends BaseActivity {

    private ProgressBar mLoadingProgress;
    private WebView wb_webView;

    private String url = JiXianCourt.WEB + "/calculator/";

    public CalculatorActivity() {
        super(R.layout.activity_calculator);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("诉讼费计算");
        initView();
    }

    private void initView(){
        mLoadingProgress = (ProgressBar) findViewById(R.id.progressBarLoading);
        // A max of 100 matches the 0–100 scale WebView uses to report load progress.
        mLoadingProgress.setMax(100);
        wb_webView = (WebView) findViewById(R.id.wb_webView);
        wb_webView.getSettings().setJavaScriptEnabled(true);
        wb_webView.getSettings().setSupportZoom(false);
        wb_webView.getSettings().setBuiltInZoomControls(false);
        wb_webView.getSettings().setUseWideViewPort(false);
        wb_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb_webView.getSettings().setLoadWithOverviewMode(true);
        // Every link the page follows is loaded in this same WebView, and returning true keeps it
        // from being handed elsewhere. The progress client is set again on each such navigation.
        wb_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                view.setWebChromeClient(new WebChromeClientProgress(mLoadingProgress));
                return true;
            }

        });
        wb_webView.loadUrl(url);
        wb_webView.setWebChromeClient(new WebChromeClientProgress(mLoadingProgress));
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

}
