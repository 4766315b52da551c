/*
 * Runs a form for filing a new court case, editing a returned case, or (when the "type" extra is
 * 1) entering an offline case with a judge, jurors and a case number. getData reads the intent
 * extras, then initView binds the views and starts the network loads: court types always, the
 * judge list in offline mode, and case details when an id is present. Sub-screens opened with
 * request codes send their values back through onActivityResult into fields. The submit button
 * then picks one of three requests. Evidence and indictment data live in image slots 1 and 3 of
 * the JiXianCourt singleton, and slots 1–3 are cleared after a successful submit or a confirmed
 * exit.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.prinevan.jixiancourtandroidapp.ui.mine.user.SelectJurorsActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.SelectJudgeDialog;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the whole form state in fields and acts as the click listener for every tappable row and
 * button, dispatching on view id in onClick.
 */
public class OnlineFilingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_info, ll_user, ll_juror;
    private EditText edt_target, edt_caseCode, edt_caseYear;
    private TextView tv_plaintiffDefendant, tv_uploadIndictment, tv_disputeType, tv_litigation, tv_factReason, tv_courtType, txv_judge, tv_judge, tv_juror;
    private Button btn_direct, btn_mail, btn_selfTaking;
    private Button btn_applyFiling, btn_yes, btn_no;

    /**
     * Each party list is kept alongside a comma-joined id string (plaId, defId, thirdId), and both
     * are rebuilt together whenever parties are loaded or returned, so the two never drift apart.
     */
    private List<InfoDto> plaList = new ArrayList<>();
    private List<InfoDto> defList = new ArrayList<>();
    private List<InfoDto> thirdList = new ArrayList<>();
    private String plaId, defId, thirdId;
    private String disputeType;
    private String litigation, factReason;
    /**
     * Holds "1" for self-pickup, "2" for mail and anything else becomes "3" for direct delivery;
     * it is recomputed from the selected button at submit time.
     */
    private String serviceType = "1";
    /**
     * A non-empty id means an existing case is being edited; it selects the edit title, loads
     * details and routes submit to putAgainFiling.
     */
    private String id;
    private List<Datas> courtTypeList = new ArrayList<>();
    private String courtType;

    // 1-在线录入
    private int mType;
    private int mRole;

    private List<Datas> judgeList = new ArrayList<>();
    /**
     * Defaults to true to match btn_yes being pre-selected; it is sent only by postLineDownFiling.
     */
    private boolean isSms = true;
    private String judgeId;
    private String jurorsId;

    private LinearLayout ll_sms, ll_lineDown;

    public OnlineFilingActivity() {
        super(R.layout.activity_online_filing);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // initView reads mType and id, so both must be set here before the views are built.
        mType = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Slot 3 holds the indictment; if it has been emptied since the last visit, the status
        // label is cleared too. The null check covers a resume before the views are bound.
        if (JiXianCourt.getInstance().getImage(3).isEmpty()) {
            if (tv_uploadIndictment != null)
                tv_uploadIndictment.setText("");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (id == null) {
            setTitle("在线立案");
        } else {
            setTitle("修改案件");
        }
        // Case details and court types load independently; getCourtType only fills in a default
        // court when courtType is still empty, so a court already set by the case details is kept.
        initView();
        getCourtType();
        // Toolbar back asks for confirmation, and only on confirm clears image slots 1–3 so the
        // next form starts without leftover uploads.
        toolbar.setNavigationOnClickListener(v -> {
            String message = "确定退出当前页面，退出后数据不予保存！";
            if (!TextUtils.isEmpty(id)) {
                message = "确定放弃重新提交！";
            }
            new TipsDialog(this, "", message, () -> {
                JiXianCourt.getInstance().setNullImage(1);
                JiXianCourt.getInstance().setNullImage(2);
                JiXianCourt.getInstance().setNullImage(3);
                finish();
            }).show();
        });
    }

    /**
     * 查询法官案件详情
     */
    private void getJudgeCaseDetail(String id) {
        // Used in edit mode when the role is "1"; errors are ignored, leaving the form empty.
        HttpClient.getInstance().getJudgeCaseDetail(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean mBean) {
                setViewData(mBean.data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 获取案件详情
     */
    private void getCaseDetail(String id, boolean isFilling) {
        // Used in edit mode for other roles; the isFilling flag is passed straight through to the
        // request.
        HttpClient.getInstance().getCaseDetail(id, this, isFilling, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean mBean) {
                setViewData(mBean.data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Binds every view, wires click listeners, sets role-dependent labels and visibility, and then
     * starts the mode-specific loads at the end, after all views that setViewData writes to are
     * bound.
     */
    private void initView() {
        ll_info = findViewById(R.id.ll_info);
        CommonUtil.setTextViewHide(ll_info, TextUtils.equals("1", JiXianCourt.getInstance().getRole()));

        TextView tv_1 = findViewById(R.id.tv_1);
        CommonUtil.setNoNeed(tv_1);
        TextView tv_2 = findViewById(R.id.tv_2);
        CommonUtil.setNoNeed(tv_2);
        TextView tv_3 = findViewById(R.id.tv_3);
        CommonUtil.setNoNeed(tv_3);
        TextView tv_4 = findViewById(R.id.tv_4);
        CommonUtil.setNoNeed(tv_4);
        btn_yes = findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);
        btn_no = findViewById(R.id.btn_no);
        btn_no.setOnClickListener(this);

        ll_sms = findViewById(R.id.ll_sms);
        ll_user = findViewById(R.id.ll_user);
        ll_lineDown = findViewById(R.id.ll_lineDown);
        edt_caseCode = findViewById(R.id.edt_caseCode);
        edt_caseYear = findViewById(R.id.edt_caseYear);
        // The hint shows the same year-and-prefix text that postLineDownFiling puts in front of
        // the typed number, so the user only types the trailing part.
        edt_caseYear.setHint("(" + CommonUtil.getYear() + ")晋1028民初");

        txv_judge = findViewById(R.id.txv_judge);
        txv_judge.setText(TextUtils.equals("1", JiXianCourt.getInstance().getRole()) ? "主审法官" : "法官");
        tv_judge = findViewById(R.id.tv_judge);
        ll_juror = findViewById(R.id.ll_juror);
        ll_juror.setOnClickListener(this);
        tv_juror = findViewById(R.id.tv_juror);
        tv_juror.setVisibility(TextUtils.equals("1", JiXianCourt.getInstance().getRole()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_courtType).setOnClickListener(this);
        tv_courtType = findViewById(R.id.tv_courtType);
        findViewById(R.id.ll_dispute_type).setOnClickListener(this);
        tv_disputeType = findViewById(R.id.tv_disputeType);
        findViewById(R.id.ll_plaintiffDefendant).setOnClickListener(this);
        findViewById(R.id.ll_uploadIndictment).setOnClickListener(this);

        tv_plaintiffDefendant = findViewById(R.id.tv_plaintiffDefendant);
        tv_uploadIndictment = findViewById(R.id.tv_uploadIndictment);

        btn_applyFiling = findViewById(R.id.btn_applyFiling);
        btn_applyFiling.setOnClickListener(this);
        // In offline mode this title replaces the one set earlier, even in edit mode.
        if (mType == 1) {
            btn_applyFiling.setText("确定");
            setTitle("在线录入");
        }

        // 在线立案通知短信
        if (TextUtils.equals("1", JiXianCourt.getInstance().getRole()) && TextUtils.isEmpty(id)) {
            // The SMS choice is offered only to role "1" when creating a new case, and starts on
            // "yes" to match isSms.
            ll_sms.setVisibility(View.VISIBLE);
            btn_yes.setSelected(true);
        } else {
            ll_sms.setVisibility(View.GONE);
        }

        // 诉讼请求
        findViewById(R.id.ll_litigation).setOnClickListener(this);
        tv_litigation = findViewById(R.id.tv_litigation);

        // 事实与理由
        findViewById(R.id.ll_factReason).setOnClickListener(this);
        tv_factReason = findViewById(R.id.tv_factReason);

        // 诉讼标的额最多保留两位小数
        edt_target = findViewById(R.id.edt_target);
        // Keeps at most two decimals. Example: typing "12.345" gives index 2 and 6-2-1 = 3 digits
        // after the dot, so the character at index 5 is removed, giving "12.34". The delete fires
        // this watcher again, so a pasted "1.2345" loses one digit per pass until two remain. No
        // dot, or a dot at position 0, is left alone.
        edt_target.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                int index = string.indexOf(".");
                if (index <= 0) return;
                if (string.length() - index - 1 > 2) {
                    s.delete(index + 3, index + 4);
                }
            }
        });
        // On gaining focus with an empty case number, the cursor is put at the end and the soft
        // keyboard is requested explicitly.
        edt_caseCode.setOnFocusChangeListener((view, b) -> {
            if (!b) return;
            if (edt_caseCode.getText().toString().trim().isEmpty()) {
                edt_caseCode.setSelection(edt_caseCode.getText().toString().trim().length());
                InputMethodManager inputManager = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(edt_caseCode, 0);
                }
            }
        });
        // 送达方式
        btn_mail = findViewById(R.id.btn_mail);
        btn_mail.setOnClickListener(this);
        btn_selfTaking = findViewById(R.id.btn_selfTaking);
        btn_selfTaking.setOnClickListener(this);
        btn_direct = findViewById(R.id.btn_direct);
        btn_direct.setOnClickListener(this);
        // Self-pickup starts selected, matching the default serviceType of "1".
        btn_selfTaking.setSelected(true);

        findViewById(R.id.ll_judge).setOnClickListener(this);

        // Only offline entry needs judges, so the judge list is fetched just in that mode;
        // otherwise the judge dialog receives an empty list.
        if (mType == 1) {
            ll_lineDown.setVisibility(View.VISIBLE);
            getJudgeList();
        } else {
            ll_lineDown.setVisibility(View.GONE);
        }

        // 不为空即是修改案件
        if (!TextUtils.isEmpty(id)) {
            if (TextUtils.equals("1", JiXianCourt.getInstance().getRole())) {
                getJudgeCaseDetail(id);
            } else {
                getCaseDetail(id, true);
            }
            // Set after the detail request is sent; the text change does not wait for the
            // response.
            btn_applyFiling.setText("重新提交");
        }
    }

    /**
     * Fills the form from a loaded case and mirrors its evidence and indictment into image slots 1
     * and 3, so the submit checks and request bodies read the loaded values.
     */
    private void setViewData(Data data) {
        tv_courtType.setText(data.court);
        courtType = data.courtId;
        tv_disputeType.setText(data.type);
        disputeType = data.typId;
        edt_target.setText(data.subject);
        JiXianCourt.getInstance().setImage(1, data.evidence);
        JiXianCourt.getInstance().setImage(3, data.indictment);
        factReason = data.fact;
        litigation = data.claim;

        // "1" selects self-pickup and "2" selects mail; any other value, including null, selects
        // direct delivery.
        if (TextUtils.equals(data.service, "1")) {
            changeSelected(btn_selfTaking);
        } else if (TextUtils.equals(data.service, "2")) {
            changeSelected(btn_mail);
        } else {
            changeSelected(btn_direct);
        }

        // Clearing first stops a second load from appending duplicates; ids are joined with
        // commas, e.g. accusers "a" and "b" give plaId "a,b".
        plaList.clear();
        plaId = "";
        for (Data user : data.accuser) {
            InfoDto dto = new InfoDto();
            dto.name = user.name;
            dto.company = user.company;
            dto.id = user.id;
            dto.type = CommonUtil.getTypeStr(user.userType);
            plaList.add(dto);
            if (TextUtils.isEmpty(plaId)) {
                plaId = user.id;
            } else {
                plaId += "," + user.id;
            }
        }

        defList.clear();
        defId = "";
        for (Data user : data.accused) {
            InfoDto dto = new InfoDto();
            dto.name = user.name;
            dto.company = user.company;
            dto.id = user.id;
            dto.type = CommonUtil.getTypeStr(user.userType);
            defList.add(dto);
            if (TextUtils.isEmpty(defId)) {
                defId = user.id;
            } else {
                defId += "," + user.id;
            }
        }

        thirdList.clear();
        thirdId = "";
        for (Data user : data.third) {
            InfoDto dto = new InfoDto();
            dto.name = user.name;
            dto.company = user.company;
            dto.id = user.id;
            dto.type = CommonUtil.getTypeStr(user.userType);
            thirdList.add(dto);
            if (TextUtils.isEmpty(thirdId)) {
                thirdId = user.id;
            } else {
                thirdId += "," + user.id;
            }
        }

        // The parties label is always marked, and the submit methods test this label's text rather
        // than the lists to decide whether parties were added.
        tv_plaintiffDefendant.setText("已上传");
        if (data.indictment != null && !data.indictment.isEmpty()) {
            tv_uploadIndictment.setText("已上传");
        } else {
            tv_uploadIndictment.setText("");
        }
        if (data.claim != null && !data.claim.isEmpty()) {
            tv_litigation.setText("已填写");
        } else {
            tv_litigation.setText("");
        }
        if (data.fact != null && !data.fact.isEmpty()) {
            tv_factReason.setText("已填写");
        } else {
            tv_factReason.setText("");
        }
    }

    /**
     * 获取法官列表
     */
    private void getJudgeList() {
        HttpClient.getInstance().getJudgeList("", "", "", 1, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean mBean) {
                // clear plus addAll keeps the same list object, so a dialog opened later sees the
                // loaded judges.
                judgeList.clear();
                judgeList.addAll(mBean.datas);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 选择案由
     */
    private void intentDisputeType() {
        Intent intent = new Intent(this, SelectDisputeActivity.class);
        // The chosen cause comes back under request code 100 as a Datas extra named "data".
        startActivityForResult(intent, 100);
    }

    /**
     * 上传证据
     */
    private void intentUploadEvidence(int evidence, int requestCode) {
        Intent intent = new Intent(this, UploadEvidenceActivity.class);
        // The evidence kind is passed as "type"; 3 is used for the indictment with request code
        // 107.
        intent.putExtra("type", evidence);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 添加原被告信息
     */
    private void intentPlaintiffDefendant() {
        Intent intent = new Intent(this, AddPlaintiffDefendantActivity.class);
        // The current lists and the case id are passed so the party screen edits the existing
        // parties; its result returns under request code 106.
        intent.putExtra("pla_list", (Serializable) plaList);
        intent.putExtra("def_list", (Serializable) defList);
        intent.putExtra("third_list", (Serializable) thirdList);
        intent.putExtra("id", id);
        startActivityForResult(intent, 106);
    }

    /**
     * 诉讼请求
     * 事实与理由
     *
     * @param type
     */
    public void intentInput(int type, int requestCode) {
        Intent intent = new Intent(this, InputActivity.class);
        intent.putExtra("type", type);
        // Type 1 edits the litigation claim and any other type edits the fact-and-reason text; the
        // current text is pre-filled so edits build on it.
        if (1 == type) {
            intent.putExtra("string", litigation);
        } else {
            intent.putExtra("string", factReason);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 线上立案
     */
    private void postApplyFiling() {
        // Checks run in order and the first failure shows a toast and stops. Role "1" may skip the
        // claim and the indictment.
        if (TextUtils.isEmpty(disputeType)) {
            toast("请选择案由");
            return;
        }
        if (TextUtils.isEmpty(tv_plaintiffDefendant.getText().toString())) {
            toast("请添加原告被告信息");
            return;
        }
        if (!TextUtils.equals("1", JiXianCourt.getInstance().getRole()) && TextUtils.isEmpty(litigation)) {
            toast("请添诉讼请求");
            return;
        }
        if (!TextUtils.equals("1", JiXianCourt.getInstance().getRole()) && JiXianCourt.getInstance().getImage(3).isEmpty()) {
            toast("请上传起诉状");
            return;
        }
        // The service code is derived from whichever delivery button is selected, not from
        // serviceType's earlier value.
        if (btn_selfTaking.isSelected()) {
            serviceType = "1";
        } else if (btn_mail.isSelected()) {
            serviceType = "2";
        } else {
            serviceType = "3";
        }
        // Values such as claim, fact or thirdId may still be null here; HashMap accepts null
        // values.
        Map<String, String> map = new HashMap<>();
        map.put("subject", edt_target.getText().toString().trim());
        map.put("claim", litigation);
        map.put("fact", factReason);
        map.put("evidence", JiXianCourt.getInstance().getImage(1));
        map.put("indictment", JiXianCourt.getInstance().getImage(3));
        map.put("court", courtType);
        map.put("type", disputeType);
        map.put("accuser", plaId);
        map.put("accused", defId);
        map.put("third", thirdId);
        map.put("service", serviceType);
        HttpClient.getInstance().postApplyFiling(map, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean mBean) {
                // Uploaded images are cleared only after the server accepts the filing; on error
                // the slots and the form are kept for another try.
                JiXianCourt.getInstance().setNullImage(1);
                JiXianCourt.getInstance().setNullImage(2);
                JiXianCourt.getInstance().setNullImage(3);
                toast("立案成功");
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 重新立案
     */
    private void putAgainFiling() {
        // Same checks and body as postApplyFiling, but sent with the case id through
        // putAgainFiling, and it finishes without a success toast.
        if (TextUtils.isEmpty(disputeType)) {
            toast("请选择案由");
            return;
        }
        if (TextUtils.isEmpty(tv_plaintiffDefendant.getText().toString())) {
            toast("请添加原告被告信息");
            return;
        }
        if (!TextUtils.equals("1", JiXianCourt.getInstance().getRole()) && TextUtils.isEmpty(litigation)) {
            toast("请添诉讼请求");
            return;
        }
        if (!TextUtils.equals("1", JiXianCourt.getInstance().getRole()) && JiXianCourt.getInstance().getImage(3).isEmpty()) {
            toast("请上传起诉状");
            return;
        }
        if (btn_selfTaking.isSelected()) {
            serviceType = "1";
        } else if (btn_mail.isSelected()) {
            serviceType = "2";
        } else {
            serviceType = "3";
        }
        Map<String, String> map = new HashMap<>();
        map.put("subject", edt_target.getText().toString().trim());
        map.put("claim", litigation);
        map.put("fact", factReason);
        map.put("evidence", JiXianCourt.getInstance().getImage(1));
        map.put("indictment", JiXianCourt.getInstance().getImage(3));
        map.put("court", courtType);
        map.put("type", disputeType);
        map.put("accuser", plaId);
        map.put("accused", defId);
        map.put("third", thirdId);
        map.put("service", serviceType);
        HttpClient.getInstance().putAgainFiling(id, map, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean mBean) {
                JiXianCourt.getInstance().setNullImage(1);
                JiXianCourt.getInstance().setNullImage(2);
                JiXianCourt.getInstance().setNullImage(3);
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 获取法院类别
     */
    private void getCourtType() {
        HttpClient.getInstance().getCourtType(this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean mBean) {
                // The first court becomes the default. With an empty list, courtType stays unset
                // and only a hint is shown. In edit mode a court already loaded from the case
                // details is kept.
                if (mBean.datas.size() != 0) {
                    courtTypeList.addAll(mBean.datas);
                    if (TextUtils.isEmpty(courtType)) {
                        courtType = courtTypeList.get(0).ct_id;
                        tv_courtType.setText(courtTypeList.get(0).ct_title);
                    }
                } else {
                    tv_courtType.setHint("暂无法院可选");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 线下立案
     */
    private void postLineDownFiling() {
        // Offline entry requires a judge before the other checks; it skips the claim and
        // indictment checks but requires a case number.
        if (TextUtils.isEmpty(judgeId)) {
            toast("请选择主审法官");
            return;
        }
        if (TextUtils.isEmpty(disputeType)) {
            toast("请选择案由");
            return;
        }
        if (TextUtils.isEmpty(tv_plaintiffDefendant.getText().toString())) {
            toast("请添加原告被告信息");
            return;
        }
        // serviceType is computed before the case number check, so it changes even when that check
        // fails.
        if (btn_selfTaking.isSelected()) {
            serviceType = "1";
        } else if (btn_mail.isSelected()) {
            serviceType = "2";
        } else {
            serviceType = "3";
        }
        if (edt_caseCode.getText().toString().trim().isEmpty()) {
            toast("请输入案号");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The year is joined into the format string before formatting, so only the typed number
        // fills %s: a year Y and input 15 give "(Y)晋1028民初15号".
        map.put("code", String.format("(" + CommonUtil.getYear() + ")晋1028民初%s号", edt_caseCode.getText().toString().trim()));
        map.put("judge", judgeId);
        // jurorsId stays null when no jurors were chosen.
        map.put("jury", jurorsId);
        map.put("subject", edt_target.getText().toString().trim());
        map.put("claim", litigation);
        map.put("fact", factReason);
        map.put("evidence", JiXianCourt.getInstance().getImage(1));
        map.put("indictment", JiXianCourt.getInstance().getImage(3));
        map.put("court", courtType);
        map.put("type", disputeType);
        map.put("accuser", plaId);
        map.put("accused", defId);
        map.put("third", thirdId);
        map.put("service", serviceType);
        // The isSms key is sent only when "yes" is selected; choosing "no" leaves it out of the
        // body.
        if (isSms) {
            map.put("isSms", String.valueOf(true));
        }
        HttpClient.getInstance().postLineDownFiling(map, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean mBean) {
                JiXianCourt.getInstance().setNullImage(1);
                JiXianCourt.getInstance().setNullImage(2);
                JiXianCourt.getInstance().setNullImage(3);
                toast("立案成功");
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Routes each tapped view; submit, delivery, SMS and judge choices are handled here, and
        // other rows open sub-screens whose results arrive in onActivityResult.
        switch (v.getId()) {
            case R.id.btn_applyFiling:
                // Offline mode always posts a new offline filing, even when an id is present;
                // otherwise an id means resubmission.
                if (mType == 1) {
                    postLineDownFiling();
                } else {
                    if (!TextUtils.isEmpty(id)) {
                        putAgainFiling();
                    } else {
                        postApplyFiling();
                    }
                }
                break;
            case R.id.btn_direct:
            case R.id.btn_mail:
            case R.id.btn_selfTaking:
                changeSelected(v);
                break;
            // The yes/no buttons act as a pair, and isSms follows whichever one is selected.
            case R.id.btn_no:
                isSms = false;
                btn_yes.setSelected(false);
                btn_no.setSelected(true);
                break;
            case R.id.btn_yes:
                isSms = true;
                btn_yes.setSelected(true);
                btn_no.setSelected(false);
                break;
            case R.id.ll_dispute_type:
                intentDisputeType();
                break;
            case R.id.ll_uploadIndictment:
                intentUploadEvidence(3, 107);
                break;
            case R.id.ll_plaintiffDefendant:
                intentPlaintiffDefendant();
                break;
            case R.id.ll_litigation:
                intentInput(1, 108);
                break;
            case R.id.ll_factReason:
                intentInput(2, 109);
                break;
            case R.id.ll_judge:
                // The dialog callback stores both the shown name and the id that
                // postLineDownFiling sends.
                SelectJudgeDialog dialog = new SelectJudgeDialog(this, judgeList, datas -> {
                    tv_judge.setText(datas.name);
                    judgeId = datas.id;
                });
                dialog.setDialogTitle("选择法官");
                dialog.show();
                break;
            case R.id.ll_juror:
                Intent jurorIntent = new Intent(this, SelectJurorsActivity.class);
                // Juror selection opens with type 1 and returns ids and display text under request
                // code 111.
                jurorIntent.putExtra("type", 1);
                startActivityForResult(jurorIntent, 111);
                break;
        }
    }

    // 直接送达、邮寄送达、上门自取 选中状态改变
    private void changeSelected(View v) {
        btn_mail.setSelected(false);
        btn_selfTaking.setSelected(false);
        btn_direct.setSelected(false);
        v.setSelected(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied; a cancelled sub-screen leaves the form as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //案由
                case 100:
                    // The cause screen returns a Datas whose id is sent as "type" and whose title
                    // is displayed.
                    Datas d = (Datas) data.getSerializableExtra("data");
                    disputeType = d.id;
                    tv_disputeType.setText(d.title);
                    break;
                case 107:
                    // Only the label changes here; the indictment itself is read from image slot 3
                    // at submit time.
                    tv_uploadIndictment.setText("已上传");
                    break;
                //原被告信息
                case 106:
                    // All three id strings are reset before rejoining, so removed parties drop
                    // out. Unlike the first two lists, the third-party list may be null or empty,
                    // which leaves thirdId as "".
                    plaId = "";
                    defId = "";
                    thirdId = "";
                    defList = (List<InfoDto>) data.getSerializableExtra("def_list");
                    plaList = (List<InfoDto>) data.getSerializableExtra("pla_list");
                    thirdList = (List<InfoDto>) data.getSerializableExtra("third_list");
                    for (InfoDto user : defList) {
                        if (TextUtils.isEmpty(defId)) {
                            defId = user.id;
                        } else {
                            defId += "," + user.id;
                        }
                    }
                    for (InfoDto user : plaList) {
                        if (TextUtils.isEmpty(plaId)) {
                            plaId = user.id;
                        } else {
                            plaId += "," + user.id;
                        }
                    }
                    if (thirdList != null && !thirdList.isEmpty()) {
                        for (InfoDto user : thirdList) {
                            if (TextUtils.isEmpty(thirdId)) {
                                thirdId = user.id;
                            } else {
                                thirdId += "," + user.id;
                            }
                        }
                    }

                    tv_plaintiffDefendant.setText("已上传");
                    break;
                case 108:
                    litigation = data.getStringExtra("string");
                    tv_litigation.setText("已填写");
                    break;
                case 109:
                    factReason = data.getStringExtra("string");
                    tv_factReason.setText("已填写");
                    break;
                case 111:
                    // The joined juror ids go to jurorsId for the "jury" field, and the display
                    // text goes to the label.
                    jurorsId = data.getStringExtra("id");
                    String juror = data.getStringExtra("data");
                    tv_juror.setText(juror);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("----key", "" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                String message = "确定退出当前页面，退出后数据不予保存！";
                if (!TextUtils.isEmpty(id)) {
                    message = "确定放弃重新提交！";
                }
                new TipsDialog(this, "", message, () -> {
                    JiXianCourt.getInstance().setNullImage(1);
                    JiXianCourt.getInstance().setNullImage(2);
                    JiXianCourt.getInstance().setNullImage(3);
                    finish();
                }).show();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
