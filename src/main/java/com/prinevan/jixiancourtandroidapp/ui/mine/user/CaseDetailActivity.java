/*
 * Shows the details of one court case and lets the viewer pick jurors, copy an invite code or chat
 * with the judge. getData reads the "datas", "type" and "id" extras, and initView picks one of two
 * detail requests from them. Each response is stored in the data field and drawn by setViewData,
 * which fills one adapter per party list through setItemView. Choosing jurors goes through
 * SelectJurorsActivity with request code 111; onActivityResult then posts the choice with
 * postAddJurors. The contact and copy handlers read the data field, so they depend on a response
 * having arrived first.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.android.volley.error.VolleyError;
import com.prinevan.chat.ChatPageActivity;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.model.dto.InfoDto;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseImageAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.view.GridViewForScrollView;
import com.prinevan.jixiancourtandroidapp.ui.view.ListViewForScrollView;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.text.MessageFormat;

public class CaseDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to CommonUtil.setEditViewEnable for every party row; nothing in this class sets it to
     * true.
     */
    private boolean mEditMode = false;//查看还是编辑模式状态

    /**
     * ll_ is hidden in initView and made visible only inside setViewData, so the content under it
     * stays hidden until a detail response arrives.
     */
    private LinearLayout ll_, ll_selectJurors, ll_judge, ll_inviteCode;
    private TextView tv_help, txv_name, tv_courtName, tv_caseCode, tv_caseName, tv_caseTarget, tv_litigationRequest,
            tv_factsReasons, tv_judgeName, tv_inviteCode, tv_jurors;
    private ImageView img_lift;
    private GridViewForScrollView gv_indictment;
    private ListViewForScrollView lv_plaintiff, lv_defendant, lv_third;
    /**
     * type comes from the "type" extra and is compared with "accused"; jurorsId and jurorsName
     * hold the id and display name returned by SelectJurorsActivity.
     */
    private String type, jurorsId, jurorsName;
    /**
     * 0 when the "id" extra is absent; any other value picks the judge-detail request and hides
     * the juror row.
     */
    private int id;
    /**
     * Its id is sent both to the case-detail request and to postAddJurors, so the caller must
     * supply this extra whenever no id is given or jurors can be added.
     */
    private Datas datas;
    /**
     * Latest detail response; it stays null until a request succeeds.
     */
    private Data data;

    public CaseDetailActivity() {
        super(R.layout.activity_case_detail);
    }

    @Override
    protected void getData(Bundle bundle) {
        datas = (Datas) getIntent().getSerializableExtra("datas");
        type = getIntent().getStringExtra("type");
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void initView(Bundle bundle) {
        setTitle("案件详情");
        initView();
        // For example, no "id" extra gives 0, so getCaseDetail(datas.id) runs; an id of 42 runs
        // getCaseDetailFree("42") instead.
        if (id == 0) {
            getCaseDetail(datas.id, true);
        } else {
            getCaseDetailFree(String.valueOf(id));
        }
    }

    private void getCaseDetailFree(String id) {
        HttpClient.getInstance().getJudgeCaseDetail(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean data) {
                // Stored before drawing so the contact-judge and copy handlers can read it later.
                CaseDetailActivity.this.data = data.data;
                setViewData(data.data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void initView() {
        ll_ = findViewById(R.id.ll_);
        ll_.setVisibility(View.GONE);
        tv_help = findViewById(R.id.tv_help);
        img_lift = findViewById(R.id.img_lift);
        tv_courtName = findViewById(R.id.tv_courtName);
        tv_caseCode = findViewById(R.id.tv_caseCode);
        tv_caseName = findViewById(R.id.tv_caseName);

        ll_selectJurors = findViewById(R.id.ll_selectJurors);
        ll_selectJurors.setOnClickListener(this);

        lv_plaintiff = findViewById(R.id.lv_plaintiff);
        lv_defendant = findViewById(R.id.lv_defendant);
        lv_third = findViewById(R.id.lv_third);
        tv_jurors = findViewById(R.id.tv_jurors);
        tv_caseTarget = findViewById(R.id.tv_caseTarget);
        tv_litigationRequest = findViewById(R.id.tv_litigationRequest);
        tv_factsReasons = findViewById(R.id.tv_factsReasons);
        txv_name = findViewById(R.id.txv_name);
        gv_indictment = findViewById(R.id.gv_indictment);
        // Indictment images are laid out three per row.
        gv_indictment.setNumColumns(3);

        ll_judge = findViewById(R.id.ll_judge);
        tv_judgeName = findViewById(R.id.tv_judgeName);

        ll_inviteCode = findViewById(R.id.ll_inviteCode);
        tv_inviteCode = findViewById(R.id.tv_inviteCode);
        findViewById(R.id.btn_inviteCode).setOnClickListener(this);

        // The judge's phone is read when the button is clicked, not when it is wired up. The app
        // key comes from the current JMessage user.
        findViewById(R.id.tv_contactJudge).setOnClickListener (View -> {
            String appkeyStr = JMessageClient.getMyInfo().getAppKey();
            Intent intent = new Intent(CaseDetailActivity.this, ChatPageActivity.class);
            intent.putExtra("chat_app_key", appkeyStr);
            intent.putExtra("chat_user_id", data.judgePhone);
            startActivity(intent);
        });
    }

    private void setViewData(Data data) {
        // The time line is shown only when registerTime has at least 9 characters. Its text is set
        // either way, formatted with the given date pattern.
        findViewById(R.id.tv_castCreateTime).setVisibility(data.registerTime != null && data.registerTime.length() >= 9 ? View.VISIBLE : View.GONE);
        ((TextView)findViewById(R.id.tv_castCreateTime)).setText(MessageFormat.format("立案时间：{0}", CommonUtil.dateFormat("yyyy-MM-dd HH:mm:ss", data.registerTime)));
        ll_.setVisibility(View.VISIBLE);

        tv_courtName.setText(data.court);
        // Status 0 and 1 show the type. Status 2 shows the case code under "案号". Status 3 shows
        // the code under the "案号" label as well. Any other status leaves the juror row and the code text
        // as they were. Viewers whose type is "accused" never get the juror row.
        switch (data.status) {
            case 0:
            case 1:
                ll_selectJurors.setVisibility(View.GONE);
                tv_caseCode.setText("类型：" + data.type);
                break;
            case 2:
                if ("accused".equals(type)) {
                    ll_selectJurors.setVisibility(View.GONE);
                } else {
                    ll_selectJurors.setVisibility(View.VISIBLE);
                }
                tv_caseCode.setText("案号：" + data.code);
                break;
            case 3:
                if ("accused".equals(type)) {
                    ll_selectJurors.setVisibility(View.GONE);
                } else {
                    ll_selectJurors.setVisibility(View.VISIBLE);
                }
                tv_caseCode.setText("案号：" + data.code);
                break;
        }
        // The invite row appears only for a non-empty auth_code, so the copy button in it can only
        // be reached when there is a code to copy.
        if (TextUtils.isEmpty(data.auth_code)) {
            ll_inviteCode.setVisibility(View.GONE);
        } else {
            ll_inviteCode.setVisibility(View.VISIBLE);
            tv_inviteCode.setText(CommonUtil.setTextContent("邀请码：", "979797", data.auth_code));
        }

        tv_caseName.setText(data.name);
        // Each party list gets its own adapter and reuses convertView when it is given. This works
        // only because setItemView sets every text on each call. Plaintiffs use
        // case_plaintiff_item; defendants and third parties share case_defendant_item.
        lv_plaintiff.setAdapter(new BaseListAdapter<Data>(data.accuser, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.case_plaintiff_item, null);
                }
                setItemView((Data) getItem(position), (ViewGroup) convertView);
                return convertView;
            }
        });
        lv_defendant.setAdapter(new BaseListAdapter<Data>(data.accused, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.case_defendant_item, null);
                }
                setItemView((Data) getItem(position), (ViewGroup) convertView);
                return convertView;
            }
        });
        lv_third.setAdapter(new BaseListAdapter<Data>(data.third, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.case_defendant_item, null);
                }
                setItemView((Data) getItem(position), (ViewGroup) convertView);
                return convertView;
            }
        });
        tv_caseTarget.setText(data.subject);
        tv_litigationRequest.setText(data.claim);
        tv_factsReasons.setText(data.fact);
        // Indictment images come from CommonUtil.getImageList with -1 as its second argument, the
        // same call used for party materials.
        gv_indictment.setAdapter(new BaseImageAdapter(CommonUtil.getImageList(data.indictment, -1), this));

        // When the page was opened with an id, the method returns here. The judge row then keeps
        // whatever visibility the layout gave it.
        if (id != 0){
            ll_selectJurors.setVisibility(View.GONE);
            return;
        } else {
            // A non-empty jury string takes precedence. Otherwise the juryList names are joined
            // with commas, e.g. ["A", "B"] gives "陪审员：A,B". An empty juryList leaves the row
            // unchanged and still clickable. juryList must not be null here, because its size is
            // read.
            if (TextUtils.isEmpty(data.jury)) {
                if (data.juryList.size() != 0) {
                    String s = "";
                    for (InfoDto dto : data.juryList) {
                        // The first name is added without a leading comma; while the joined text
                        // is still empty, each further name replaces it rather than being
                        // appended.
                        if (TextUtils.isEmpty(s))
                            s = dto.name;
                        else
                            s = s + "," + dto.name;
                    }
                    tv_jurors.setText("陪审员：" + s);
                    tv_jurors.setTextColor(0xff109eff);
                    tv_help.setText("");
                    img_lift.setVisibility(View.GONE);
                    // With jurors already set, the help text is cleared, the arrow image is hidden
                    // and the row goes through setNoClicks, as after a successful add.
                    setNoClicks(ll_selectJurors);
                }
            } else {
                tv_jurors.setText("陪审员：" + data.jury);
                tv_jurors.setTextColor(0xff109eff);
                tv_help.setText("");
                img_lift.setVisibility(View.GONE);
                setNoClicks(ll_selectJurors);
            }
        }
        // The judge row is shown only when judegeName is non-empty.
        if (TextUtils.isEmpty(data.judegeName)) {
            ll_judge.setVisibility(View.GONE);
        } else {
            ll_judge.setVisibility(View.VISIBLE);
            tv_judgeName.setText("法官：" + data.judegeName);
        }
    }

    /**
     * The boolean is forwarded unchanged to HttpClient; the result goes through the same
     * store-then-draw path as the free request.
     */
    private void getCaseDetail(String id, boolean b) {
        HttpClient.getInstance().getCaseDetail(id, this, b, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean data) {
                CaseDetailActivity.this.data = data.data;
                setViewData(data.data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * On success the juror row is updated locally from jurorsName rather than by fetching the
     * details again.
     */
    private void postAddJurors(String id, String jurorsId, boolean b) {
        HttpClient.getInstance().postAddJurors(id, jurorsId, this, b, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean data) {
                toast("添加成功");
                tv_jurors.setText(jurorsName);
                tv_jurors.setTextColor(0xff109eff);
                tv_help.setText("");
                img_lift.setVisibility(View.GONE);
                setNoClicks(ll_selectJurors);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Fills one party row from a Data entry. For role "1" the role label keeps its layout text,
     * "2" shows 被告, and any other value shows 第三人. All fields are set on every call because the
     * row view may be recycled.
     */
    private void setItemView(Data data, ViewGroup view) {
        EditText edt_name = view.findViewById(R.id.edt_name);
        // On focus the cursor moves to the end of the name text.
        edt_name.setOnFocusChangeListener((View, hasFocus) -> {
            edt_name.setSelection(edt_name.getText().toString().length());
        });
        EditText edt_company = view.findViewById(R.id.edt_company);
        TextView tv_type = view.findViewById(R.id.tv_type);
        EditText edt_sex = view.findViewById(R.id.edt_sex);
        EditText edt_birthday = view.findViewById(R.id.edt_birthday);
        EditText edt_nation = view.findViewById(R.id.edt_nation);
        EditText edt_job = view.findViewById(R.id.edt_job);
        EditText edt_position = view.findViewById(R.id.edt_position);
        EditText edt_domicile = view.findViewById(R.id.edt_domicile);
        EditText edt_localeAddress = view.findViewById(R.id.edt_localeAddress);
        EditText edt_phone = view.findViewById(R.id.edt_phone);
        EditText edt_idCard = view.findViewById(R.id.edt_idCard);
        EditText edt_landline = view.findViewById(R.id.edt_landline);
        EditText edt_trust = view.findViewById(R.id.edt_trust);
        EditText edt_trustPhoto = view.findViewById(R.id.edt_trustPhoto);

        if (!"1".equals(data.role)) {
            TextView tv_role = view.findViewById(R.id.tv_role);
            tv_role.setText("2".equals(data.role) ? "被告：" : "第三人：");
        }
        // userType is also used as a switch key below, so it must not be null.
        tv_type.setText(String.format("(%s)", CommonUtil.getTypeStr(data.userType)));
        edt_sex.setText(CommonUtil.setTextContent("", "979797", CommonUtil.getSexStr(data.sex)));
        edt_nation.setText(CommonUtil.setTextContent("", "979797", data.nation));
        edt_job.setText(CommonUtil.setTextContent("", "979797", data.job));
        edt_position.setText(CommonUtil.setTextContent("", "979797", data.position));
        edt_domicile.setText(CommonUtil.setTextContent("", "979797", data.domicile));
        edt_localeAddress.setText(CommonUtil.setTextContent("", "979797", data.locale_address));
        edt_idCard.setText(CommonUtil.setTextContent("", "979797", data.ID_code));
        edt_phone.setText(CommonUtil.setTextContent("", "979797", data.phone));
        // A null landline is turned into an empty string before formatting; the other fields are
        // passed as they are.
        edt_landline.setText(CommonUtil.setTextContent("", "979797", data.landline == null ? "" : data.landline));

        // "1" and "自然人" show the person's name with the company row hidden. "2", "3" and "非法人组织"
        // put the company in the name field and the name in the company field, and show the trust
        // row. Any other value leaves the visibility as the layout or a recycled row had it.
        switch (data.userType) {
            case "1":
            case "自然人":
                edt_name.setText(CommonUtil.setTextContent("", "979797", data.name));
                view.findViewById(R.id.ll_company).setVisibility(View.GONE);
                view.findViewById(R.id.ll_role1).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_trust).setVisibility(View.GONE);
                break;
            case "2":
            case "3":
            case "非法人组织":
                edt_name.setText(CommonUtil.setTextContent("", "979797", data.company));
                edt_company.setText(CommonUtil.setTextContent("", "979797", data.name));
                view.findViewById(R.id.ll_company).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_role1).setVisibility(View.GONE);
                view.findViewById(R.id.ll_trust).setVisibility(View.VISIBLE);
                break;
        }
        GridViewForScrollView gv_material = view.findViewById(R.id.gv_material);
        gv_material.setNumColumns(3);
        gv_material.setAdapter(new BaseImageAdapter(CommonUtil.getImageList(data.reference, -1), this));
        // Applied after the fields are filled, so every field set above gets the same enabled
        // state from mEditMode.
        CommonUtil.setEditViewEnable(view, mEditMode);
        // Trust name and phone show an empty string when null or empty.
        edt_trust.setText((data.lu_client_name == null || data.lu_client_name.isEmpty() ? "" : data.lu_client_name));
        edt_trustPhoto.setText(data.lu_client_phone == null || data.lu_client_phone.isEmpty() ? "" : data.lu_client_phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_selectJurors:
                Intent intent = new Intent(this, SelectJurorsActivity.class);
                // Request code 111 must match the check in onActivityResult.
                startActivityForResult(intent, 111);
                break;
            case R.id.btn_inviteCode:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the auth_code of the last response to the system clipboard.
                cmb.setText(data.auth_code);
                toast("复制成功");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here data is the returned Intent, not the field. Its "id" and "data" extras carry the
        // chosen juror's id and display name.
        if (resultCode == RESULT_OK && requestCode == 111) {
            jurorsId = data.getStringExtra("id");
            jurorsName = data.getStringExtra("data");
            // The case id comes from the datas extra, not from the id field.
            postAddJurors(datas.id, jurorsId, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
