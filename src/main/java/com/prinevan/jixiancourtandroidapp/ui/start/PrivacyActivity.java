/*
 * Shows the privacy policy with zoom turned off. The page is loaded into a WebView from an HTML
 * file bundled in the app's assets, and no intent data is read.
 */
package com.prinevan.jixiancourtandroidapp.ui.start;

import android.os.Bundle;
import android.webkit.WebView;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

/**
 * 隐私政策说明
 */
public class PrivacyActivity extends BaseActivity {

    public PrivacyActivity() {
        super(R.layout.activity_privacy);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("隐私政策");
        WebView webView = findViewById(R.id.wb_webView);
        webView.getSettings().setSupportZoom(false);
        webView.loadUrl("file:///android_asset/privacy.html");
    }
}
