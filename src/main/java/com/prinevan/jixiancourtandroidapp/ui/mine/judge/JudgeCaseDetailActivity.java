/*
 * Shows one case's full detail: the court, case number and name, three party lists (plaintiffs,
 * defendants, third parties), the claim text and image grids of filed materials. getData reads the
 * launch extras, and initView wires up the views and starts the first load. The load goes through
 * the judge endpoint when the int extra "id" is 0, and through the free endpoint otherwise. Both
 * response handlers feed setViewData, which binds every party row through setItemView. The
 * isShowDialog flag is shared across loads: once a load succeeds, onResume reloads quietly.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseImageAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.OnlineFilingActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.GridViewForScrollView;
import com.prinevan.jixiancourtandroidapp.ui.view.ListViewForScrollView;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.text.MessageFormat;

public class JudgeCaseDetailActivity extends BaseActivity {

    /**
     * The list entry passed in as "datas". Its id keys the judge-path load and the edit screen,
     * and its status decides whether the edit button appears.
     */
    private Datas datas;
    private TextView tv_courtName;
    private TextView tv_caseCode;
    private TextView tv_caseName;
    private ListViewForScrollView lv_plaintiff;
    private ListViewForScrollView lv_defendant;
    private ListViewForScrollView lv_third;
    private TextView tv_caseTarget;
    private TextView tv_litigationRequest;
    private TextView tv_factsReasons;
    private GridViewForScrollView gv_indictment;
    /**
     * Stays true until the first load succeeds. The loading dialog shows only while it is true,
     * and onResume reloads only once it is false.
     */
    private boolean isShowDialog = true;
    /**
     * 0 selects the judge endpoint keyed by datas.id. Any other value is the case id sent to the
     * free endpoint and also switches how party types are displayed in setItemView.
     */
    private int id;

    public JudgeCaseDetailActivity() {
        super(R.layout.activity_judge_case_detail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before any load has succeeded this is skipped, so the load started from initView is not
        // duplicated. After a success, every return to the screen refetches with the same branch
        // as initView, without a dialog.
        if (!isShowDialog) {
            // 获取数据
            if (id == 0) {
                getJudgeCaseDetail(datas.id);
            } else {
                getCaseDetailFree(String.valueOf(id));
            }
        }
    }

    @Override
    protected void getData(Bundle bundle) {
        // With no "id" extra, id falls back to 0 and the judge path is taken, which then needs
        // datas to be present.
        datas = (Datas) getIntent().getSerializableExtra("datas");
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void initView(Bundle bundle) {
        setTitle("案件详情");

        // Views must be looked up before the load below, because the response handlers write
        // straight into these fields.
        initView();

        // 获取数据
        if (id == 0) {
            getJudgeCaseDetail(datas.id);
        } else {
            getCaseDetailFree(String.valueOf(id));
        }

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
        // Material images are laid out three per row, the same as each party's evidence grid.
        gv_indictment.setNumColumns(3);
        // 处理编辑点击事件
        findViewById(R.id.btn_edt).setOnClickListener(view -> {
            // The filing screen receives datas.id under "id", whichever endpoint loaded the page.
            // Only the judge-path handler ever sets this button to visible.
            Intent intent = new Intent(this, OnlineFilingActivity.class);
            intent.putExtra("id", datas.id);
            startActivity(intent);
        });
    }

    private void setViewData(Data data) {
        // The creation-time line is hidden when registerTime is null or shorter than 9 characters.
        // For example, a 5-character value is hidden, but its formatted text is still set on the
        // hidden view.
        findViewById(R.id.tv_castCreateTime).setVisibility(data.registerTime == null || data.registerTime.length() < 9 ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_castCreateTime)).setText(MessageFormat.format("立案时间：{0}", CommonUtil.dateFormat("yyyy-MM-dd HH:mm:ss", data.registerTime)));
        tv_courtName.setText(data.court);
        tv_caseCode.setText(String.format("案号：%s", data.code));
        tv_caseName.setText(data.name);
        // All three party lists bind rows through setItemView. Plaintiffs use their own row
        // layout, while defendants and third parties share one. A recycled row is passed back as
        // view and rebound in place, so any state setItemView leaves untouched carries over from
        // the previous item.
        lv_plaintiff.setAdapter(new BaseListAdapter<Data>(data.accuser, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflater.inflate(R.layout.judge_case_plaintiff_item, null);
                }
                setItemView((Data) getItem(i), view);
                return view;
            }
        });
        lv_defendant.setAdapter(new BaseListAdapter<Data>(data.accused, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflater.inflate(R.layout.judge_case_defendant_item, null);
                }
                setItemView((Data) getItem(i), view);
                return view;
            }
        });
        lv_third.setAdapter(new BaseListAdapter<Data>(data.third, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflater.inflate(R.layout.judge_case_defendant_item, null);
                }
                setItemView((Data) getItem(i), view);
                return view;
            }
        });
        tv_caseTarget.setText(data.subject);
        tv_litigationRequest.setText(data.claim);
        tv_factsReasons.setText(data.fact);

        // 设置起诉状材料图片
        gv_indictment.setAdapter(new BaseImageAdapter(CommonUtil.getImageList(data.indictment, -1), this));

    }

    // 获取法官端案件详情
    private void getJudgeCaseDetail(String caseId) {
        // The dialog flag is read when the request is made, so only loads issued before the first
        // success show it. Errors are ignored, leaving whatever was bound before on screen.
        HttpClient.getInstance().getJudgeCaseDetail(caseId, this, isShowDialog, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                setViewData(response.data);
                isShowDialog = false;
                // The edit button is made visible only on this path and only when the passed-in
                // entry's status is 2. The status comes from the launch extra, not from the fresh
                // response.
                if (datas.status == 2) {
                    findViewById(R.id.btn_edt).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    // 获取案件详情
    private void getCaseDetailFree(String caseId) {
        // Same flow as the judge load but without the edit-button step.
        HttpClient.getInstance().getCaseDetailFree(caseId, this, isShowDialog, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                setViewData(response.data);
                isShowDialog = false;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Its text callbacks are empty. Constructing it records the field's trimmed text and disables
     * the field, so the effect comes from creation, not from typing.
     */
    private class JudgeTextWatcher implements TextWatcher {
        private EditText mEditText;
        private String mOldStr;

        JudgeTextWatcher(EditText editText) {
            mEditText = editText;
            mOldStr = mEditText.getText().toString().trim();
            mEditText.setEnabled(false);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    // Replaces the watcher attached on an earlier bind of a reused row.
    private void attachJudgeTextWatcher(EditText editText) {
        CommonUtil.replaceTextWatcher(editText, new JudgeTextWatcher(editText));
    }

    // 设置原被告数据
    private void setItemView(Data data, View view) {
        // Fills one party row: role label, party type, personal details, name/company fields
        // chosen by userType, agent fields, and an evidence image grid.
        EditText edt_name = (EditText) view.findViewById(R.id.edt_name);
        attachJudgeTextWatcher(edt_name);
        // On any focus change, the cursor jumps to the end of the current name text.
        edt_name.setOnFocusChangeListener((view1, b) -> edt_name.setSelection(edt_name.getText().toString().length()));
        EditText edt_company = (EditText) view.findViewById(R.id.edt_company); //单位
        TextView tv_type = (TextView) view.findViewById(R.id.tv_type); //自然人非法人组织

        EditText edt_sex = (EditText) view.findViewById(R.id.edt_sex); //性别
        attachJudgeTextWatcher(edt_sex);
        EditText edt_birthday = (EditText) view.findViewById(R.id.edt_birthday); //出生日期
        attachJudgeTextWatcher(edt_birthday);
        EditText edt_nation = (EditText) view.findViewById(R.id.edt_nation); //民族
        attachJudgeTextWatcher(edt_nation);
        EditText edt_job = (EditText) view.findViewById(R.id.edt_job); //职业
        attachJudgeTextWatcher(edt_job);
        EditText edt_position = (EditText) view.findViewById(R.id.edt_position); //职务
        attachJudgeTextWatcher(edt_position);
        EditText edt_domicile = (EditText) view.findViewById(R.id.edt_domicile); //户籍地
        attachJudgeTextWatcher(edt_domicile);
        EditText edt_localeAddress = (EditText) view.findViewById(R.id.edt_localeAddress); //实际住所
        attachJudgeTextWatcher(edt_localeAddress);

        EditText edt_phone = (EditText) view.findViewById(R.id.edt_phone); //手机号
        attachJudgeTextWatcher(edt_phone);
        EditText edt_idCard = (EditText) view.findViewById(R.id.edt_idCard); //身份证号
        attachJudgeTextWatcher(edt_idCard);
        EditText edt_landline = (EditText) view.findViewById(R.id.edt_landline); //固定电话
        attachJudgeTextWatcher(edt_landline);

        EditText edt_trust = (EditText) view.findViewById(R.id.edt_trust); //委托代理人
        EditText edt_trustPhoto = (EditText) view.findViewById(R.id.edt_trustPhoto); //代理人电话

        // 设置角色
        if (!"1".equals(data.role)) {
            ((TextView) view.findViewById(R.id.tv_role)).setText("2".equals(data.role) ? "被告：" : "第三人：");
        }
        // 自然人非法人组织
        tv_type.setText(id == 0 ? String.format("(%s)", CommonUtil.getTypeStr(data.userType)) : String.format("(%s)", data.userType));
        // 性别
        String sexStr = CommonUtil.getSexStr(data.sex);
        // Each detail field goes through CommonUtil.setTextContent with the same empty first
        // argument and "979797". Only landline is null-checked here; the others pass the raw
        // value. Before this, a role of "1" keeps the layout's own label, "2" shows 被告, and
        // anything else shows 第三人. The party type is mapped through getTypeStr on the judge path
        // (id 0) and shown raw otherwise.
        edt_sex.setText(CommonUtil.setTextContent("", "979797", sexStr));
        // 民族
        edt_nation.setText(CommonUtil.setTextContent("", "979797", data.nation));
        // 职业
        edt_job.setText(CommonUtil.setTextContent("", "979797", data.job));
        // 职务
        edt_position.setText(CommonUtil.setTextContent("", "979797", data.position));
        // 户籍地
        edt_domicile.setText(CommonUtil.setTextContent("", "979797", data.domicile));
        // 住所
        edt_localeAddress.setText(CommonUtil.setTextContent("", "979797", data.locale_address));
        // 身份证号
        edt_idCard.setText(CommonUtil.setTextContent("", "979797", data.ID_code));
        // 电话号码
        edt_phone.setText(CommonUtil.setTextContent("", "979797", data.phone));
        // 固定电话
        edt_landline.setText(CommonUtil.setTextContent("", "979797", data.landline == null ? "" : data.landline));


        // Codes and their text forms are both matched because the two endpoints report userType
        // differently. A person shows the name and the ll_role1 block. An organisation swaps
        // fields: the name box gets company and the company box gets name. Any other value sets
        // neither, so a recycled row keeps its previous visibilities.
        switch (data.userType) {
            case "1": // 自然人
            case "自然人": // 自然人
                edt_name.setText(CommonUtil.setTextContent("", "979797", data.name));
                view.findViewById(R.id.ll_company).setVisibility(View.GONE);  //单位信息
                view.findViewById(R.id.ll_role1).setVisibility(View.VISIBLE); //  自然人---有
                view.findViewById(R.id.ll_trust).setVisibility(View.GONE);
                break;
            case "2": //法人
            case "3": //其他组织
            case "非法人组织": //非法人组织
                edt_name.setText(CommonUtil.setTextContent("", "979797", data.company));
                edt_company.setText(CommonUtil.setTextContent("", "979797", data.name));
                view.findViewById(R.id.ll_company).setVisibility(View.VISIBLE);  //单位信息
                view.findViewById(R.id.ll_role1).setVisibility(View.GONE); //  自然人---无
                view.findViewById(R.id.ll_trust).setVisibility(View.VISIBLE); //法定代表人---有
                break;
        }

        // 设置委托代理人和代理人电话
        edt_trust.setText((data.lu_client_name == null || data.lu_client_name.isEmpty()) ? "" : data.lu_client_name);
        // Null or empty agent values both end up as an empty string, clearing text left from a
        // recycled row.
        edt_trustPhoto.setText((data.lu_client_phone == null || data.lu_client_phone.isEmpty()) ? "" : data.lu_client_phone);


        // 证据材料图片显示
        GridViewForScrollView gv_material = (GridViewForScrollView) view.findViewById(R.id.gv_material);
        gv_material.setNumColumns(3);
        gv_material.setAdapter(new BaseImageAdapter(CommonUtil.getImageList(data.reference, -1), this));
        // Runs last, after every field in the row has been filled.
        CommonUtil.setEditViewEnable((ViewGroup) view, true);

    }


}
