/*
 * Shows one internal request fetched by id and lets the viewer approve or refuse it. The id and
 * type extras are read in getData, and initView binds the views and starts
 * getInternalRequestDetails. The response goes to setViewData, which fills the header, picks the
 * avatar form, decides whether the yes/no bar shows and binds the data.flow entries into the
 * workflow list. Yes sends status "1" through putInternalRequest, while no first asks for a reason
 * in a dialog and sends status "2"; a successful submit closes the screen. onResume repeats the
 * fetch while JiXianCourt.isRefresh is set.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.view.ListViewForScrollView;
import com.prinevan.jixiancourtandroidapp.ui.view.RefuseFilingDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class InternalRequestDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView                          tv_help, tv_title, tv_dep, tv_content, tv_applicant,
            tv_time;
    private TextView                          tv_name, tv_updateTime, tv_avatar;
    private CircleImageView                   cimv_avatar;
    private LinearLayout                      ll_btn;
    private ListViewForScrollView             lv_workflow;
    /**
     * Request id taken from the launching intent and passed unchanged to both the detail fetch and
     * the status submit.
     */
    private String                            id;
    /**
     * Viewer role from the intent: "1" and "2" give read-only views, while any other value,
     * including null, lets a request with status 0 be answered.
     */
    private String                            type;

    public InternalRequestDetailsActivity() {
        super(R.layout.activity_internal_request_details);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("内部请示");
        // Views are bound before the fetch starts, so the response callback finds every field
        // already set.
        initView();
        getInternalRequestDetails();
    }

    private void initView() {
        tv_help = (TextView) findViewById(R.id.tv_help);
        // The help text stays visible until a response arrives, because setViewData hides it.
        tv_help.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_dep = (TextView) findViewById(R.id.tv_dep);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_applicant = (TextView) findViewById(R.id.tv_applicant);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        lv_workflow = (ListViewForScrollView) findViewById(R.id.lv_workflow);
        cimv_avatar = (CircleImageView) findViewById(R.id.cimv_avatar);
        tv_avatar = (TextView) findViewById(R.id.tv_avatar);
        tv_updateTime = (TextView) findViewById(R.id.tv_updateTime);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        findViewById(R.id.btn_yes).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
    }

    private void setViewData(Data data) {
        tv_help.setVisibility(View.GONE);
        tv_title.setText(data.title);
        tv_dep.setText(data.dep);
        tv_content.setText(data.text);
        tv_applicant.setText("申请人：" + data.user);
        tv_time.setText(CommonUtil.getStringTime(data.create_time, "yyyy年MM月dd日 HH:mm"));
        // Without an avatar path the circular image is replaced by a text badge built from the
        // applicant's name. With a path, the path is appended to JiXianCourt.IMAGE and loaded with
        // the logo as placeholder.
        if (TextUtils.isEmpty(data.avatar)) {
            cimv_avatar.setVisibility(View.GONE);
            tv_avatar.setVisibility(View.VISIBLE);
            // Names longer than two characters are cut to their last two, so a four-character name
            // keeps the characters at index 2 and 3; shorter names are shown whole.
            if (data.user.length() > 2) {
                tv_avatar.setText(data.user.substring(data.user.length() - 2));
            } else {
                tv_avatar.setText(data.user);
            }
        } else {
            cimv_avatar.setVisibility(View.VISIBLE);
            tv_avatar.setVisibility(View.GONE);
            JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + data.avatar, cimv_avatar,
                    R.mipmap.logo);
        }
        // "2" labels the request as the viewer's own and "1" names the applicant; in both cases
        // the answer buttons stay hidden.
        if ("2".equals(type)) {
            ll_btn.setVisibility(View.GONE);
            tv_name.setText("我发起的");
        } else if ("1".equals(type)) {
            ll_btn.setVisibility(View.GONE);
            tv_name.setText(data.user + "发起的");
        } else {
            // Only status 0 shows the yes/no bar; any other status hides it.
            if (data.status == 0) {
                ll_btn.setVisibility(View.VISIBLE);
            } else {
                ll_btn.setVisibility(View.GONE);
            }
            tv_name.setText(data.user + "发起的");
        }
        tv_updateTime.setText(CommonUtil.getStringTime(data.create_time, "yyyy年MM月dd日 HH:mm"));
        // Each flow step gets its own row, inflated from v_workflow_item and reused through
        // convertView. The row repeats the avatar rule above using the step's judge name.
        lv_workflow.setAdapter(new BaseListAdapter<Data>(data.flow, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.v_workflow_item, null);
                }
                final Data data = (Data) getItem(position);
                ViewHolder.get(convertView, R.id.v_);
                CircleImageView cimv_avatar = ViewHolder.get(convertView, R.id.cimv_avatar);
                TextView tv_avatar = ViewHolder.get(convertView, R.id.tv_avatar);
                TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
                ImageView imv_status = ViewHolder.get(convertView, R.id.imv_status);
                TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
                if (TextUtils.isEmpty(data.avatar)) {
                    cimv_avatar.setVisibility(View.GONE);
                    tv_avatar.setVisibility(View.VISIBLE);
                    if (data.judge.length() > 2) {
                        tv_avatar.setText(data.judge.substring(data.judge.length() - 2));
                    } else {
                        tv_avatar.setText(data.judge);
                    }
                } else {
                    cimv_avatar.setVisibility(View.VISIBLE);
                    tv_avatar.setVisibility(View.GONE);
                    JiXianCourt.getInstance().displayImage(
                            JiXianCourt.IMAGE + data.avatar,
                            cimv_avatar,
                            R.mipmap.logo);
                }

                // Step status -1 hides the icon, and 0, 1 and 2 each select their own icon
                // resource.
                if (data.status == -1) {
                    imv_status.setVisibility(View.GONE);
                } else if (data.status == 0) {
                    imv_status.setVisibility(View.VISIBLE);
                    imv_status.setImageResource(R.mipmap.dsh_2);
                } else if (data.status == 1) {
                    imv_status.setVisibility(View.VISIBLE);
                    imv_status.setImageResource(R.mipmap.yty_2);
                } else if (data.status == 2) {
                    imv_status.setVisibility(View.VISIBLE);
                    imv_status.setImageResource(R.mipmap.yjj_2);
                }
                tv_name.setText(data.judge);
                // Step rows show update_time, while the header shows create_time.
                tv_time.setText(CommonUtil.getStringTime(data.update_time, "yyyy年MM月dd日 HH:mm"));

                return convertView;
            }
        });
    }

    /**
     * Errors are ignored, leaving the views as initView set them, with the help text still shown.
     */
    private void getInternalRequestDetails() {
        HttpClient.getInstance().getInternalRequestDetails(id, this, true,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        setViewData(bean.data);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * status is "1" from the yes button with an empty reason, or "2" from the refusal dialog with
     * the dialog's text as reason.
     */
    private void putInternalRequest(String status, String reason) {
        HttpClient.getInstance().putInternalRequest(id, status, reason, this, true,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        // On success the activity finishes and returns to the previous screen. On
                        // error nothing happens and the buttons stay usable.
                        finish();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    @Override
    protected void onResume() {
        // The fetch repeats on resume only while this shared flag is true; the flag is read here
        // but not reset.
        if (JiXianCourt.isRefresh) {
            getInternalRequestDetails();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                putInternalRequest("1", "");
                break;
            case R.id.btn_no:
                // The refusal is sent only from the dialog's callback, carrying the text the
                // dialog returns as the reason.
                RefuseFilingDialog dialog = new RefuseFilingDialog(this,
                        new RefuseFilingDialog.OnCustomListener() {
                            @Override
                            public void onCustomListener(String content) {
                                putInternalRequest("2", content);
                            }
                        });
                dialog.setDialogTitle("拒绝理由");
                dialog.show();
                break;
        }
    }
}
