/*
 * Shows one text document in a WebView, titled according to the integer "type" extra; values
 * outside 1 to 6 leave the title unset. Type 6 renders the text passed in the "string" extra
 * directly. Every other type fetches the text for the "id" extra through
 * HttpClient.getCommonTemplateDetail. Both paths end in setViewData, and two buttons step the
 * WebView's text zoom up and down.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.common;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.WebChromeClientProgress;

public class CommonTemplateDetailActivity extends BaseActivity {


    private String id, text;
    private WebView wb_webView;
    private ProgressBar mLoadingProgress;
    private int type;

    /**
     * Text zoom percentage. It starts at 100, and the two buttons keep it between 50 and 200.
     */
    private int mTextZoom = 100;


    public CommonTemplateDetailActivity() {
        super(R.layout.activity_common_template_detail);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

        id = getIntent().getStringExtra("id");
        text = getIntent().getStringExtra("string");
        type = getIntent().getIntExtra("type", 0);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        switch (type) {
            case 1:

                setTitle("诉讼指引");
                break;
            case 2:
                setTitle("友情提醒");
                break;
            case 3:
                setTitle("司法文件");
                break;
            case 4:
                setTitle("陪审学习");
                break;
            case 5:
                setTitle("党务活动");
                break;
            case 6:
                setTitle("裁判文书");
                break;
        }

        mLoadingProgress = (ProgressBar) findViewById(R.id.progressBarLoading);
        mLoadingProgress.setMax(100);
        wb_webView = (WebView) findViewById(R.id.wb_webView);

        WebSettings webSettings = wb_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        if (type != 6) {
            getCommonTemplateDetail();
        } else {
            setViewData(text);
        }


        findViewById(R.id.txv_add).setOnClickListener(v -> {
            // Each press adds 10, capped at 200. From 100, ten presses reach 200, and further
            // presses leave it there.
            mTextZoom += 10;
            if (mTextZoom > 200) {
                mTextZoom = 200;
            }
            wb_webView.getSettings().setTextZoom(mTextZoom);
        });


        findViewById(R.id.txv_del).setOnClickListener(v -> {
            // Each press subtracts 10, with a floor of 50. From 100, five presses reach 50.
            mTextZoom -= 10;
            if (mTextZoom < 50) {
                mTextZoom = 50;
            }
            wb_webView.getSettings().setTextZoom(mTextZoom);
        });

    }

    private void setViewData(String string) {

        // The regex "\\\\n" matches a literal backslash followed by n, not a newline character. So
        // text holding the escaped pair, such as a\nb, becomes a<br>b. string must not be null.
        String text = string.replaceAll("\\\\n", "<br>");

        String html;

        html = "<html>" +
                "<body>" +
                text +
                "</body>" +
                "</html>";

        // Loads the converted text as UTF-8 HTML with no base URL.
        wb_webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

        // Hands the progress bar to WebChromeClientProgress so page loading can drive it.
        wb_webView.setWebChromeClient(new WebChromeClientProgress(mLoadingProgress));

    }


    private void getCommonTemplateDetail() {
        // On an error response nothing is loaded, so the WebView stays empty.
        HttpClient.getInstance().getCommonTemplateDetail(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                setViewData(bean.data.text);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
