/*
 * Shows an external enforcement-information site in a WebView with JavaScript and pinch zoom on,
 * and a progress bar that follows page loading. Links tapped in the page load inside the same
 * WebView instead of leaving the app.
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
 * 执行信息
 */
public class ExecuteInfoActivity extends BaseActivity {
    private ProgressBar mLoadingProgress;
    private WebView wb_webView;
    /**
     * The start page, loaded once initView has set up the WebView.
     */
    private String url = "http://zxgk.court.gov.cn/";

    public ExecuteInfoActivity() {
        super(R.layout.activity_execute_info);
    }

    @Override
    protected void getData(Bundle saveInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("执行信息");
        initView();
    }

    private void initView() {
        mLoadingProgress = findViewById(R.id.progressBarLoading);
        // Matches the 0 to 100 progress scale that WebView reports to its chrome client.
        mLoadingProgress.setMax(100);
        wb_webView = (WebView) findViewById(R.id.wb_webView);
        wb_webView.getSettings().setJavaScriptEnabled(true);
        //设置支持手势缩放
        wb_webView.getSettings().setSupportZoom(true);
        //是否显示缩放按钮
        wb_webView.getSettings().setBuiltInZoomControls(true);
        //设置此属性，可任意比例缩放。
        wb_webView.getSettings().setUseWideViewPort(true);
        //加载网页自适应手机界面
        wb_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb_webView.getSettings().setLoadWithOverviewMode(true);

        // Loading the URL here and returning true keeps every link inside this WebView rather than
        // handing it to a browser.
        wb_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Each navigation attaches a new progress client bound to the same bar.
                view.setWebChromeClient(new WebChromeClientProgress(mLoadingProgress));
                return true;
            }
        });
        wb_webView.loadUrl(url);
        wb_webView.setWebChromeClient(new WebChromeClientProgress(mLoadingProgress));



    }
}
