/*
 * Shows the full text of one party-rules entry in an Android WebView. getData reads the entry's id
 * from the intent. initView configures the WebView and loading bar and then requests the details.
 * On success the returned text is turned into HTML and loaded, and a WebChromeClientProgress tied
 * to mLoadingProgress is attached.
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
 * description:党规党章详情
 */
public class PartyRulesDetailsActivity extends BaseActivity {

    private WebView wb_webView;
    private ProgressBar mLoadingProgress;
    private String id;

    public PartyRulesDetailsActivity() {
        super(R.layout.activity_party_rules_details);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // The entry id arrives as a String extra. The list screen sends it under the key "id".
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("党规党章详情");
        wb_webView = (WebView) findViewById(R.id.wb_webView);
        wb_webView.getSettings().setJavaScriptEnabled(true);
        wb_webView.getSettings().setSupportZoom(true);
        wb_webView.getSettings().setBuiltInZoomControls(true);
        wb_webView.getSettings().setUseWideViewPort(true);
        // SINGLE_COLUMN layout together with the overview and wide-viewport settings fits the
        // content to the screen width, while still allowing pinch zoom.
        wb_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb_webView.getSettings().setLoadWithOverviewMode(true);
        mLoadingProgress = (ProgressBar) findViewById(R.id.progressBarLoading);
        mLoadingProgress.setMax(100);
        getPartyRulesDetails(true);
    }

    private void setWebViewData(String text) {
        // The regex matches a literal backslash followed by n (two characters), not a newline. For
        // example, the text a\nb written with a real backslash becomes a<br>b.
        text = text.replaceAll("\\\\n", "<br>");
        StringBuilder body = new StringBuilder();
        body.append("<html>");
        body.append("<body>");
        body.append(text);
        body.append("</body>");
        body.append("</html>");
        // With a null base URL, relative links in the text have no base to resolve against.
        wb_webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
        wb_webView.setWebChromeClient(new WebChromeClientProgress(mLoadingProgress));
    }

    //获取党规党章详情接口
    private void getPartyRulesDetails(boolean showLoading) {
        HttpClient.getInstance().getPartyRulesDetails(id, this, showLoading,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        // Makes the bar visible before loading, so the progress client attached
                        // next can update it.
                        mLoadingProgress.setVisibility(View.VISIBLE);
                        setWebViewData(bean.data.text);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }
}
