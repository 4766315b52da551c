/*
 * Shows a text court page in a WebView, titled by type as introduction, jurisdiction or
 * departments. getData reads the "type" extra, and initView picks the title from it. It then
 * configures the WebView and progress bar and requests the content with getCourtIntroduce.
 * setWebViewData wraps the response text in a minimal HTML page and loads it, with
 * WebChromeClientProgress driving the progress bar.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.WebChromeClientProgress;

/**
 * 法院web
 */
public class CourtWebActivity extends BaseActivity {

    private String type;
    private WebView web_view;

    private ProgressBar mLoadingProgress;

    public CourtWebActivity() {
        super(R.layout.activity_court_web);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Relies on getData having set type; values other than "0", "2" and "3" leave the title
        // unset.
        switch (type) {
            case "0":
                setTitle("法院简介");
                break;
            case "2":
                setTitle("管辖范围");
                break;
            case "3":
                setTitle("部门及职能");
                break;
        }

        web_view = findViewById(R.id.web_view);
        //启用支持javascript
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setSupportZoom(true);
        //设置WebView可触摸放大缩小
        web_view.getSettings().setBuiltInZoomControls(true);
        //支持viewport
        web_view.getSettings().setUseWideViewPort(true);
        //单列布局，自适应屏幕
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setLoadWithOverviewMode(true);

        //获取加载进度条
        mLoadingProgress = findViewById(R.id.progressBarLoading);
        // WebView reports loading progress as 0 to 100, so with this maximum the values map
        // directly onto the bar.
        mLoadingProgress.setMax(100);

        //获取法院信息
        getCourtIntroduce(true);

    }

    //设置显示数据
    private void setWebViewData(String datas) {

        // The regex matches a backslash followed by n in the text, not a real newline. For
        // example, the six characters a\nb plus the backslash become "a<br>b".
        datas = datas.replaceAll("\\\\n", "<br>");//用"<br>"替换字面的"\n"，否则无法换行
        StringBuilder datas1 = new StringBuilder();
        datas1.append("<html>").append("<body>");
        datas1.append(datas).append("</body>").append("</html>");

        // With a null base URL the content loads as about:blank, and the text is decoded as UTF-8.
        web_view.loadDataWithBaseURL(null, datas1.toString(), "text/html", "utf-8", null);
        web_view.setWebChromeClient(new WebChromeClientProgress(mLoadingProgress));
    }

    //获取法院信息
    private void getCourtIntroduce(boolean isShowDialog) {
        HttpClient.getInstance().getCourtIntroduce(type, this, isShowDialog, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // The bar is made visible just before loading, and setWebViewData hands it to
                // WebChromeClientProgress.
                mLoadingProgress.setVisibility(View.VISIBLE);
                setWebViewData(bean.data.text);
            }

            @Override
            public void onErrorResponse(VolleyError msg) {
            }
        });
    }

}
