/*
 * Screen for adding (type 0) or editing (type 1) a hearing's time, hearing mode and courtroom
 * (forum). getData reads the intent extras, and initView binds the views and fills them from the
 * record. It then sets up the date picker and starts two async requests: the forum list, which
 * also resolves forumId by name when editing, and the juror list. Click handlers update tv_time,
 * forumId and forumType. The confirm button calls postCourtNotice (add, with an SMS prompt) or
 * putCourtNotice (edit), and either one closes the screen once the server replies successfully.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.SelectForumDialog;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;
import com.prinevan.jixiancourtandroidapp.ui.view.WheelPickerDialog;
import com.prinevan.jixiancourtandroidapp.ui.view.select_time.CustomDatePicker;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AddCourtNoticeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * datas fills the form, and its id is sent on submit. datas1 comes from the separate "data"
     * extra and is read only for the third-party text in edit mode.
     */
    private Datas datas, datas1;
    /**
     * 1 selects edit behaviour (title, prefill, PUT). 0 selects add.
     */
    private int type;
    private List<Datas> forumList = new ArrayList<>();
    private CustomDatePicker customDatePicker;
    private TextView tv_courtName, tv_forumName, tv_time, tv_third, tv_plaintiff, tv_defendant, tv_juror, tv_courtWay;
    private LinearLayout ll_forumName;
    /**
     * Forum id sent to the server: "0" for an online hearing, empty while no forum is chosen,
     * which blocks submit.
     */
    private String forumId = "";
    /**
     * Set only by the hearing-mode picker: "1" for offline, "2" for online. Only the add path
     * requires it.
     */
    private String forumType = "";
    /**
     * Id from the "id" extra, used only to load the juror list.
     */
    private String mId = "";

    public AddCourtNoticeActivity() {
        super(R.layout.activity_add_court_notice);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        datas = (Datas) getIntent().getSerializableExtra("datas");
        datas1 = (Datas) getIntent().getSerializableExtra("data");
        type = getIntent().getIntExtra("type", 0);
        mId = getIntent().getStringExtra("id");
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        if (type == 0) {
            setTitle("添加开庭时间");
        } else {
            setTitle("编辑开庭时间");
        }
        findViewById(R.id.ll_courtWay).setOnClickListener(this);
        tv_courtWay = (TextView) findViewById(R.id.tv_courtWay);
        ll_forumName = (LinearLayout) findViewById(R.id.ll_forumName);
        ll_forumName.setOnClickListener(this);
        findViewById(R.id.ll_time).setOnClickListener(this);
        tv_courtName = (TextView) findViewById(R.id.tv_courtName);
        tv_forumName = (TextView) findViewById(R.id.tv_forumName);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_third = (TextView) findViewById(R.id.tv_third);
        tv_plaintiff = (TextView) findViewById(R.id.tv_plaintiff);
        tv_defendant = (TextView) findViewById(R.id.tv_defendant);
        tv_juror = (TextView) findViewById(R.id.tv_juror);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        // setViewData must run before initDatePicker so that an existing hearing time is already
        // in tv_time and is not overwritten with the current time.
        setViewData(datas);
        initDatePicker();
        // datas must be present here, since its ct_id keys the forum list request.
        getForumList(datas.ct_id);
        getSelectJurorList(mId);
    }

    private void setViewData(Datas bean) {
        if (bean == null) {
            return;
        }
        tv_courtName.setText(bean.court);
        if (type == 1) {
            // Any forum value other than the online label counts as offline, so the forum row is
            // shown with that name.
            if (!"线上开庭".equals(bean.forum)) {
                tv_courtWay.setText("线下开庭");
                ll_forumName.setVisibility(View.VISIBLE);
                tv_forumName.setText(bean.forum);
            } else {
                tv_courtWay.setText("线上开庭");
                ll_forumName.setVisibility(View.GONE);
            }
            // In edit mode forumId is pre-filled with "0" for an online hearing so putCourtNotice
            // passes its check without reopening the pickers. An offline hearing gets its forum id
            // from the forum list, by name, in getForumList. forumType stays empty, which is why
            // only the add path checks it.
            forumId = "线上开庭".equals(bean.forum) ? "0" : "";
        }
        // A court_time of "0" means no time is set. tv_time then stays empty and initDatePicker
        // fills in the current time.
        if (!"0".equals(bean.court_time)) {
            tv_time.setText(CommonUtil.getStringTime(bean.court_time, "yyyy-MM-dd HH:mm"));
        }
        // Add mode takes the third party from datas and edit mode takes it from datas1. Null or
        // empty shows the "(无)" placeholder.
        if (type == 0) {
            tv_third.setText(bean.third == null || bean.third.isEmpty() ? "(无)" : bean.third);
        } else {
            tv_third.setText(datas1.third == null || datas1.third.isEmpty() ? "(无)" : datas1.third);
        }
        String plaintiff = bean.accuserName;
        tv_plaintiff.setText(plaintiff);
        String defendant = bean.accusedName;
        tv_defendant.setText(defendant);
    }

    private void initDatePicker() {
        // Times are handled in seconds because getStringTime is given second-based timestamp
        // strings here.
        long time = System.currentTimeMillis() / 1000;//当前时间戳
        long day = 3600 * 24;//一天时间戳
        String beginTime = CommonUtil.getStringTime((time + day * 0) + "", "yyyy-MM-dd HH:mm");
        // The picker range runs from now to 3652 days later: 3652 × 86400 = 315,532,800 seconds
        // added to the current time.
        String endTime = CommonUtil.getStringTime((time + day * 3652) + "", "yyyy-MM-dd HH:mm");
        if (TextUtils.isEmpty(tv_time.getText().toString())) {
            tv_time.setText(beginTime);
        }
        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_time.setText(time);
            }
        }, beginTime, endTime);
        // Enables hour and minute selection, matching the "yyyy-MM-dd HH:mm" format used on
        // submit.
        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(true);
    }

    private void getSelectJurorList(String id) {
        HttpClient.getInstance().getJurorList(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // An empty result leaves the juror field as it was.
                if (response.datas.size() == 0) {
                    return;
                }
                List<String> list = new ArrayList<>();
                for (Datas data : response.datas) {
                    list.add(String.format("%s(%s)", data.name, data.role));
                }
                // Produces comma-joined text. For example, entries A/x and B/y give "[A(x), B(y)]"
                // from toString, which becomes "A(x),B(y)". Spaces inside names are removed as
                // well.
                tv_juror.setText(list.toString().replace("[", "").replace("]", "").replaceAll(" ", ""));
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Tag", "Error");
            }
        });
    }

    private void getForumList(String ctId) {
        HttpClient.getInstance().getForumList(ctId, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                /**
                 * 要清空当前集合重新添加
                 */
                forumList.clear();
                forumList.addAll(response.datas);
                // In edit mode with an offline forum, forumId is found by matching titles against
                // the displayed name. If several titles match, the last one wins.
                if (type == 1 && TextUtils.isEmpty(forumId)) {
                    for (Datas forum : forumList) {
                        if (TextUtils.equals(forum.ft_title, tv_forumName.getText())) {
                            forumId = forum.ft_id;
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * 开庭通知（安排开庭）
     */
    private void postCourtNotice() {
        // The add path needs both a hearing mode and a forum id. The mode can only come from the
        // picker.
        if (TextUtils.isEmpty(forumType)) {
            toast("请选择开庭方式");
            return;
        }
        if (TextUtils.isEmpty(forumId)) {
            toast("请选择法庭");
            return;
        }
        // The yes/no answer from the dialog is passed as the SMS-reminder flag of the request.
        new TipsDialog(this, "", "是否短信提醒?", null).setOnChoseListener(new TipsDialog.OnTipsOnChoseListener() {
            @Override
            public void chose(boolean isChoose) {
                // The displayed time string is converted back to a timestamp with the same pattern
                // the picker writes.
                HttpClient.getInstance().postCourtNotice(datas.id, CommonUtil.getTimeStamp(tv_time.getText().toString(), "yyyy-MM-dd HH:mm"), forumId, isChoose, AddCourtNoticeActivity.this, true, new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean response) {
                        finish();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
            }
        }).setSureAndCancel("是", "否");

    }
    /**
     * 开庭通知（修改开庭）
     */
    private void putCourtNotice() {
        // Edit checks only forumId, which setViewData may already have set to "0" for online
        // hearings.
        if (TextUtils.isEmpty(forumId)) {
            toast("请选择法庭");
            return;
        }
        HttpClient.getInstance().putCourtNotice(datas.id, CommonUtil.getTimeStamp(tv_time.getText().toString(), "yyyy-MM-dd HH:mm"), forumId, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time:
                //日期格式为yyyy-MM-dd HH:mm
                customDatePicker.show(tv_time.getText().toString());
                break;
            case R.id.btn_sure:
                if (type == 1) {
                    putCourtNotice();
                } else {
                    postCourtNotice();
                }
                break;
            case R.id.ll_courtWay:
                // Choosing offline clears the forum id and name, so a forum must be picked again.
                // Choosing online sets id "0" and hides the forum row.
                new WheelPickerDialog(this, CommonUtil.getCourtWay(), (text, position) -> {
                    tv_courtWay.setText(text);
                    if ("线下开庭".equals(text)) {
                        ll_forumName.setVisibility(View.VISIBLE);
                        forumId = "";
                        tv_forumName.setText("");
                        forumType="1";
                    } else {
                        ll_forumName.setVisibility(View.GONE);
                        forumId = "0";
                        forumType="2";
                    }
                }).setDialogTitle("选择开庭方式");
                break;

            case R.id.ll_forumName:
                // The list holds whatever getForumList has loaded so far and is empty before its
                // response arrives.
                SelectForumDialog dialog = new SelectForumDialog(this, forumList, (name, id) -> {
                    tv_forumName.setText(name);
                    forumId = id;
                });
                dialog.setTitle("选择法官");
                dialog.show();
                break;

        }
    }
}
