/*
 * Shows the full text of one similar case in a WebView, looked up by the "id" string extra from
 * the launching Intent. getData stores that id, and initView must run after it because it sets up
 * the WebView and sends the detail request with the stored id. A successful response's Fulltext
 * HTML is rewritten so images fit the screen width, then loaded into the WebView.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.util.ToastUtils;

/**
 * 类案详情
 */

public class ClassCaseDetailActivity extends BaseActivity {

    /**
     * Case identifier read from the Intent extra "id". It is null if the extra was not supplied,
     * and it is passed unchanged to the request.
     */
    private String id;

    private WebView wb_webView;

    public ClassCaseDetailActivity() {
        super(R.layout.activity_class_case_detail);
    }

    @Override
    protected void getData(Bundle arguments) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("类案详情");
        wb_webView = ((WebView) findViewById(R.id.wb_webView));
        postClassCaseDetail(id, true);
    }

    private void setWebViewData(String html) {
        // Injects a style into every img tag so images shrink to the view width and keep their
        // aspect ratio. For example, "<img src='a.png'>" becomes "<img
        // style='max-width:100%;height:auto' src='a.png'>".
        html = html.replace("<img", "<img style='max-width:100%;height:auto'");
        //显示html页面
        wb_webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void postClassCaseDetail(String id, boolean flag) {
        HttpClient.getInstance().postClassCaseDetail(id, this, flag, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                setWebViewData(response.data.Fulltext);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the WebView is left as it was and only a long toast is
                // shown.
                ToastUtils.makeText(ClassCaseDetailActivity.this, "", Toast.LENGTH_LONG);
            }
        });
    }
}
