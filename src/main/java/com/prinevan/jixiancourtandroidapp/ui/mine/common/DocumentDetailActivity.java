/*
 * Displays one document's name, case number, update time and HTML body, the body in a WebView,
 * with a download action and a button that opens the signing screen. The role, together with the
 * "type" extra, picks which of three detail endpoints is called; all three feed the same
 * setViewData, which also decides whether the sign button is enabled. The detail is requested in
 * initView and again in every onResume, so it is reloaded after returning from the signing screen.
 * An RxBus subscription closes the page on message code 1010 and is disposed in onDestroy.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.common;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.autograph.AutographActivity;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.prinevan.jixiancourtandroidapp.util.rxBus.RxBus;
import com.prinevan.jixiancourtandroidapp.util.rxBus.RxBusBaseMessage;

import io.reactivex.disposables.Disposable;

public class DocumentDetailActivity extends BaseActivity {
    private TextView tv_caseName,tv_caseCode,tv_time;
    private WebView wb_webView;
    private String id;
    /**
     * Holds only the last download response; detail responses go straight to setViewData and are
     * not stored here.
     */
    private Data data;
    /**
     * Defaults to 0 when the caller passes no "type", as when opened from the case document list.
     */
    private int mType;
    private Disposable disposable;

    public DocumentDetailActivity() {
        super(R.layout.activity_document_detail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Role "2" uses the lawyer endpoint. Role "1" uses the judge endpoint unless type is 3, in
        // which case it uses the user endpoint. Role "3" uses the user endpoint. Any other role
        // requests nothing here.
        if ("2".equals(JiXianCourt.getInstance().getRole())){
            getLawyerDocumentDetail(true);
        }else if ("1".equals(JiXianCourt.getInstance().getRole())) {
            if (mType != 3) {
                getJudgeDocumentDetail(true);
            }else {
                getDocumentDetail(true);
            }
        } else if ("3".equals(JiXianCourt.getInstance().getRole())){
            getDocumentDetail(true);
        }
    }

    @Override
    protected void getData(Bundle intent) {
        id = getIntent().getStringExtra("id");
        mType = getIntent().getIntExtra("type", 0);
    }

    private void initRxBus() {
        // Close this page when the close-activity message (code 1010) arrives
        disposable = RxBus.getInstanceBus().doSubscribe(RxBusBaseMessage.class, rxBusBaseMessage -> {
            if (rxBusBaseMessage.getCode() == 1010)
                finish();
        });
        // Registering the disposable with the bus under this activity ties the subscription to
        // this page, besides the dispose in onDestroy.
        RxBus.getInstanceBus().addSubscription(this, disposable);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("文书详情");
        initView();
        initRxBus();
        if("2".equals(JiXianCourt.getInstance().getRole())){
            getLawyerDocumentDetail(true);
        }else if("1".equals(JiXianCourt.getInstance().getRole())) {
            if (mType != 3) {
                getJudgeDocumentDetail(true);
            }else {
                getDocumentDetail(true);
            }
        }else if("3".equals(JiXianCourt.getInstance().getRole())){
            // Unlike onResume, initView also loads the user detail for any other role when type is
            // 3.
            getDocumentDetail(true);
        }else if (mType == 3){
            getDocumentDetail(true);
        }
        findViewById(R.id.tv_download).setOnClickListener(v -> {
            postDownloadDocument();
        });
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // The signing screen receives the same document id this page was opened with.
            Intent intent = new Intent(DocumentDetailActivity.this, AutographActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        });
    }

    private void initView() {
        wb_webView = findViewById(R.id.wb_webView);
        tv_caseName = findViewById(R.id.tv_caseName);
        tv_caseCode = findViewById(R.id.tv_caseCode);
        tv_time = findViewById(R.id.tv_time);
        WebSettings settings = wb_webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js调用
        settings.setSupportZoom(true);//设为false可以阻止显示缩放按钮
        settings.setBuiltInZoomControls(true);//设置显示缩放按钮，支持缩放
        settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN) ;
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
    }

    private void setViewData(Data data){
        tv_caseName.setText(data.name);
        tv_caseCode.setText("案号："+ data.code);
        // The sign button is disabled for roles "1" and "5" whatever the status, and for role "3"
        // once the document status is 1. For example, role "3" with status 0 takes the else branch
        // and the button is enabled.
        if ((1 == data.status && "3".equals(JiXianCourt.getInstance().getRole())) ||
                "1".equals(JiXianCourt.getInstance().getRole()) || "5".equals(JiXianCourt.getInstance().getRole())) {
             findViewById(R.id.tv_sure).setEnabled(false);
            findViewById(R.id.tv_sure).setBackgroundResource(R.drawable.bg_t868686_raduis_5);
        }else {
            findViewById(R.id.tv_sure).setEnabled(true);
        }
        // update_time is formatted with the pattern yyyy-MM-dd HH:mm before display.
        tv_time.setText(CommonUtil.getStringTime(data.update_time,"yyyy-MM-dd HH:mm"));
        setWebViewData(data.text);
    }

    private void setWebViewData(String contentStr){
        // The pattern matches a literal backslash followed by n, not a real newline, so stored
        // text such as a\nb renders as a<br>b.
        String content = contentStr.replaceAll("\\\\n","<br>");
        // 字符串拼接
        StringBuilder sb = new StringBuilder("<html>");
        sb.append("<body>");
        sb.append(content);
        sb.append("</body>");
        sb.append("</html>");
        // The body is loaded as UTF-8 HTML with no base URL, so relative links inside it have
        // nothing to resolve against.
        wb_webView.loadDataWithBaseURL(null, content, "text/html",  "utf-8", null);
    }

    private void postDownloadDocument(){
        HttpClient.getInstance().postDownloadDocument(id,this,true,new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // The response is kept in the field because its path and title feed the download;
                // the file URL is the server host followed by the returned path.
                data = response.data;
                CommonUtil.download(DocumentDetailActivity.this,JiXianCourt.HOST+data.path,data.title);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void getJudgeDocumentDetail(boolean isShow) {
        HttpClient.getInstance().getJudgeDocumentDetail(id,this,isShow,new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                setViewData(response.data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void getLawyerDocumentDetail(boolean isShow) {
        HttpClient.getInstance().getLawyerDocumentDetail(id,this,isShow,new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                setViewData(response.data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void getDocumentDetail(boolean isShow) {
        HttpClient.getInstance().getUserDocumentDetail(id,this,isShow,new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                setViewData(response.data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable is assigned only in initRxBus, so it is still null if that has not run.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
