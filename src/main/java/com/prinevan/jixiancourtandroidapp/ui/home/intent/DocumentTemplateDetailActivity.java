/*
 * Shows one document template in a WebView with JavaScript enabled, picked by the "id" extra that
 * getData reads before initView runs. initView loads HOST + "/v1/template/" + id through
 * setWebViewData and wires two buttons that step the WebView text size up and down. mTextZoom is
 * the only state the two buttons share.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

import java.io.File;

public class DocumentTemplateDetailActivity extends BaseActivity {

    private String id;

    private WebView wb_webView;

    public DocumentTemplateDetailActivity() {
        super(R.layout.activity_document_template_detail);
    }

    /**
     * Text zoom percent: starts at 100, moves in steps of 10 and stays within 50..200.
     */
    private int mTextZoom = 100;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void getData(Bundle saveInstanceState) {
        Intent intent = getIntent();
            id = intent.getStringExtra("id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("文书模板");
        wb_webView = findViewById(R.id.wb_webView);
        wb_webView.getSettings().setJavaScriptEnabled(true);
        wb_webView.getSettings().setSupportZoom(false);
        wb_webView.getSettings().setBuiltInZoomControls(false);
        wb_webView.getSettings().setUseWideViewPort(false);
        wb_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb_webView.getSettings().setLoadWithOverviewMode(true);

        // This call replaces the SINGLE_COLUMN layout set above; the last setting wins.
        wb_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        findViewById(R.id.txv_add).setOnClickListener(view -> {
            // Steps of 10 from 100 reach exactly 200, and the clamp keeps a further press at 200.
            mTextZoom = mTextZoom + 10;
            if (mTextZoom > 200) {
                mTextZoom = 200;
            }
            wb_webView.getSettings().setTextZoom(mTextZoom);
        });
        findViewById(R.id.txv_del).setOnClickListener(view -> {
            // From 100, five presses reach 50; further presses stay at 50.
            mTextZoom = mTextZoom - 10;
            if (mTextZoom < 50) {
                mTextZoom = 50;
            }
            wb_webView.getSettings().setTextZoom(mTextZoom);
        });

        setWebViewData("");

    }

    /**
     * The content argument is not read; the page always comes from the template URL for the
     * current id.
     */
    private void setWebViewData(String content) {
        wb_webView.loadUrl(JiXianCourt.HOST+"/v1/template/" + id);

        getWordFileIntent( JiXianCourt.HOST+"/v1/template/" + id);
    }

    /**
     * Builds a VIEW intent with a file URI made from the given path and the Word MIME type.
     */
    public static Intent getWordFileIntent(String Path)
    {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(Path));
        intent.setDataAndType(uri, "application/msword");
        return intent;
    }

    private void getCommonTemplateDetail() {
        // Requests the template detail with the loading indicator and passes its text on to
        // setWebViewData; errors are ignored.
        HttpClient.getInstance().getCommonTemplateDetail(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                setWebViewData(bean.data.text);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
