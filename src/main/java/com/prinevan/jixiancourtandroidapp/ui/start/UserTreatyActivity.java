package com.prinevan.jixiancourtandroidapp.ui.start;

import android.os.Bundle;
import android.webkit.WebView;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

/**
 * 用户协议说明 (same page layout as PrivacyActivity)
 */
public class UserTreatyActivity extends BaseActivity {

    public UserTreatyActivity() {
        super(R.layout.activity_privacy);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("用户协议");
        WebView webView = findViewById(R.id.wb_webView);
        webView.getSettings().setSupportZoom(false);
        // The agreement is bundled in the app's assets folder, so it loads without network access.
        webView.loadUrl("file:///android_asset/user_treaty.html");
    }
}
