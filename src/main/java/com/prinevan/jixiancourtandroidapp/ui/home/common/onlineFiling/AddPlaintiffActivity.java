/*
 * Collects a plaintiff's details in a form and either creates a new record or updates an existing
 * one through HttpClient. The "type" extra picks the mode: 1 starts from an empty form and submits
 * with postAddPlaintiff, while 2 first loads the record with getInfo, fills the form through
 * setViewData and later submits with putAddPlaintiff. The selectType code switches between a
 * natural-person section and a shared company/organization section, and the same code decides
 * which fields are checked and sent. Evidence references live in image slot 2 of the JiXianCourt
 * singleton, and delivery details live in email, address and code; child screens fill both, and
 * their results arrive in onActivityResult. On success the slot is emptied and a summary InfoDto
 * is returned to the caller.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.InfoDto;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.WheelPickerDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.prinevan.jixiancourtandroidapp.util.StrParseUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks: every clickable row and the submit button go through onClick, which
 * dispatches on the view id.
 */
public class AddPlaintiffActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_filing;
    private LinearLayout ll_plaintiffName, ll_cardType, ll_natural, ll_other, ll_selectType,
            ll_cardNum, ll_two, ll_three, ll_trust;

    /**
     * The help labels tv_oneHelp to tv_eightHelp and their edt_one to edt_eight inputs form one
     * shared block, which setSelectView relabels for companies or organizations.
     */
    private TextView tv_selectType, tv_cardType, tv_sex, tv_nation, tv_twoHelp, tv_oneHelp, tv_threeHelp, tv_fourHelp, tv_fiveHelp, tv_sixHelp, tv_sevenHelp, tv_eightHelp,
            tv_uploadData, tv_deliverAddress, tv_infoHelp;
    private EditText edt_plaintiffName, edt_plaintiffPhone, edt_cardNum, edt_localeAddress,
            edt_CM, edt_position, edt_landline, edt_job, edt_one, edt_two, edt_three, edt_four, edt_five,edt_six,edt_seven,edt_eight;
    /**
     * Party-type code sent as uType; it starts at "1" to match the default label written in
     * initView and is replaced by the picker's code or the loaded record's type.
     */
    private String selectType = "1";
    /**
     * Role code read once in getData; "1" hides the required markers and skips most checks beyond
     * the name in both submit paths.
     */
    private String role;
    /**
     * ID type code, default "1" to match the default label; only "1" sends the natural-person card
     * number through personIdValidation when adding.
     */
    private String cardType = "1";
    /**
     * Sex code, default "1" to match the default label; the picker or a loaded record replaces it.
     */
    private String sex = "1";
    /**
     * Delivery details, set from a loaded record or from the address screen's result and handed
     * back to that screen for editing; address is sent in both submit paths, email and code only
     * on update.
     */
    private String email, address, code;
    private Data data;
    private InfoDto infoDto;
    private List<LocalMedia> imageList = new ArrayList<>();

    /**
     * Mode from the launching intent: 1 adds, 2 edits; it is 0 when the extra is absent, and
     * onClick sends every value other than 1 down the update path.
     */
    private int type;

    public AddPlaintiffActivity() {
        super(R.layout.activity_add_plaintiff);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On returning from another screen, the evidence label is blanked when slot 2 holds
        // nothing, so the mark follows the shared slot and not only the last result; the null
        // check skips this if the views are not bound yet.
        if (JiXianCourt.getInstance().getImage(2).isEmpty()) {
            if (null != tv_uploadData)
                tv_uploadData.setText("");
        }
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // infoDto is read only in edit mode, where its id selects the record to load and later
        // update.
        infoDto = (InfoDto) getIntent().getSerializableExtra("info");
        type = getIntent().getIntExtra("type", 0);
        role = JiXianCourt.getInstance().getRole();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("原告信息");
        initView();
        // Only 1 and 2 change the button text; edit mode also starts the network load, which reads
        // infoDto.id, so type 2 needs the "info" extra.
        switch (type) {
            case 1:
                btn_filing.setText("确定");
                break;
            case 2:
                btn_filing.setText("修改信息");
                getInfo(infoDto.id);
                break;
        }
    }

    /**
     * Binds the views, routes the click rows to onClick and writes the default labels that match
     * the initial selectType, cardType and sex codes.
     */
    private void initView() {
        ll_plaintiffName = findViewById(R.id.ll_plaintiffName);
        ll_cardNum = findViewById(R.id.ll_cardNum);
        ll_two = findViewById(R.id.ll_two);
        ll_three = findViewById(R.id.ll_three);
        ll_natural = findViewById(R.id.ll_natural);
        ll_other = findViewById(R.id.ll_other);
        ll_selectType = findViewById(R.id.ll_selectType);
        ll_selectType.setOnClickListener(this);
        tv_selectType = findViewById(R.id.tv_selectType);
        tv_selectType.setText("自然人");
        edt_plaintiffName = findViewById(R.id.edt_plaintiffName);
        edt_job = findViewById(R.id.edt_job);
        edt_position = findViewById(R.id.edt_position);
        edt_CM = findViewById(R.id.edt_CM);
        edt_landline = findViewById(R.id.edt_landline);
        edt_plaintiffPhone = findViewById(R.id.edt_plaintiffPhone);
        ll_cardType = findViewById(R.id.ll_cardType);
        ll_cardType.setOnClickListener(this);
        tv_cardType = findViewById(R.id.tv_cardType);
        tv_cardType.setText("身份证");
        edt_cardNum = findViewById(R.id.edt_cardNum);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        tv_sex = findViewById(R.id.tv_sex);
        tv_sex.setText("男");
        findViewById(R.id.ll_nation).setOnClickListener(this);
        tv_nation = findViewById(R.id.tv_nation);
        tv_nation.setText("汉族");
        edt_localeAddress = findViewById(R.id.edt_localeAddress);
        tv_oneHelp = findViewById(R.id.tv_oneHelp);
        edt_one = findViewById(R.id.edt_one);
        tv_twoHelp = findViewById(R.id.tv_twoHelp);
        edt_two = findViewById(R.id.edt_two);
        tv_threeHelp = findViewById(R.id.tv_threeHelp);
        edt_three = findViewById(R.id.edt_three);
        tv_fourHelp = findViewById(R.id.tv_fourHelp);
        edt_four = findViewById(R.id.edt_four);
        tv_fiveHelp = findViewById(R.id.tv_fiveHelp);
        edt_five = findViewById(R.id.edt_five);
        tv_sixHelp = findViewById(R.id.tv_sixHelp);
        edt_six = findViewById(R.id.edt_six);
        tv_sevenHelp = findViewById(R.id.tv_sevenHelp);
        edt_seven = findViewById(R.id.edt_seven);
        tv_eightHelp = findViewById(R.id.tv_eightHelp);
        edt_eight = findViewById(R.id.edt_eight);
        tv_infoHelp = findViewById(R.id.tv_infoHelp);

        ll_trust = findViewById(R.id.ll_trust);
        tv_uploadData = findViewById(R.id.tv_uploadData);
        findViewById(R.id.ll_uploadData).setOnClickListener(this);
        tv_deliverAddress = findViewById(R.id.tv_deliverAddress);
        findViewById(R.id.ll_deliverAddress).setOnClickListener(this);


        btn_filing = findViewById(R.id.btn_filing);
        btn_filing.setOnClickListener(this);

        // These calls act only when role is "1", where they strip the compound drawables (the
        // required markers) from the listed labels; the labels keep their text.
        hideStar(R.id.tv_sex_s);
        hideStar(R.id.tv_nation_s);
        hideStar(R.id.tv_job_s);
        hideStar(R.id.tv_position_s);
        hideStar(R.id.tv_CM_s);
        hideStar(R.id.tv_localeAddress_s);
        hideStar(R.id.tv_deliverAddress_s);
        hideStar(R.id.tv_threeHelp);
        hideStar(R.id.tv_fourHelp);
        hideStar(R.id.tv_fiveHelp);
        hideStar(R.id.tv_sixHelp);
        hideStar(R.id.tv_sevenHelp);
        hideStar(R.id.tv_eightHelp);
        hideStar(R.id.tv_up);
        hideStar(R.id.tv_twoHelp);
    }

    /**
     * Loads the record by id and renders it; a failed request leaves the form with its defaults,
     * because the error callback does nothing.
     */
    private void getInfo(String id) {
        HttpClient.getInstance().getInfo(id, this, true, new HttpClient.ResponseListener() {

            @Override
            public void onResponse(Bean bean) {
                // Kept in data and rendered; setViewData also copies the record's reference list
                // into image slot 2.
                data = bean.data;
                setViewData(data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Shows the natural-person block for "1" and the shared block for any other code. "2" writes
     * company labels and hints (legal representative) into the eight rows, and every other code
     * writes organization ones (person in charge); for example "3" takes the last branch. The
     * trust block is shown in every case.
     */
    private void setSelectView(String types) {
        if ("1".equals(types)) {
            ll_other.setVisibility(View.GONE);
            ll_natural.setVisibility(View.VISIBLE);
            ll_trust.setVisibility(View.VISIBLE);
        } else if ("2".equals(types)) {
                ll_other.setVisibility(View.VISIBLE);
                ll_natural.setVisibility(View.GONE);
                ll_trust.setVisibility(View.VISIBLE);
                tv_oneHelp.setText("名称");
                edt_one.setHint("请输入营业执照完整的公司名称");
                tv_twoHelp.setText("法定代表人姓名");
                edt_two.setHint("请输入法定代表人姓名");
                tv_threeHelp.setText("法定代表人身份证号码");
                edt_three.setHint("请输入证件号码");
                tv_fourHelp.setText("手机号码");
                edt_four.setHint("请输入法定代表人手机号码");
                tv_fiveHelp.setText("座机号码");
                edt_five.setHint("请输入法定代表人座机号码");
                tv_sixHelp.setText("委托人姓名");
                edt_six.setHint("请填写委托人姓名");
                tv_sevenHelp.setText("委托人手机号码");
                edt_seven.setHint("请填写委托人委托人手机号码");
                tv_eightHelp.setText("住所地");
                edt_eight.setHint("请填写主要办事机构所在地");
        } else {
            ll_other.setVisibility(View.VISIBLE);
            ll_natural.setVisibility(View.GONE);
            ll_trust.setVisibility(View.VISIBLE);
            tv_oneHelp.setText("名称");
            edt_one.setHint("请输入完整机构名称");
            tv_twoHelp.setText("组织负责人姓名");
            edt_two.setHint("请输入组织机构负责人姓名");
            tv_threeHelp.setText("组织负责人身份证号码");
            edt_three.setHint("请输入证件号码");
            tv_fourHelp.setText("手机号码");
            edt_four.setHint("请输入组织负责人手机号码");
            tv_fiveHelp.setText("座机号码");
            edt_five.setHint("请输入组织负责人座机号码");
            tv_sixHelp.setText("委托人姓名");
            edt_six.setHint("请填写委托人姓名");
            tv_sevenHelp.setText("委托人手机号码");
            edt_seven.setHint("请填写委托人委托人手机号码");
            tv_eightHelp.setText("住所地");
            edt_eight.setHint("请填写主要办事机构所在地");
        }
    }

    /**
     * Sets the type label and code first, so that setSelectView shows the right block before its
     * fields are filled.
     */
    private void setViewData(Data data) {
        tv_selectType.setText(CommonUtil.getTypeStr(data.type));
        selectType = data.type;
        setSelectView(data.type);
        // Type 1 fills the natural-person fields and adopts the record's ID type and sex codes.
        // Types 2 and 3 share the organization fields; landline, address and client name and phone
        // are written only when non-empty, so an empty value leaves the hint visible. Any other
        // type fills no fields. The nation label takes the stored text as it is.
        switch (StrParseUtil.parseInt(data.type)) {
            case 1:
                edt_plaintiffName.setText(data.name);
                edt_plaintiffPhone.setText(data.phone);
                tv_cardType.setText(CommonUtil.getCardTypeStr(data.ID_type));
                cardType = data.ID_type;
                tv_sex.setText(CommonUtil.getSexStr(data.sex));
                sex = data.sex;
                edt_localeAddress.setText(data.locale_address);
                edt_cardNum.setText(data.ID_code);
                edt_job.setText(data.job);
                edt_position.setText(data.position);
                edt_CM.setText(data.domicile);
                tv_nation.setText(data.nation);
                break;
            case 2:
            case 3:
                edt_one.setText(data.company);
                edt_two.setText(data.name);
                edt_three.setText(data.ID_code);
                edt_four.setText(data.phone);
                if (!TextUtils.isEmpty(data.landline)) {
                    edt_five.setText(data.landline);
                }
                if (!TextUtils.isEmpty(data.locale_address)) {
                    edt_eight.setText(data.locale_address);
                }
                if (!TextUtils.isEmpty(data.lu_client_name)){
                    edt_six.setText(data.lu_client_name);
                }
                if (!TextUtils.isEmpty(data.lu_client_phone)){
                    edt_seven.setText(data.lu_client_phone);
                }
                break;
        }
        //设置证据信息
        JiXianCourt.getInstance().setImage(2, data.reference);
        // The delivery row counts as uploaded only when both email and address are non-empty, and
        // zipCode is not checked; for example, an email with an empty address leaves the row
        // blank.
        email = data.email;
        address = data.express_address;
        code = data.zipCode;
        if (email == null || address == null || email.isEmpty() || address.isEmpty()) {
            tv_deliverAddress.setText("");
        } else {
            tv_deliverAddress.setText("已上传");
        }

        // The evidence label mirrors the loaded reference; putAddPlaintiff later reads this label
        // to decide whether evidence was given.
        if (data.reference == null || data.reference.isEmpty()) {
            tv_uploadData.setText("");
        } else {
            tv_uploadData.setText("已上传");
        }
    }

    /**
     * 提交原告信息
     */
    private void postAddPlaintiff() {
        // uType is written before any check. Each failed check shows a toast and returns before
        // anything is sent, and the checks run in screen order, so only the first problem is
        // reported.
        Map<String, String> params = new HashMap<>();
        params.put("uType", selectType);

        if ("1".equals(selectType)) {
            if (TextUtils.isEmpty(edt_plaintiffName.getText().toString().trim())) {
                toast("请输入原告姓名");
                return;
            }

            if (TextUtils.isEmpty(edt_plaintiffPhone.getText().toString().trim())) {
                toast("填写手机号码");
                return;
            }

            // The number is rejected when CommonUtil.isCellphone returns true for it.
            if (CommonUtil.isCellphone(edt_plaintiffPhone.getText().toString().trim())) {
                toast("填写正确手机号");
                return;
            }

            if (TextUtils.isEmpty(edt_cardNum.getText().toString().trim())) {
                toast("请填写证件号码");
                return;
            }

            // Only ID type "1" goes through personIdValidation; for example, cardType "2" with any
            // non-empty number passes.
            if ("1".equals(cardType)) {
                if (!CommonUtil.personIdValidation(edt_cardNum.getText().toString().trim())) {
                    toast("请填写正确的证件号码");
                    return;
                }
            }
            // For role "1" the remaining natural-person fields are optional and are sent as typed,
            // even when empty.
            if (!TextUtils.equals(role, "1")) {
                if (TextUtils.isEmpty(edt_job.getText().toString().trim())) {
                    toast("请填写您的职业");
                    return;
                }

                if (TextUtils.isEmpty(edt_position.getText().toString().trim())) {
                    toast("请填写您的职务");
                    return;
                }

                if (TextUtils.isEmpty(edt_landline.getText().toString().trim())) {
                    toast("请填写座机号码");
                    return;
                }

                if (TextUtils.isEmpty(edt_CM.getText().toString().trim())) {
                    toast("请填写户籍所在地");
                    return;
                }

                if (TextUtils.isEmpty(edt_localeAddress.getText().toString().trim())) {
                    toast("请填写现住地址");
                    return;
                }
            }
            // Both branches send name, code, phone, landline and localeAddress under the same
            // keys, filled from different fields.
            params.put("type", cardType);
            params.put("sex", this.sex);
            params.put("nation", tv_nation.getText().toString());
            params.put("name", edt_plaintiffName.getText().toString().trim());
            params.put("job", edt_job.getText().toString().trim());
            params.put("position", edt_position.getText().toString().trim());
            params.put("code", edt_cardNum.getText().toString().trim());
            params.put("phone", edt_plaintiffPhone.getText().toString().trim());
            params.put("landline", edt_landline.getText().toString().trim());
            params.put("domicile", edt_CM.getText().toString().trim()); //户籍
            params.put("localeAddress", edt_localeAddress.getText().toString().trim()); //现在住址
        } else {
            if (TextUtils.isEmpty(edt_one.getText().toString().trim())) {
                toast("请输入公司或组织名称");
                return;
            }

            // For role "1" only edt_one is required. Other roles must also give the
            // representative's name, an ID number that passes personIdValidation, a phone number
            // that isCellphone does not flag, and an address.
            if (!TextUtils.equals(role, "1")) {
                if (TextUtils.isEmpty(edt_two.getText().toString().trim())) {
                    toast("请填写法人姓名");
                    return;
                }
            }

            if (!TextUtils.equals(role, "1")) {
                if (TextUtils.isEmpty(edt_three.getText().toString().trim())) {
                    toast("请填写证件号码");
                    return;
                }

            }

            if (!TextUtils.equals(role, "1")) {
                if (!CommonUtil.personIdValidation(edt_three.getText().toString().trim())) {
                    toast("请填写正确的证件号码");
                    return;
                }
            }

            if (!TextUtils.equals(role, "1")) {
                if (TextUtils.isEmpty(edt_four.getText().toString().trim())) {
                    toast("请填写手机号码");
                    return;
                }
            }

            if (!TextUtils.equals(role, "1")) {
                if (CommonUtil.isCellphone(edt_four.getText().toString().trim())) {
                    toast("填写正确手机号");
                    return;
                }
            }

            if (!TextUtils.equals(role, "1")) {
                if (TextUtils.isEmpty(edt_eight.getText().toString().trim())) {
                    toast("请填写所在地");
                    return;
                }
            }
            params.put("company", edt_one.getText().toString().trim());
            params.put("name", edt_two.getText().toString().trim());
            params.put("landline", edt_five.getText().toString().trim());
            params.put("code", edt_three.getText().toString().trim());
            params.put("phone", edt_four.getText().toString().trim());
            // Address, client name and client phone go unTrimmed here, unlike the other values.
            params.put("localeAddress", edt_eight.getText().toString());
            params.put("clientName",edt_six.getText().toString());
            params.put("clientPhone",edt_seven.getText().toString());
        }
        // When adding, expressAddress is the only delivery detail sent, and this path does not
        // require evidence.
        params.put("expressAddress", address);
        // The reference comes from shared slot 2, as filled by the evidence screen or by a loaded
        // record.
        params.put("reference", JiXianCourt.getInstance().getImage(2));

        HttpClient.getInstance().postAddPlaintiff(params, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // Empties slot 2 so the next form does not inherit this evidence. It then returns
                // an InfoDto with the server's id, the display name (plaintiff name, or
                // representative plus company) and the type label's text rather than its code.
                JiXianCourt.getInstance().setNullImage(2);

                InfoDto dto = new InfoDto();
                dto.id = bean.data.id;

                if ("1".equals(selectType)) {
                    dto.name = edt_plaintiffName.getText().toString().trim();
                } else {
                    dto.name = edt_two.getText().toString().trim();
                    dto.company = edt_one.getText().toString().trim();
                }
                dto.type = tv_selectType.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("info", dto);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


    /**
     * Sends the edited record for the given id. For natural persons its checks are narrower than
     * when adding: name, phone and, for roles other than "1", current address, with no card-number
     * check.
     */
    private void putAddPlaintiff(final String id) {
        Map<String, String> params = new HashMap<>();
        params.put("uType", selectType);

        if ("1".equals(selectType)) {
            if (TextUtils.isEmpty(edt_plaintiffName.getText().toString().trim())) {
                toast("请输入原告姓名");
                return;
            }

            if (TextUtils.isEmpty(edt_plaintiffPhone.getText().toString().trim())) {
                toast("请填写手机号码");
                return;
            }

            if (CommonUtil.isCellphone(edt_plaintiffPhone.getText().toString().trim())) {
                toast("填写正确手机号");
                return;
            }

            if (!TextUtils.equals(role, "1")) {
                if (TextUtils.isEmpty(edt_localeAddress.getText().toString().trim())) {
                    toast("请填写现住地址");
                    return;
                }
            }
            params.put("sex", this.sex);
            params.put("nation", tv_nation.getText().toString());
            params.put("type", cardType);
            params.put("name", edt_plaintiffName.getText().toString().trim());
            params.put("job", edt_job.getText().toString().trim());
            params.put("position", edt_position.getText().toString().trim());
            params.put("code", edt_cardNum.getText().toString().trim());
            params.put("phone", edt_plaintiffPhone.getText().toString().trim());
            params.put("landline", edt_landline.getText().toString().trim());
            params.put("domicile", edt_CM.getText().toString().trim()); //户籍
            params.put("localeAddress", edt_localeAddress.getText().toString().trim()); //现在住址
        } else {

            if (TextUtils.isEmpty(edt_one.getText().toString().trim())) {
                toast("请输入公司或组织名称");
                return;
            }

            // This branch rereads the role from JiXianCourt at each check instead of using the
            // role field cached in getData.
            if (!TextUtils.equals("1", JiXianCourt.getInstance().getRole())) {
                if (TextUtils.isEmpty(edt_two.getText().toString().trim())) {
                    toast("请填写法人姓名");
                    return;
                }
            }

            if (!TextUtils.equals("1", JiXianCourt.getInstance().getRole())) {
                if (TextUtils.isEmpty(edt_three.getText().toString().trim())) {
                    toast("请填写证件号码");
                    return;
                }

            }

            if (!TextUtils.equals("1", JiXianCourt.getInstance().getRole())) {
                if (!CommonUtil.personIdValidation(edt_three.getText().toString().trim())) {
                    toast("请填写正确的证件号码");
                    return;
                }
            }

            if (!TextUtils.equals("1", JiXianCourt.getInstance().getRole())) {
                if (TextUtils.isEmpty(edt_four.getText().toString().trim())) {
                    toast("请填写手机号码");
                    return;
                }
            }

            if (!TextUtils.equals("1", JiXianCourt.getInstance().getRole())) {
                if (CommonUtil.isCellphone(edt_four.getText().toString().trim())) {
                    toast("填写正确手机号");
                    return;
                }
            }

            if (!TextUtils.equals("1", JiXianCourt.getInstance().getRole())) {
                if (TextUtils.isEmpty(edt_eight.getText().toString().trim())) {
                    toast("请填写所在地");
                    return;
                }
            }

            params.put("company", edt_one.getText().toString().trim());
            params.put("name", edt_two.getText().toString().trim());
            params.put("code", edt_three.getText().toString().trim());
            params.put("phone", edt_four.getText().toString().trim());
            params.put("landline", edt_five.getText().toString().trim());
            params.put("localeAddress", edt_eight.getText().toString().trim());
            params.put("clientName",edt_six.getText().toString());
            params.put("clientPhone",edt_seven.getText().toString());
        }

        // Roles other than "1" must have evidence, judged by the label text that setViewData,
        // onActivityResult and onResume set, not by slot 2 itself.
        if (!TextUtils.equals(role, "1")) {
            if (TextUtils.isEmpty(tv_uploadData.getText().toString())) {
                toast("请上传证据");
                return;
            }
        }
        // Unlike adding, the update also sends email and zipCode alongside the reference and
        // address.
        params.put("reference", JiXianCourt.getInstance().getImage(2));
        params.put("expressAddress", address);
        params.put("email", email);
        params.put("zipCode", code);
        HttpClient.getInstance().putAddPlaintiff(id, params, this, true, new HttpClient.ResponseListener() {

            @Override
            public void onResponse(Bean bean) {
                // Builds the same result as adding, but with the id that was passed in, since the
                // update response's data is not read.
                JiXianCourt.getInstance().setNullImage(2);

                InfoDto dto = new InfoDto();
                dto.id = id;

                if ("1".equals(selectType)) {
                    dto.name = edt_plaintiffName.getText().toString().trim();
                } else {
                    dto.name = edt_two.getText().toString().trim();
                    dto.company = edt_one.getText().toString().trim();
                }
                dto.type = tv_selectType.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("info", dto);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 录入上传信息
     */
    private void intentUploadData(int k) {
        // Opens the evidence screen with slot number k; a successful result under request code 102
        // only sets the label in onActivityResult.
        startActivityForResult(new Intent(this, UploadEvidenceActivity.class).putExtra("type", k), 102);
    }

    /**
     * 录入地址
     */
    private void intentDeliverAddress() {
        // Passes the current delivery details so the address screen can show them; its answer
        // comes back under request code 103.
        startActivityForResult(new Intent(this, DeliverAddressActivity.class).putExtra("email", email)
                .putExtra("address", address).putExtra("code", code), 103);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results change nothing. For 103, the returned intent's three extras replace the
        // stored details, even when some are null, and the row is marked uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    tv_uploadData.setText("已上传");
                    break;
                case 103:
                    email = data.getStringExtra("email");
                    address = data.getStringExtra("address");
                    code = data.getStringExtra("code");
                    tv_deliverAddress.setText("已上传");
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.btn_filing:  //录入
                // Any mode other than 1 updates, using infoDto's id.
                if (1 == type) {
                    postAddPlaintiff();
                } else {
                    putAddPlaintiff(infoDto.id);
                }
                break;
            case R.id.ll_cardType:
                // The picker hands back a label and its code; the label is shown and the code is
                // stored for submission.
                new WheelPickerDialog(this, CommonUtil.getCardType(), (items, index) -> {
                    tv_cardType.setText(items);
                    cardType = index;
                }).setDialogTitle("选择证件类型");
                break;
            case R.id.ll_deliverAddress:
                intentDeliverAddress();
                break;
            case R.id.ll_nation:
                // Only the label is kept, and it is sent later as the nation value.
                new WheelPickerDialog(this, CommonUtil.getNationList(), (items, index) -> {
                    tv_nation.setText(items);
                }).setDialogTitle("选择民族");
                break;
            case R.id.ll_selectType:
                new WheelPickerDialog(this, CommonUtil.getSelectType(), (items, index) -> {
                    tv_selectType.setText(items);
                    // Clears the text of the shared company/organization fields before
                    // relabelling, so values typed for one party type do not carry over to
                    // another.
                    selectType = index;
                    CommonUtil.clearText(ll_other);
                    setSelectView(selectType);
                }).setDialogTitle("选择类型");
                break;
            case R.id.ll_sex:
                new WheelPickerDialog(this, CommonUtil.getGenderType(), (items, index) -> {
                    tv_sex.setText(items);
                    sex = index;
                }).setDialogTitle("选择性别");
                break;

            case R.id.ll_uploadData:
                intentUploadData(2);
                break;
        }
    }

    /**
     * Does nothing unless role is "1"; otherwise the id must name a TextView in this layout.
     */
    private void hideStar(int viewId) {
        if (TextUtils.equals(role, "1")) {
            TextView textView = findViewById(viewId);
            textView.setCompoundDrawables(null, null, null, null);
        }
    }
}
