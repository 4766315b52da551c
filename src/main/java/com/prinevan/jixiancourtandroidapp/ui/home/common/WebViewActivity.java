/*
 * Shows a web page in a WebView, titled and coloured by the "type" extra. It loads the "url" extra
 * when that is non-empty and a fixed default site otherwise. Link taps stay inside the same
 * WebView, and a WebChromeClientProgress drives the loading bar.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.WebChromeClientProgress;

/**
 * 网页浏览（法律法规 / 失信人曝光）
 */
public class WebViewActivity extends BaseActivity {

    private String mUrl;
    private WebView wb_webView;
    // 进度条控件
    private ProgressBar mLoadingProgress;
    private String url = "https://m.pkulaw.com/";

    private int type;

    public WebViewActivity() {
        super(R.layout.activity_laws_regulations);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // Type 1 selects the red toolbar. Any other value, including the default 0 when the extra
        // is absent, gives the other title.
        type = getIntent().getIntExtra("type",0);
        mUrl = getIntent().getStringExtra("url");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if(type==1){
            setTitle("失信人曝光");
            toolbar.setBackgroundResource(R.color.color_red);
        }else {
            setTitle("法律法规");
        }
        initView();
    }

    private void initView() {
        mLoadingProgress = (ProgressBar) findViewById(R.id.progressBarLoading);
        mLoadingProgress.setMax(100);
        wb_webView = (WebView) findViewById(R.id.wb_webView);
        // A null or empty "url" keeps the default address. A supplied address also hides the
        // progress bar.
        if(mUrl!=null&&!mUrl.isEmpty()){
            url = mUrl;
            mLoadingProgress.setVisibility(View.GONE);
        }
        wb_webView.getSettings().setJavaScriptEnabled(true);
        //设置可以支持缩放
        wb_webView.getSettings().setSupportZoom(true);
        //使用内置的缩放控件
        wb_webView.getSettings().setBuiltInZoomControls(true);
        //支持viewport宽视口
        wb_webView.getSettings().setUseWideViewPort(true);
        //设置布局方式
        wb_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
        //缩放至屏幕宽度
        wb_webView.getSettings().setLoadWithOverviewMode(true);

        wb_webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                //自定义进度条
                WebChromeClientProgress mWebChromeClientProgress = new WebChromeClientProgress(mLoadingProgress);
                view.setWebChromeClient(mWebChromeClientProgress);
                return true;
            }
        });
        wb_webView.loadUrl(url);
        //自定义进度条
        WebChromeClientProgress mWebChromeClientProgress = new WebChromeClientProgress(mLoadingProgress);
        wb_webView.setWebChromeClient(mWebChromeClientProgress);
    }
}
