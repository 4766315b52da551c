/*
 * Shows a mediation document fetched by the "id" extra and offers a sign button while it is
 * unsigned. The fetch runs in onResume rather than once in initView. That way, returning from
 * AutographActivity reloads the status and hides the button once the server reports the document
 * signed. setWebViewData sets the button's visibility from isSign and loads the text into the
 * WebView.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.error.VolleyError;
import com.prinevan.autograph.AutographActivity;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.WebChromeClientProgress;

public class MediateDetailActivity extends BaseActivity {


    private WebView wb_webView;
    private Button btn_;
    private String id;
    private ProgressBar mLoadingProgress;

    public MediateDetailActivity() {
        super(R.layout.activity_mediate_detail);
    }


    @Override
    protected void getData(Bundle savedInstanceState) {

        id = getIntent().getStringExtra("id");

    }


    @Override
    protected void initView(Bundle savedInstanceState) {


        setTitle("调解书");
        wb_webView = (WebView) findViewById(R.id.wb_webView);
        btn_ = (Button) findViewById(R.id.btn_);

        mLoadingProgress = (ProgressBar) findViewById(R.id.progressBarLoading);
        mLoadingProgress.setMax(100);


        btn_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the signing screen with this document's id and type 2.
                Intent intent = new Intent(MediateDetailActivity.this, AutographActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", 2);
                startActivity(intent);

            }
        });


    }

    @Override
    protected void onResume() {

        // Runs on every resume, including the first display after initView. Each return to this
        // screen therefore fetches again and reloads the page.
        getIsIntent(id);
        super.onResume();
    }

    private void getIsIntent(String id) {
        HttpClient.getInstance().getMediateRecordStatus(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {

                setWebViewData(bean.data);

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void setWebViewData(Data data) {


        // Only an isSign of 0 shows the button; any other value hides it.
        if (data.isSign == 0) {
            btn_.setVisibility(View.VISIBLE);
        } else {
            btn_.setVisibility(View.GONE);
        }


        // Rewrites data.text in place, turning each literal backslash-n pair into <br> before
        // loading it as UTF-8 HTML. data.text must not be null.
        data.text = data.text.replaceAll("\\\\n", "<br>");

        String html = "<html>" +
                "<body>" +
                data.text +
                "</body>" +
                "</html>";
        wb_webView.loadDataWithBaseURL(null, data.text, "text/html", "utf-8", null);


        wb_webView.setWebChromeClient(new WebChromeClientProgress(mLoadingProgress));


    }
}
