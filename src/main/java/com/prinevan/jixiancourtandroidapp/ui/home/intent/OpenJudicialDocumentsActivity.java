/*
 * Shows the court's published judgments page inside an X5 WebView from the Tencent SDK. The page
 * loads once the view is set up. A WebViewClient keeps link navigation inside the view, and a
 * WebChromeClient drives the loading bar. Two buttons step the text zoom up and down within fixed
 * bounds. The back key walks the page history before it leaves the screen, and the WebView is
 * destroyed together with the activity.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 *
 * description:公开裁判文书
 */
public class OpenJudicialDocumentsActivity extends BaseActivity {

    private ProgressBar mLoadingProgress;
    private static final String URL = "http://court.example/paper.shtml";
    /**
     * Text zoom as a percentage, starting at 100. The add and delete buttons share it and change
     * it in steps of 10, kept within 50 to 200.
     */
    private int mTextZoom = 100;
    private WebView mWebView;

    public OpenJudicialDocumentsActivity() {
        super(R.layout.activity_open_judicial_documents);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("裁判文书");
        initWebView();
    }

    private void initWebView() {
        mLoadingProgress = (ProgressBar) findViewById(R.id.progressBarLoading);
        mLoadingProgress.setMax(100);
        mWebView = (WebView) findViewById(R.id.web_view);
        // Final so that both zoom click lambdas below can reach the same settings object.
        final WebSettings settings = mWebView.getSettings();

        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(true);


        settings.setDisplayZoomControls(true);

        // JavaScript is on for the remote page, and every kind of file-URL access is turned off.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here tells the WebView the link is handled,
                // so navigation stays in this view and does not go to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(URL);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows the current percentage while loading and is hidden once progress
                // reaches 100.
                if (newProgress == 100) {
                    //加载完毕进度条消失
                    mLoadingProgress.setVisibility(View.GONE);
                } else {
                    mLoadingProgress.setVisibility(View.VISIBLE);
                    mLoadingProgress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        findViewById(R.id.txv_add).setOnClickListener(v -> {

            // At 190, a press gives 200. Pressing again gives 210, which is clamped back to 200,
            // so the zoom stays at the cap.
            mTextZoom += 10;

            if (mTextZoom > 200) {
                mTextZoom = 200;
            }

            settings.setTextZoom(mTextZoom);


        });

        findViewById(R.id.txv_del).setOnClickListener(v -> {

            // At 60, a press gives 50. The next press gives 40, which is clamped to 50.
            mTextZoom -= 10;

            if (mTextZoom < 50) {
                mTextZoom = 50;
            }

            settings.setTextZoom(mTextZoom);

        });

    }


    //返回监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first. Only when there is no earlier page does
        // the key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWebView is assigned only in initWebView, so the null check covers destruction before
        // that method ran.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

}
