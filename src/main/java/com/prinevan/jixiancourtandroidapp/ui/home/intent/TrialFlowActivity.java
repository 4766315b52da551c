/*
 * Shows a fixed live court-trial page in a WebView with JavaScript and pinch zoom enabled. The
 * page is fitted to the screen width, and a progress bar is driven by WebChromeClientProgress.
 * Links are opened inside the same WebView rather than handed to another app.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.WebChromeClientProgress;

/**
 * 庭审直播
 */
public class TrialFlowActivity extends BaseActivity {
    private WebView wb_webView;
    private ProgressBar mLoadingProgress;

    public TrialFlowActivity() {
        super(R.layout.activity_trial_flow);
    }

    @Override
    protected void getData(Bundle params) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("庭审直播");
        initView();
    }

    private String url = "http://tingshen.court.gov.cn/court/410";

    private void initView() {
        //页面加载进度条
        mLoadingProgress = (ProgressBar) findViewById(R.id.progressBarLoading);
        // WebView reports loading progress from 0 to 100, so the bar's maximum matches that range.
        mLoadingProgress.setMax(100);
        wb_webView = (WebView) findViewById(R.id.wb_webView);
        //设置启用 JavaScript 脚本
        wb_webView.getSettings().setJavaScriptEnabled(true);
        //支持缩放
        wb_webView.getSettings().setSupportZoom(true);
        //启用内置缩放装置
        wb_webView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport combined with overview mode below makes pages zoom out to fit the screen
        // width.
        wb_webView.getSettings().setUseWideViewPort(true);
        wb_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置启用适应内容模式
        wb_webView.getSettings().setLoadWithOverviewMode(true);
        // Returning true after loading the link here keeps navigation inside this WebView. The
        // progress client is installed again for each followed link.
        wb_webView.setWebViewClient(new WebViewClient() {
            /**
             * 在当前WebView内加载链接
             */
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
}
