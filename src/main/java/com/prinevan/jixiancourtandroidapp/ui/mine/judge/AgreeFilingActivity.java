/*
 * Shows the judge's form for one submitted case and sends the court's decision on it. The case id
 * and a case snapshot arrive as Intent extras. Refusing goes straight to the audit request with
 * status "0". Approving first checks the form, then fetches the fee list, and sends status "2"
 * only when the first fee record is paid. On success the open case-detail screen is closed through
 * its static reference, a global refresh flag is raised, and this screen finishes.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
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
import com.prinevan.jixiancourtandroidapp.ui.view.RefuseFilingDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.List;
import java.util.Map;

public class AgreeFilingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Case id from the "id" extra; it is the path id for the fee lookup and the audit request, and
     * it is also sent as "code" when refusing.
     */
    private String id;

    private EditText edt_caseCode;

    private EditText edt_caseYear;

    private EditText edt_caseName;

    private TextView tv_judge;//法官
    private TextView tv_judgeZl;//法官助理
    private EditText edt_casePay;

    private Data mData;

    /**
     * Ids chosen in the picker screens, empty until one returns; an empty judgeId is left out of
     * the request, while judgeIdZl is always sent as "assistant".
     */
    private String judgeId = "";
    private String judgeIdZl = "";

    private String accuser = "";
    private String accused = "";

    public AgreeFilingActivity() {
        super(R.layout.activity_agree_filing);
    }

    @Override
    protected void getData(Bundle bundle) {
        id = getIntent().getStringExtra("id");
        mData = (Data) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initView(Bundle bundle) {
        setTitle("同意立案");

        // Without the "data" extra there is nothing to fill in, so the screen closes before any
        // view lookup or click wiring.
        if (mData == null) {
            finish();
            return;
        }

        edt_caseCode = (EditText) findViewById(R.id.edt_caseCode);
        edt_caseYear = (EditText) findViewById(R.id.edt_caseYear);
        // The hint shows the fixed prefix that the approve path later puts in front of the typed
        // case number.
        edt_caseYear.setHint("(" + CommonUtil.getYear() + ")晋1028民初");

        edt_caseName = (EditText) findViewById(R.id.edt_caseName);

        tv_judge = (TextView) findViewById(R.id.tv_judge);
        tv_judgeZl = (TextView) findViewById(R.id.tv_judgeZl);
        edt_casePay = (EditText) findViewById(R.id.edt_casePay);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        findViewById(R.id.ll_judge).setOnClickListener(this);
        findViewById(R.id.ll_judgeZl).setOnClickListener(this);

        // Needs at least one accuser and one accused, because get(0) throws on an empty list.
        String plaintiff = mData.accuser.get(0).name;
        String defendant = mData.accused.get(0).name;
        if (mData.accuser.size() > 1) {
            plaintiff = mData.accuser.get(0).name + "等";
        }
        if (mData.accused.size() > 1) {
            defendant = mData.accused.get(0).name + "等";
        }

        // The case name field is read-only and shows mData.type; the payable amount starts as the
        // case subject and can be edited.
        CommonUtil.setEditViewEnable(edt_caseName, false);
        edt_caseName.setText(mData.type);

        edt_casePay.setText(mData.subject);

    }

    /**
     * Builds the audit form; judge, name and fee are added only when non-empty, so a refusal with
     * "" omits judge and subject, while status, code, reason and assistant are always sent.
     */
    private void putAuditCaseAdopt(String status, String code, String judge, String name, String reason, String fee, String court_head) {
        Map<String, String> map = new ArrayMap<>();

        map.put("status", status);
        map.put("code", code);
        if (!judge.isEmpty()) {
            map.put("judge", judge);
        }
        if (!name.isEmpty()) {
            map.put("name", name);
        }
        map.put("reason", reason);
        if (!fee.isEmpty()) {
            map.put("subject", fee);
        }
        map.put("assistant", court_head);
        // Finishing the detail screen as well as this one, and setting isRefresh, lets the list
        // behind them reload.
        HttpClient.getInstance().putAuditCaseAdopt(map, id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                if (AuditCaseDetailActivity.auditCaseDetailActivity != null) {
                    AuditCaseDetailActivity.auditCaseDetailActivity.finish();
                }
                JiXianCourt.isRefresh = true;
                finish();
            }

            // Errors are ignored here, so on failure the form stays open for another try.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_cancel://拒绝立案
                // Refusal skips the form checks and the fee check: the dialog's reason goes out
                // with the case id as code and "0" as assistant.
                RefuseFilingDialog dialog = new RefuseFilingDialog(this, reason -> putAuditCaseAdopt("0", id, "", mData.name, reason, "", "0"));
                dialog.show();
                break;
            case R.id.btn_confirm://同意立案
                // The case number is checked after trimming, but the judge label is checked only
                // for emptiness; the assistant is optional.
                if (TextUtils.isEmpty(edt_caseCode.getText().toString().trim())) {
                    toast("请输入案号");
                    return;

                }

                if (TextUtils.isEmpty(tv_judge.getText().toString())) {
                    toast("请选择法官");
                    return;
                }

                // Approval continues asynchronously in getFeeList, which sends the request only
                // when the fee is paid.
                getFeeList();
                break;
            case R.id.ll_judge:
                // Each picker gets the other role's current id in the "string" extra; request
                // codes 112 and 113 tell the results apart in onActivityResult.
                intent = new Intent(this, SelectJudgeActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("string", judgeIdZl);
                startActivityForResult(intent, 112);
                break;
            case R.id.ll_judgeZl:
                intent = new Intent(this, SelectJudgeActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("string", judgeId);
                startActivityForResult(intent, 113);
                break;
        }
    }

    private void getFeeList() {
        HttpClient.getInstance().getFeeList(id, this, false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {

                List<Datas> datas = response.datas;

                if (datas == null || datas.isEmpty()) {
                    toast("用户尚有诉讼费未缴清,不能立案");
                } else {
                    if (datas.get(0).status == 1) {//已缴费
                        // The typed number is placed into the court prefix: with a year of 2024
                        // and input " 15 ", code becomes "(2024)晋1028民初15号".
                        putAuditCaseAdopt("2", String.format("(" + CommonUtil.getYear() + ")晋1028民初%s号", edt_caseCode.getText()
                                .toString().trim()), judgeId, mData.name, "", edt_casePay.getText().toString().trim(), judgeIdZl);

                    } else {
                        toast("用户尚有诉讼费未缴清,不能立案");
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result whose request code is not 112 is taken as the assistant picker.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 112) {
                Datas datas = (Datas) data.getSerializableExtra("datas");
                tv_judge.setText(datas.name);
                judgeId = datas.id;
            } else {
                Datas datas = (Datas) data.getSerializableExtra("datas");
                tv_judgeZl.setText(datas.name);
                judgeIdZl = datas.id;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
