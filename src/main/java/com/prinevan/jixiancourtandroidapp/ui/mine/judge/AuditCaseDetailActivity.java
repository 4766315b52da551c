/*
 * Loads one case by id and shows it as read-only detail: court, case code and name, the plaintiff,
 * defendant and third-party rows, the claim texts and the indictment images. A separate fee-list
 * request sets the label and state of the payment button, which opens a dialog that posts a fee
 * and deadline. The other action button opens AgreeFilingActivity for users whose judge flag is
 * "true", passing the loaded case. A static reference to the live instance lets
 * AgreeFilingActivity close this screen after a decision. onResume reloads the detail while
 * JiXianCourt.isRefresh is set.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseImageAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.OnlineFilingActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.AddPaymentDialog;
import com.prinevan.jixiancourtandroidapp.ui.view.GridViewForScrollView;
import com.prinevan.jixiancourtandroidapp.ui.view.ListViewForScrollView;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditCaseDetailActivity extends BaseActivity implements View.OnClickListener {

    private GridViewForScrollView gv_indictment;

    private ListViewForScrollView lv_plaintiff;//原告
    private ListViewForScrollView lv_defendant;//被告
    private ListViewForScrollView lv_third;//第三人

    private TextView tv_caseCode;//案号
    private TextView tv_caseName;//案由

    private TextView tv_caseTarget;//诉讼标的
    private TextView tv_litigationRequest;//诉讼请求
    private TextView tv_factsReasons;//事实和理由
    private TextView tv_courtName;//法院名称

    private List<Datas> datas;
    /**
     * The last loaded case, kept so gotoAgreeFilingActivity can pass it on; it stays null until
     * the detail response arrives, and AgreeFilingActivity closes itself when given null.
     */
    private Data data;

    private String id;

    private Button btn_agreeFiling;

    /**
     * Set in initView and cleared in onDestroy; other screens use it to finish this one.
     */
    public static AuditCaseDetailActivity auditCaseDetailActivity;
    private AddPaymentDialog addPaymentDialog;

    public AuditCaseDetailActivity() {
        super(R.layout.activity_audit_case_detail);
    }

    @Override
    protected void getData(Bundle bundle) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView(Bundle bundle) {
        setTitle("案件详情");

        auditCaseDetailActivity = this;

        initView();
        // The fee and detail requests are independent, so their responses may arrive in any order.
        getFeeList();
        getAuditCaseDetail(true);
        // The edit button stays hidden until setViewData finds status 2.
        findViewById(R.id.btn_edt).setOnClickListener(v -> {
            Intent intent = new Intent(this, OnlineFilingActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        });

    }


    private void initView() {

        tv_courtName = (TextView) findViewById(R.id.tv_courtName);

        tv_caseCode = (TextView) findViewById(R.id.tv_caseCode);
        tv_caseName = (TextView) findViewById(R.id.tv_caseName);

        lv_plaintiff = (ListViewForScrollView) findViewById(R.id.lv_plaintiff);
        lv_defendant = (ListViewForScrollView) findViewById(R.id.lv_defendant);
        lv_third = (ListViewForScrollView) findViewById(R.id.lv_third);

        tv_caseTarget = (TextView) findViewById(R.id.tv_caseTarget);
        tv_litigationRequest = (TextView) findViewById(R.id.tv_litigationRequest);
        tv_factsReasons = (TextView) findViewById(R.id.tv_factsReasons);

        gv_indictment = (GridViewForScrollView) findViewById(R.id.gv_indictment);
        gv_indictment.setNumColumns(3);

        btn_agreeFiling = (Button) findViewById(R.id.btn_agreeFiling);

        btn_agreeFiling.setOnClickListener(this);
        findViewById(R.id.btn_refuseFiling).setOnClickListener(this);

    }

    private void setViewData(Data data) {
        // The time row shows only when registerTime is at least 9 characters long, but the
        // formatted text is set either way.
        findViewById(R.id.tv_castCreateTime).setVisibility(data.registerTime != null && data.registerTime.length() >= 9 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_castCreateTime)).setText(MessageFormat.format("立案时间：{0}", CommonUtil.dateFormat("yyyy-MM-dd HH:mm:ss", data.registerTime)));
        this.data = data;
        if (data.status == 2) {
            findViewById(R.id.btn_edt).setVisibility(View.VISIBLE);
        }
        tv_courtName.setText(data.court);
        // The case code is shown only when type is "1"; otherwise tv_caseCode keeps the visibility
        // from the layout.
        if ("1".equals(data.type)) {
            tv_caseCode.setVisibility(View.VISIBLE);
            tv_caseCode.setText(String.format("案号：%s", data.code));
        }
        tv_caseName.setText(data.name);

        // The three party lists use different row layouts but share setItemView for binding, and
        // recycled rows are reused as convertView.
        lv_plaintiff.setAdapter(new BaseListAdapter<Data>(data.accuser, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflater.inflate(R.layout.case_plaintiff_item,
                            null);
                }
                Data item = (Data) getItem(i);
                setItemView(item, view);
                return view;
            }
        });

        lv_defendant.setAdapter(new BaseListAdapter<Data>(data.accused, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflater.inflate(R.layout.case_defendant_item,
                            null);
                }
                Data item = (Data) getItem(i);
                setItemView(item, view);
                return view;
            }
        });

        lv_third.setAdapter(new BaseListAdapter<Data>(data.third, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflater.inflate(R.layout.judge_case_defendant_item,
                            null);
                }
                Data item = (Data) getItem(i);
                setItemView(item, view);
                return view;
            }
        });

        tv_caseTarget.setText(data.subject);
        tv_litigationRequest.setText(data.claim);
        tv_factsReasons.setText(data.fact);

        gv_indictment.setAdapter(new BaseImageAdapter(CommonUtil.getImageList(data.indictment, -1), this));

    }

    private void getAuditCaseDetail(boolean isLooding) {

        // isLooding is passed to HttpClient, and both current callers pass true; errors leave the
        // previous content on screen.
        HttpClient.getInstance().getAuditCaseDetail(id, this, isLooding, new HttpClient.ResponseListener() {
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
        // Cleared only when it still points to this instance, so destroying an older screen does
        // not drop a newer one.
        if (auditCaseDetailActivity == this) {
            auditCaseDetailActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The flag is read here but not reset, so each resume reloads while it stays true.
        if (JiXianCourt.isRefresh) {
            getAuditCaseDetail(true);
        }
        super.onResume();
    }

    // Replaces the watcher attached on an earlier bind of a reused row.
    private void attachJudgeTextWatcher(EditText editText) {
        // JudgeTextWatcher disables the field when it is built, so every field passed here becomes
        // disabled on each bind.
        CommonUtil.replaceTextWatcher(editText, new JudgeTextWatcher(editText));
    }

    /**
     * Binds one party row: labels, personal fields, individual vs. organisation layout, agent
     * fields and material images. It runs again whenever a row is reused.
     */
    private void setItemView(Data datas, View view) {
        final String gray = "979797";
        String empty = "";

        EditText edt_name = view.findViewById(R.id.edt_name);
        attachJudgeTextWatcher(edt_name);
        // When the name field gains focus, the cursor moves to the end of its text.
        edt_name.setOnFocusChangeListener((v, hasFocus) -> edt_name.setSelection(edt_name.getText().toString().length()));

        EditText edt_company = view.findViewById(R.id.edt_company);
        TextView tv_type = view.findViewById(R.id.tv_type);
        EditText edt_sex = view.findViewById(R.id.edt_sex);
        attachJudgeTextWatcher(edt_sex);
        EditText edt_birthday = view.findViewById(R.id.edt_birthday);
        attachJudgeTextWatcher(edt_birthday);
        EditText edt_nation = view.findViewById(R.id.edt_nation);
        attachJudgeTextWatcher(edt_nation);
        EditText edt_job = view.findViewById(R.id.edt_job);
        attachJudgeTextWatcher(edt_job);
        EditText edt_position = view.findViewById(R.id.edt_position);
        attachJudgeTextWatcher(edt_position);
        EditText edt_domicile = view.findViewById(R.id.edt_domicile);
        attachJudgeTextWatcher(edt_domicile);
        EditText edt_localeAddress = view.findViewById(R.id.edt_localeAddress);
        attachJudgeTextWatcher(edt_localeAddress);
        EditText edt_phone = view.findViewById(R.id.edt_phone);
        attachJudgeTextWatcher(edt_phone);
        EditText edt_idCard = view.findViewById(R.id.edt_idCard);
        attachJudgeTextWatcher(edt_idCard);
        EditText edt_landline = view.findViewById(R.id.edt_landline);
        attachJudgeTextWatcher(edt_landline);
        EditText edt_trust = view.findViewById(R.id.edt_trust);
        EditText edt_trustPhoto = view.findViewById(R.id.edt_trustPhoto);

        // A role of "1" keeps the label from the layout; "2" gives the defendant label and any
        // other value gives the third-party label.
        if (!"1".equals(datas.role)) {
            ((TextView) view.findViewById(R.id.tv_role)).setText("2".equals(datas.role)? "被告：":"第三人：");
        }

        tv_type.setText(String.format("(%s)", CommonUtil.getTypeStr(datas.userType)));
        edt_sex.setText(CommonUtil.setTextContent(empty,gray,CommonUtil.getSexStr(datas.sex)));
        edt_nation.setText(CommonUtil.setTextContent(empty,gray,datas.nation));
        edt_job.setText(CommonUtil.setTextContent(empty,gray,datas.job));
        edt_position.setText(CommonUtil.setTextContent(empty,gray,datas.position));
        edt_domicile.setText(CommonUtil.setTextContent(empty,gray,datas.domicile));
        edt_localeAddress.setText(CommonUtil.setTextContent(empty,gray,datas.locale_address));
        edt_idCard.setText(CommonUtil.setTextContent(empty,gray,datas.ID_code));//身份证
        edt_phone.setText(CommonUtil.setTextContent(empty,gray,datas.phone));
        edt_landline.setText(CommonUtil.setTextContent(empty,gray,datas.landline));

        // userType must be non-null, because a switch on a null String throws
        // NullPointerException. For "2" and "3" the name field shows the company and the company
        // field shows the person's name. Other values leave the visibility from an earlier bind or
        // from the layout.
        switch (datas.userType) {
            case "1":
                edt_name.setText(CommonUtil.setTextContent(empty,gray,datas.name));
                view.findViewById(R.id.ll_company).setVisibility(View.GONE);
                view.findViewById(R.id.ll_role1).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_trust).setVisibility(View.GONE);
                break;
            case "2":
            case "3":
                edt_name.setText(CommonUtil.setTextContent(empty,gray,datas.company));
                edt_company.setText(CommonUtil.setTextContent(empty,gray,datas.name));
                view.findViewById(R.id.ll_company).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_role1).setVisibility(View.GONE);
                view.findViewById(R.id.ll_trust).setVisibility(View.VISIBLE);
                break;
        }

        // Agent name and phone fall back to empty for null or blank values, so a reused row does
        // not keep the previous party's agent.
        edt_trust.setText(datas.lu_client_name != null && !datas.lu_client_name.isEmpty()? datas.lu_client_name : empty);
        edt_trustPhoto.setText(datas.lu_client_phone != null && !datas.lu_client_phone.isEmpty()? datas.lu_client_phone : empty);

        GridViewForScrollView gv = view.findViewById(R.id.gv_material);

        gv.setNumColumns(3);

        gv.setAdapter(new BaseImageAdapter(CommonUtil.getImageList(datas.reference, -1), this));

        // Runs last, after the watchers have disabled their fields during this bind.
        CommonUtil.setEditViewEnable((ViewGroup) view, true);
    }

    /**
     * Sends the fee for this screen's case (the "id" extra), so the detail response need not have
     * arrived. The dialog is dismissed on both success and error.
     */
    private void postAddPayment(String text, String text1, boolean isLooding) {
        // fee and deadline are sent exactly as the dialog returns them; no check or parsing
        // happens here.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("fee", text);
        params.put("deadline", text1);
        HttpClient.getInstance().postAddPayment(params, this, isLooding, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // Dismisses whichever dialog the field holds now, which is the one created by the
                // latest click.
                addPaymentDialog.dismiss();
                showLongToast("诉讼费添加成功");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                addPaymentDialog.dismiss();
            }
        });
    }

    /**
     * Only the first fee record decides the button: none means the payment label stays clickable;
     * status 1 or 2 disables it with a paid or reminder label; any other status leaves the button
     * as it was.
     */
    private void getFeeList() {
        HttpClient.getInstance().getFeeList(id, this, false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                List<Datas> datas = response.datas;
                if (datas == null || datas.isEmpty()) {
                    btn_agreeFiling.setText("缴纳诉讼费");
                } else {
                    if (datas.get(0).status == 1) {//已缴费
                        btn_agreeFiling.setEnabled(false);
                        btn_agreeFiling.setText("已缴费");
                        btn_agreeFiling.setBackgroundResource(R.color.tab_color_false);
                    } else if (datas.get(0).status == 2) {
                        btn_agreeFiling.setText("催缴诉讼");
                        btn_agreeFiling.setEnabled(false);
                        btn_agreeFiling.setBackgroundResource(R.color.tab_color_false);
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refuseFiling:
                gotoAgreeFilingActivity();
                break;
            case R.id.btn_agreeFiling:
                // A new dialog is made on each click and stored in the field, so postAddPayment's
                // callbacks can dismiss it.
                addPaymentDialog = new AddPaymentDialog(this, (text, text1) -> postAddPayment(text, text1, true));
                addPaymentDialog.show();

                break;
        }
    }

    private void gotoAgreeFilingActivity() {
        // Opens the decision form only when the stored judge flag is exactly the string "true";
        // any other value only shows a toast.
        if (!"true".equals(JiXianCourt.getInstance().getJudge())) {
            showLongToast("没有审批权限");
            return;
        }
        Intent intent = new Intent(this, AgreeFilingActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * Works only through its constructor, which stores the trimmed starting text and disables the
     * field; the three callbacks do nothing.
     */
    private class JudgeTextWatcher implements TextWatcher {

        private EditText mEditText;
        private String oldStr;

        JudgeTextWatcher(EditText EditText) {
            mEditText = EditText;
            oldStr = mEditText.getText().toString().trim();
            mEditText.setEnabled(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
