/*
 * Shows one news item in a WebView. getData reads the item id from the launching intent's "id"
 * extra. initView binds the WebView and progress bar, then requests the item through HttpClient. A
 * successful response's text field is turned into HTML and loaded into the WebView, and page-load
 * progress then drives the progress bar.
 */
package com.prinevan.jixiancourtandroidapp.ui.news.details;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.WebChromeClientProgress;

/**
 * 新闻详情
 */
public class NewsDetailsActivity extends BaseActivity {


    private WebView wb_webView;
    private ProgressBar mLoadingProgress;
    private String id;

    public NewsDetailsActivity() {
        super(R.layout.activity_news_details);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        id=getIntent().getStringExtra("id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("新闻详情");
        wb_webView=findViewById(R.id.wb_webView);
        mLoadingProgress = (ProgressBar) findViewById(R.id.progressBarLoading);
        // The bar's range is 0–100, matching the 0–100 progress values a WebChromeClient reports.
        mLoadingProgress.setMax(100);
        getNewsDetails(true);
    }



    /**
     * 将换行符转为<br>后在本WebView中加载新闻内容
     */
    private void setWebViewData(String wbStr){
        // The regex "\\n" matches a literal backslash followed by 'n' (escaped newlines sent as
        // two characters), not real newline characters. For example, "a\nb" sent as text becomes
        // "a<br>b".
        wbStr = wbStr.replaceAll("\\\\n","<br>");
        String wbData="<html>"+"<body>"+wbStr+"</body>"+"</html>";
        String wbStr1=wbStr;
        // A null base URL means relative links or images in the content have no page to resolve
        // against.
        wb_webView.loadDataWithBaseURL(null,wbStr1,"text/html","utf-8",null);
        // Passes the page's load progress on to mLoadingProgress.
        wb_webView.setWebChromeClient(new WebChromeClientProgress(mLoadingProgress));
    }


    private void getNewsDetails(boolean isShowProgressBar) {
        HttpClient.getInstance().getNewsDetails(id, this, isShowProgressBar, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // The bar is shown only on success. The error callback is empty, so a failed
                // request leaves the bar as the layout defines it.
                mLoadingProgress.setVisibility(View.VISIBLE);
                setWebViewData(response.data.text);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
