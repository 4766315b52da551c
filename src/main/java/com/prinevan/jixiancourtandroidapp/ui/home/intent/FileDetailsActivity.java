/*
 * Shows the details of one official document: a PDF of its text, sender and approver avatars,
 * times and a status icon, and lets an approver pass or reject it. getData reads the document id
 * and a list-type code from the intent. initView binds the views and starts getFileDetails, whose
 * response is handed to setViewData to fill the screen. When type is "0" the approve/reject
 * buttons are shown; they call putFile, which sends the decision and closes the screen on success.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.RefuseFilingDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @description 公文详情
 */
public class FileDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Document id taken from the "id" extra in getData; getFileDetails and putFile both send it,
     * so it has to be read before initView starts the request.
     */
    private String id;
    /**
     * 0代表待审核，1代表已审核，2代表我发起的
     */
    private String type;
    private WebView web_view;
    private ProgressBar progressBar;
    /**
     * Made visible in initView and hidden only at the end of setViewData, so it stays on screen
     * until a details response has been applied.
     */
    private TextView tv_help;

    private CircleImageView cimv_mine;
    private CircleImageView cimv_approver;

    private TextView tv_name;
    private TextView tv_approverAvatar;
    private TextView tv_avatar;
    private TextView tv_timeMine;
    private TextView tv_approverName;
    private TextView tv_approverTime;
    private ImageView imv_status;
    private LinearLayout ll_workflow;
    private LinearLayout ll_btn;

    public FileDetailsActivity() {
        super(R.layout.activity_file_details);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // Both extras are strings; a missing extra leaves the field null.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views are bound before the request starts so the response callback can write into them.
        setTitle("公文详情");
        initView();
        getFileDetails();
    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        web_view = findViewById(R.id.web_view);
        tv_help = findViewById(R.id.tv_help);
        tv_help.setVisibility(View.VISIBLE);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setMax(100);
        cimv_mine = findViewById(R.id.cimv_mine);
        cimv_approver = findViewById(R.id.cimv_approver);
        tv_name = findViewById(R.id.tv_name);
        tv_approverAvatar = findViewById(R.id.tv_approverAvatar);
        tv_avatar = findViewById(R.id.tv_avatar);
        tv_timeMine = findViewById(R.id.tv_timeMine);

        tv_approverName = findViewById(R.id.tv_approverName);
        imv_status = findViewById(R.id.imv_status);
        tv_approverTime = findViewById(R.id.tv_approverTime);
        ll_workflow = findViewById(R.id.ll_workflow);
        ll_btn = findViewById(R.id.ll_btn);
        // Both buttons go to onClick, which tells them apart by view id.
        findViewById(R.id.btn_yes).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
    }

    private void setViewData(Data data) {

        // The PDF address is JiXianCourt.IMAGE followed by the relative path in data.text.
        CommonUtil.loadPDFWebView(web_view, JiXianCourt.IMAGE + data.text, progressBar);

        // 发起人头像
        if (TextUtils.isEmpty(data.own_avatar)) {
            cimv_mine.setVisibility(View.GONE);
            tv_avatar.setVisibility(View.VISIBLE);
            // With no avatar, the text badge shows the last two characters of the name: "张三丰"
            // (length 3) gives substring(1) = "三丰". Names of two characters or fewer, or null, are
            // passed to setText unchanged.
            if (data.own != null && data.own.length() > 2) {
                tv_avatar.setText(data.own.substring(data.own.length() - 2));
            } else {
                tv_avatar.setText(data.own);
            }
        } else {
            cimv_mine.setVisibility(View.VISIBLE);
            tv_avatar.setVisibility(View.GONE);
            JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + data.own_avatar, cimv_mine, R.mipmap.logo);
        }
        // create_time is the sending time; the approver row below uses update_time in the same
        // format.
        tv_timeMine.setText(CommonUtil.getStringTime(data.create_time, "yyyy年MM月dd日 HH:mm"));

        // Same fallback as the sender: the last two characters of the approver name when there is
        // no avatar path.
        if (TextUtils.isEmpty(data.judge_avatar)) {
            cimv_approver.setVisibility(View.GONE);
            tv_approverAvatar.setVisibility(View.VISIBLE);
            if (data.judge != null && data.judge.length() > 2) {
                tv_approverAvatar.setText(data.judge.substring(data.judge.length() - 2));
            } else {
                tv_approverAvatar.setText(data.judge);
            }
        } else {
            cimv_approver.setVisibility(View.VISIBLE);
            tv_approverAvatar.setVisibility(View.GONE);
            JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + data.judge_avatar, cimv_approver, R.mipmap.logo);
        }
        tv_approverName.setText(data.judge);

        // Status 0, 1 and 2 map to the pending, passed and rejected icons; any other value leaves
        // the icon from the layout.
        if (data.status == 0) {
            imv_status.setImageResource(R.mipmap.dsh_2);
        } else if (1 == data.status) {
            imv_status.setImageResource(R.mipmap.yty_2);
        } else if (2 == data.status) {
            imv_status.setImageResource(R.mipmap.yjj_2);
        }

        if ("2".equals(type)) {
            tv_name.setText("我发起的");
        } else {
            tv_name.setText(data.own + "发起的");
        }

        tv_approverTime.setText(CommonUtil.getStringTime(data.update_time, "yyyy年MM月dd日 HH:mm"));
        // Only the pending list ("0") gets the action buttons; every other type shows the approval
        // workflow row instead.
        if ("0".equals(type)) {
            ll_workflow.setVisibility(View.GONE);
            ll_btn.setVisibility(View.VISIBLE);
        } else {
            ll_workflow.setVisibility(View.VISIBLE);
            ll_btn.setVisibility(View.GONE);
        }
        tv_help.setVisibility(View.GONE);
    }

    /**
     * 查看单个公文的详情
     */
    private void getFileDetails() {
        HttpClient.getInstance().getFileDetails(id, FileDetailsActivity.this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // The details arrive in bean.data, a single object rather than a list.
                setViewData(bean.data);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * 审批公文
     *
     * @param status 1是通过，2是拒绝
     * @param comment status为2的拒绝理由
     */
    private void putFile(String status, String comment) {
        // Status "1" passes and "2" rejects; comment is only meaningful for a rejection and is
        // empty for a pass.
        HttpClient.getInstance().putFile(id, status, comment, FileDetailsActivity.this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // Closing on success returns to the list that opened this screen.
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no:
                // A rejection first asks for a reason; the request goes out only when the dialog
                // reports the entered text.
                RefuseFilingDialog refuseFilingDialog = new RefuseFilingDialog(FileDetailsActivity.this, new RefuseFilingDialog.OnCustomListener() {
                    @Override
                    public void onCustomListener(String str) {
                        // The text from the dialog becomes the rejection comment.
                        putFile("2", str);
                    }
                });
                refuseFilingDialog.setDialogTitle("拒绝理由");
                refuseFilingDialog.show();
                break;
            case R.id.btn_yes:
                // A pass needs no reason, so an empty comment is sent straight away.
                putFile("1", "");
                break;
        }
    }
}
