/*
 * Shows the body of one message or notification as HTML in a WebView, choosing the source from the
 * intent's type extra. Type 0, the default, fetches a message through HttpClient, and any other
 * value fetches a notification through NetClient. Both paths pass the returned text to
 * setWebViewData.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.bean.NoticeInfo;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.net.NetClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

public class MineNewsDetailActivity extends BaseActivity {
    private String id;
    private WebView wb_webView;
    private int type=0;

    public MineNewsDetailActivity() {
        super(R.layout.activity_mine_news_detail);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Relies on type having already been read from the intent in getData.
        if(type==0){
            setTitle("消息详情");
            getMineNewsDetail();
        }else{
            setTitle("通知详情");
            getNotificationInfo();
        }
        wb_webView = (WebView) findViewById(R.id.wb_webView);

    }

    private void setWebViewData(String text) {
        // Adds an inline style to every "<img" occurrence so that images shrink to the WebView
        // width and keep their aspect ratio.
        String data = text.replace("<img", "<img style='max-width:100%;height:auto'");
        wb_webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }


    private void getMineNewsDetail() {
        HttpClient.getInstance().getMineNewsDetail(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                setWebViewData(response.data.text);
            }

            // Errors are ignored on both paths, which leaves the page empty.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void getNotificationInfo(){
        NetClient.getInstance().notificationInfo(id, this, true, NoticeInfo.class, new NetClient.ResponseListener<NoticeInfo>() {
            @Override
            public void onResponse(NoticeInfo response) {
                setWebViewData(response.data.text);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }
}
