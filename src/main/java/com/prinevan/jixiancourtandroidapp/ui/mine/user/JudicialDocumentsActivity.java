/*
 * Shows a judicial document whose relative path arrives in the "url" extra, loading
 * JiXianCourt.IMAGE plus that path into a WebView through CommonUtil.loadPDFWebView, with a 0 to
 * 100 progress bar. A "type" extra of 1 hides the download link; otherwise tapping it downloads
 * the same address titled 裁判文书.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

public class JudicialDocumentsActivity extends BaseActivity {
    private WebView web_view;
    private ProgressBar progressBar;
    private TextView tv_download;
    private String url;
    private int type;

    public JudicialDocumentsActivity() {
        super(R.layout.activity_judicial_documents);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        // Defaults to 0 when absent, which keeps the download link visible.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("裁判文书");
        progressBar = findViewById(R.id.progressBar);
        progressBar.setMax(100);
        web_view = (WebView) findViewById(R.id.web_view);
        tv_download = (TextView) findViewById(R.id.tv_download);

        CommonUtil.loadPDFWebView(web_view, JiXianCourt.IMAGE + url, progressBar);
        if (1 == type) {
            tv_download.setVisibility(View.GONE);
        }
        // The listener is set even when the link is hidden, but a hidden view receives no taps.
        tv_download.setOnClickListener(v -> CommonUtil.download(this, JiXianCourt.IMAGE + url, "裁判文书"));
    }
}
