/*
 * Shows one sent-document record: case name, case number, time, the recipient with their role, and
 * the document body in a WebView, with buttons to edit the document or send it again. The record
 * is identified by an "id" string extra or by the id of a serialized Data extra, and
 * getJudgeDocumentDetail fetches its detail from the server. The reply is kept in rData, which the
 * edit button forwards. Sending again uses data.id and closes the screen on success. onResume
 * fetches the record again when the app-wide refresh flag is set.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.common.EditWebActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

public class SendingDocumentDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_caseName;
    private TextView tv_caseCode;
    private TextView tv_sending;
    private TextView tv_time;
    private WebView wb_webView;
    private LinearLayout ll_status;
    /**
     * Detail returned by the server; it fills the views and is passed to the editor.
     */
    private Data rData;
    /**
     * Record passed in by the opening screen under "data".
     */
    private Data data;

    public SendingDocumentDetailActivity() {
        super(R.layout.activity_sending_document_detail);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        data = (Data) getIntent().getSerializableExtra("data");
        id = getIntent().getStringExtra("id");
    }

    /**
     * When non-empty, this id takes precedence over data.id and keeps the status buttons hidden.
     */
    private String id;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("发送文书记录");
        initView();
        getJudgeDocumentDetail(true);
    }

    private void initView() {
        wb_webView = (WebView) findViewById(R.id.wb_webView);
        // JavaScript, zoom controls, a wide viewport, single-column layout and overview mode let
        // the document fit the screen width and still be zoomed.
        wb_webView.getSettings().setJavaScriptEnabled(true);
        wb_webView.getSettings().setSupportZoom(true);
        wb_webView.getSettings().setBuiltInZoomControls(true);
        wb_webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
        wb_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb_webView.getSettings().setLoadWithOverviewMode(true);


        ll_status = (LinearLayout) findViewById(R.id.ll_status);
        tv_caseName = (TextView) findViewById(R.id.tv_caseName);
        tv_caseCode = (TextView) findViewById(R.id.tv_caseCode);
        tv_sending = (TextView) findViewById(R.id.tv_sending);
        tv_time = (TextView) findViewById(R.id.tv_time);

        findViewById(R.id.btn_modify).setOnClickListener(this);
        findViewById(R.id.btn_sendAgain).setOnClickListener(this);
    }

    private void setViewData(Data datas) {

        tv_caseName.setText(datas.name);
        tv_caseCode.setText("案号：" + datas.code);
        tv_time.setText(CommonUtil.getStringTime(datas.time, "yyyy-MM-dd HH:mm"));

        // Recipient role label, chosen from the numeric role. Values outside 1 to 10 keep the
        // default "原告". A non-numeric role makes parseInt throw.
        String persion = "原告";
        switch (Integer.parseInt(datas.role)) {
            case 1:
                persion = "原告";
                break;
            case 2:
                persion = "被告";
                break;
            case 3:
                persion = "第三人";
                break;
            case 4:
                persion = "其他";
                break;
            case 5:
                persion = "补充受送达人信息";
                break;
            case 6:
                persion = "委托诉讼代理人";
                break;
            case 7:
                persion = "证人";
                break;
            case 8:
                persion = "鉴定人";
                break;
            case 9:
                persion = "勘验";
                break;
            case 10:
                persion = "翻译人员";
                break;
        }
        // For example, userName "A" with role "2" gives "受送达人：A(被告)".
        tv_sending.setText(String.format("受送达人：%s(%s)", datas.userName, persion));

        // The modify and send-again bar is hidden when the screen was opened by id; otherwise it
        // is shown only for status 2.
        if (!TextUtils.isEmpty(id)) {
            ll_status.setVisibility(View.GONE);
        } else {
            if (2 == datas.status) {
                ll_status.setVisibility(View.VISIBLE);
            } else {
                ll_status.setVisibility(View.GONE);
            }
        }
        setWebViewData(datas.text);
    }

    private void setWebViewData(String text) {
        // The pattern matches a literal backslash followed by n in the text, not a real newline,
        // and turns each into an HTML line break.
        text = text.replaceAll("\\\\n", "<br>");

        StringBuilder sb = new StringBuilder();
        sb.append("<html>").append("<body>").append(text).append("</body>").append("</html>");
        // The text is loaded as HTML with UTF-8 encoding and no base URL.
        wb_webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }

    private void getJudgeDocumentDetail(boolean showProgress) {
        // Prefers the id extra and falls back to the id of the passed record.
        String id = TextUtils.isEmpty(this.id) ? data.id : this.id;
        HttpClient.getInstance().getJudgeDocumentDetail(id, this, showProgress, new HttpClient.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(Bean response) {
                // Kept so the modify button can hand the server copy to the editor.
                rData = response.data;
                setViewData(rData);
            }
        });
    }

    @Override
    protected void onResume() {
        // JiXianCourt.isRefresh is a shared static flag; when it is set, returning to this screen
        // fetches the detail again.
        if (JiXianCourt.isRefresh) {
            getJudgeDocumentDetail(true);
        }
        super.onResume();
    }

    private void postSendAgainDocument() {
        // On success the screen closes; on error nothing happens and the user stays here.
        HttpClient.getInstance().postSendAgainDocument(data.id, SendingDocumentDetailActivity.this, true, new HttpClient.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(Bean response) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_modify://修改
                Intent intent = new Intent(SendingDocumentDetailActivity.this, EditWebActivity.class);
                // The editor is opened with type 3 and the last fetched detail.
                intent.putExtra("type", 3);
                intent.putExtra("data", rData);
                startActivity(intent);
                break;
            case R.id.btn_sendAgain://重新发送
                postSendAgainDocument();
                break;
            default:
                break;
        }
    }
}
