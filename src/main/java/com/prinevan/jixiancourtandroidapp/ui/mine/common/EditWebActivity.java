/*
 * Hosts a rich-text editor page in a WebView to add a document, edit one, edit a sent one or close
 * a case, the mode being the "type" extra. The page loads from the web host, and once it has
 * finished loading the starting text is pushed into it through the page's set function. Saving
 * goes the other way: Java calls the page's get function, and the page hands the edited text back
 * through the JSJoin bridge registered as "test". Its get method dispatches on type to add (1),
 * edit (2), edit a sent document (3) or close the case (4). Closing also needs a method picked
 * from the status menu, which sets mCaseType and roleName before putCloseCase runs.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.model.dto.InfoDto;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.judge.ManageCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;
import com.prinevan.jixiancourtandroidapp.ui.view.WebChromeClientProgress;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EditWebActivity extends BaseActivity implements View.OnClickListener{
    private WebView wb_webView;
    private TextView menu_all, menu_one, menu_two, menu_three,tv_keep;
    private ProgressBar mLoadingProgress;
    /**
     * The extras data, datas, info and id are optional at load time, but each mode dereferences
     * some of them: data for every save, datas for adding without an id and for closing, infoDto
     * for editing.
     */
    private Datas datas;
    private InfoDto infoDto;
    /**
     * type is the editor mode from the intent; mCaseType stays 0 until a closing method is picked,
     * and putCloseCase rejects 0.
     */
    private int type, mCaseType;
    private String url = JiXianCourt.WEB + "/UEditor/";
    private String roleName, mId = "";
    private LinearLayout ll_status;
    private Data data;

    @Override
    protected void getData(Bundle intent) {
        data = (Data) getIntent().getSerializableExtra("data");
        datas = (Datas) getIntent().getSerializableExtra("datas");
        infoDto = (InfoDto) getIntent().getSerializableExtra("info");
        type = getIntent().getIntExtra("type", 0);
        mId = getIntent().getStringExtra("id");
    }

    public EditWebActivity() {
        super(R.layout.activity_edit_web);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("编辑文书");
        ll_status = findViewById(R.id.ll_status);
        // The closing-method panel starts hidden. Only the keep button in mode 4 or a menu click
        // changes that.
        ll_status.setVisibility(View.GONE);
        menu_all = findViewById(R.id.menu_all);
        menu_all.setOnClickListener(this);
        menu_one = findViewById(R.id.menu_one);
        menu_one.setOnClickListener(this);
        menu_two = findViewById(R.id.menu_two);
        menu_two.setOnClickListener(this);
        menu_three = findViewById(R.id.menu_three);
        menu_three.setOnClickListener(this);
        mLoadingProgress = findViewById(R.id.progressBarLoading);
        mLoadingProgress.setMax(100);
        wb_webView = findViewById(R.id.wb_webView);
        wb_webView.getSettings().setJavaScriptEnabled(true);//支持js调用
        wb_webView.getSettings().setSupportZoom(true); // 设为false可以阻止显示缩放按钮
        wb_webView.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮，支持缩放
        wb_webView.getSettings().setUseWideViewPort(true); // 将图片调整到适合webView的大小
        wb_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb_webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        wb_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.setWebChromeClient(new WebChromeClientProgress(mLoadingProgress));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs once the editor page has loaded and its set function exists. With no data
                // the editor is filled with an empty string.
                setViewData(data == null ? "" : data.text);
            }
        });
        wb_webView.setWebChromeClient(new WebChromeClientProgress(mLoadingProgress));
        wb_webView.loadUrl(url);
        // The page reaches this bridge through the global name test, so the editor page's script
        // must use the same name.
        wb_webView.addJavascriptInterface(new JSJoin(), "test");
        tv_keep = findViewById(R.id.tv_keep);
        tv_keep.setOnClickListener(v -> {
            // In mode 4 the button only shows or hides the closing-method panel; the content is
            // fetched later, when a method is picked.
            if (type == 4) {
                if (ll_status.getVisibility() == View.VISIBLE) {
                    ll_status.setVisibility(View.GONE);
                }else {
                    ll_status.setVisibility(View.VISIBLE);
                }
            }else {
                // The value handed to this callback is not used; the edited text arrives through
                // JSJoin.get instead.
                wb_webView.evaluateJavascript("javascript:get()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
        // Sets the button caption per mode; any other type keeps the caption from the layout.
        switch (type) {
            case 1:
                tv_keep.setText("保存");
                break;
            case 2:
                tv_keep.setText("修改");
                break;
            case 3:
                tv_keep.setText("修改");
                break;
            case 4:
                tv_keep.setText("结案");
                break;
        }
    }

    public void setViewData(String content){
        // Mode 4 with no template text only warns; the empty string is still pushed, which clears
        // the editor.
        if( 4 == type && TextUtils.isEmpty(content) ){
            toast("该类型暂无模板~~~");
        }
        // JSONObject.quote turns the text into a quoted, escaped JavaScript string literal, so
        // quotes and newlines in it cannot break the call. For example, say "hi" becomes set("say
        // \"hi\"").
        wb_webView.evaluateJavascript("javascript:set(" + JSONObject.quote(content) + ")", null);
    }

    private void putEditSendingDocument(String content) {
        if (TextUtils.isEmpty(content)) {
            toast("内容不能为空");
            return;
        }
        // Needs data from the intent: the sent document is updated by its own id and title, and on
        // success the page closes without setting a result.
        HttpClient.getInstance().putEditSendingDocument(data.id, data.title, content, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void postAddDocument(String content, boolean isShow) {
        if (TextUtils.isEmpty(content)) {
            toast("内容不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("title", data.title);
        map.put("text", content);
        // The case id comes from the "id" extra when that is non-empty, otherwise from datas, so
        // one of the two must be supplied.
        map.put("csId", TextUtils.isEmpty(mId) ? datas.id : mId);
        HttpClient.getInstance().postAddDocument(map, this, isShow, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // The caller receives, as the "info" result extra, the new document id from the
                // response paired with the title.
                InfoDto infoDto = new InfoDto();
                infoDto.id=response.data.id;
                infoDto.name=data.title;
                Intent intent = new Intent();
                intent.putExtra("info", infoDto);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showLongToast(error.getMessage());
            }
        });
    }

    private void putEditDocument(String content, boolean isShow) {
        Log.e("------", "1");
        if (TextUtils.isEmpty(content)) {
            toast("内容不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("title", data.title);
        map.put("text", content);
        // Updates the document whose id came in the "info" extra, then returns that id with the
        // current title as the result.
        HttpClient.getInstance().putDocument(infoDto.id, map, this, isShow, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                Log.e("------", "2");
                InfoDto infoDtoq = new InfoDto();
                infoDtoq.id=infoDto.id;
                infoDtoq.name=data.title;
                Intent intent = new Intent();
                intent.putExtra("info", infoDtoq);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void putCloseCase(String content) {
        // An empty title falls back to a default document name before it is sent.
        if (TextUtils.isEmpty(data.title)) {
            data.title = "裁判文书";
        }
        if (mCaseType == 0) {
            toast("请选择结案方式");
            return;
        }
        // Methods 1 and 4 need a court_time other than "0" before the case can be closed. Methods
        // 2 and 3 skip this check and always close with empty content.
        if ((mCaseType == 1 || mCaseType == 4) && "0".equals(datas.court_time)) {
            toast("该案件未开过庭，无法结案！");
            return;
        }
        // Two dialogs run in order: the first confirms the chosen method by name, and the second
        // asks about an SMS reminder, whose answer goes to the server as isRemind.
        new TipsDialog(this, "", "是否以" + roleName + "方式结案。", () -> {
            TipsDialog tipsDialog = new TipsDialog(this, "", "是否短信提醒?", null);
            tipsDialog.setOnChoseListener(isRemind -> {
                HttpClient.getInstance().putCloseCase(datas.id, data.title, content, mCaseType, isRemind, this, true, new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean response) {
                        // On success, the activity held in ManageCaseActivity.activity is finished
                        // when it is set, and then this page is finished too.
                        if (ManageCaseActivity.activity != null) {
                            ManageCaseActivity.activity.finish();
                        }
                        finish();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            });
            tipsDialog.setSureAndCancel("是", "否");
        });
    }

    /**
     * Exposed to the editor page's JavaScript; only its methods marked JavascriptInterface can be
     * called from the page.
     */
    class JSJoin {
        //这里的方法名和js定义的方法一致
        @JavascriptInterface
        public void get(String content) {
            //获取到js获取到的数据
            Log.e("keep------", content);
            Log.e("type------", type + "");
            // called on the WebView's bridge thread; the handlers show toasts and dialogs
            runOnUiThread(() -> {
                // type is read when the callback runs, so the save action always follows the mode
                // this page was opened in.
                switch (type){
                    case 1:
                        postAddDocument(content, true);
                        break;
                    case 2:
                        Log.e("------", "0");
                        putEditDocument(content, true);
                        break;
                    case 3:
                        putEditSendingDocument(content);
                        break;
                    case 4:
                        putCloseCase(content);
                        break;
                }
            });
        }

        @JavascriptInterface
        public void set(String content) {
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_all:
                // Methods 1 and 4 first pull the edited text from the editor, and it reaches
                // putCloseCase through JSJoin.get. Methods 2 and 3 call putCloseCase at once with
                // no text.
                mCaseType = 1;
                roleName = "判決";
                wb_webView.evaluateJavascript("javascript:get()", s -> {
                });
                break;
            case R.id.menu_one:
                mCaseType = 2;
                roleName = "调解";
                putCloseCase("");
                break;
            case R.id.menu_three:
                mCaseType = 4;
                roleName = "其他";
                wb_webView.evaluateJavascript("javascript:get()", s -> {
                });
                break;
            case R.id.menu_two:
                mCaseType = 3;
                roleName = "撤销";
                putCloseCase("");
                break;
        }
        // Any menu click leaves the panel visible, whatever its state before.
        ll_status.setVisibility(View.VISIBLE);

    }
}
