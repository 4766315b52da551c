/*
 * Android screen that collects one party's details in a form, either as a natural person or as a
 * company or organisation, and either creates a new record or updates an existing one. getData
 * copies the intent extras into fields, and initView and initTitle depend on them, so getData must
 * run first. initTitle uses the mode in type and the flag in mCode to pick the title and button
 * text, and in edit modes getInfo fetches the record and setViewData fills the form. On save,
 * onClick routes to postAddDefendant (create) or putAddDefendant (update), which build a request
 * map from the form fields and the picked values held in fields. Both share image slot 2 on
 * JiXianCourt with the upload flow, and the delivery values email, address and code with the
 * delivery-address flow.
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

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明：
 *  添加被告
 */
public class AddDefendantActivity extends BaseActivity implements View.OnClickListener{

    private Button btn_keep;
    private EditText edt_name,edt_job,edt_position,edt_CM;
    private TextView tv_sex;
    private TextView tv_nation;
    private TextView tv_phone;
    private EditText edt_phoneNum,edt_seatNum;
    private EditText edt_cardNum,edt_address;
    private TextView tv_selectType,tv_cardType;
    private LinearLayout ll_cardType,ll_selectType,ll_cardNum;
    private TextView tv_deliverAddress;
    private TextView tv_uploadData;

    /**
     * ll_defendant holds the natural-person inputs; ll_other holds the eight generic inputs that
     * are reused for companies and organisations.
     */
    private LinearLayout ll_name,ll_four,ll_five,ll_trust,ll_defendant,ll_other;
    /**
     * These labels and the edits below have no fixed meaning: setSelectView rewrites their text
     * and hints for the current selectType.
     */
    private TextView tv_oneHelp,tv_twoHelp,tv_threeHelp,tv_fourHelp,tv_fiveHelp,tv_sixHelp,tv_sevenHelp,tv_eightHelp;
    private EditText edt_one,edt_two,edt_three,edt_four,edt_five,edt_six,edt_seven,edt_eight;
    /**
     * Sent as "uType". "1" shows the natural-person block; "2" uses company wording; any other
     * value uses organisation wording.
     */
    private String selectType = "1";
    /**
     * Sent as "type"; set by the card-type picker or copied from a loaded record.
     */
    private String cardType = "1";
    private String sex = "1";
    /**
     * Read from the intent extra "code", default -1. Any value above -1 switches to other-person
     * titles and shows the role picker; in modes 6 to 10, 1 means edit the existing data.id and 0
     * means create.
     */
    private int mCode = -1;

    private TextView tv_selectRole,tv_roles;
    private LinearLayout ll_selectRole;
    /**
     * Set only by the role picker, as item plus 5. It stays 0 until a role is picked, and
     * postAddDefendant rejects 0 whenever mCode is above -1.
     */
    private int roleType;
    /**
     * Delivery details, filled from a loaded record or from DeliverAddressActivity under request
     * 103; only putAddDefendant sends them.
     */
    private String email, address, code;
    /**
     * infoDto and data identify the record being edited; where both may exist, infoDto's id wins.
     */
    private InfoDto infoDto;
    private Data data;
    /**
     * Screen mode from the intent, 1 to 10. It drives the title, the button text and the submit
     * path. The role picker also overwrites it.
     */
    private int type;
    /**
     * taskId is used only in mode 5 to reissue a document; accused comes from the "status" extra
     * and adds a role to updates when it equals "被告".
     */
    private String taskId,accused;

    public AddDefendantActivity() {
        super(R.layout.activity_add_defendant);
    }

    @Override
    protected void onResume() {
        // Clears the upload label when image slot 2 is empty on return to this screen. Slot 2 is
        // the index passed to UploadEvidenceActivity and sent as "reference".
        super.onResume();
        if (JiXianCourt.getInstance().getImage(2).isEmpty()){
            // Guards against tv_uploadData not yet being bound by initView.
            if (tv_uploadData != null)
                tv_uploadData.setText("");
        }
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // A missing "type" extra gives 0, which matches no case in initTitle; a missing "code"
        // gives -1, i.e. third-party wording with no role picker.
        infoDto = (InfoDto) getIntent().getSerializableExtra("info");
        data = (Data) getIntent().getSerializableExtra("data");
        type = getIntent().getIntExtra("type",0);
        mCode = getIntent().getIntExtra("code", -1);
        taskId = getIntent().getStringExtra("id");
        accused = getIntent().getStringExtra("status");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("被告信息");
        initView();
        initTitle();
    }

    /**
     * Applies mode-specific title and button text. Modes 2 and 4 need an infoDto or data extra,
     * because they load the record at once. Modes 6 to 10 load data.id only when mCode is 1.
     */
    private void initTitle(){
        switch (type) {
            case 1:
                setTitle("被告信息");
                btn_keep.setText("确定");
                break;

            case 2:
                setTitle("被告信息");
                btn_keep.setText("确定");
                getInfo(null==infoDto ? data.id : infoDto.id);
                break;

            case 3:
                // Above -1 means the caller is adding other personnel rather than a third party.
                if(mCode > -1) {
                    setTitle("其他人员信息");
                }
                else setTitle("第三人信息");

                btn_keep.setText("确认");
                break;

            case 4:
                if (mCode > -1) {
                    setTitle("其他人员信息");
                }
                else setTitle("第三人信息");
                btn_keep.setText("修改信息");
                getInfo(null==infoDto ? data.id : infoDto.id);
                break;

            case 5: //补充送达人
                setTitle("补充受送达人信息");
                btn_keep.setText("确认");
                break;

            case 6: //委托诉讼代理人
                setTitle("委托诉讼代理人");
                // mCode 0 means create ("确认"); any other value shows "修改信息", although only 1
                // triggers a load.
                btn_keep.setText(mCode == 0 ? "确认" : "修改信息");
                if (mCode == 1) getInfo(data.id);
                break;
            case 7: //证人
                setTitle("证人");
                btn_keep.setText(mCode == 0 ? "确认" : "修改信息");
                if (mCode == 1) getInfo(data.id);
                break;
            case 8: //鉴定人
                setTitle("鉴定人");
                btn_keep.setText(mCode == 0 ? "确认" : "修改信息");
                if (mCode == 1) getInfo(data.id);
                break;
            case 9: //勘验
                setTitle("勘验");
                btn_keep.setText(mCode == 0 ? "确认" : "修改信息");
                if (mCode == 1) getInfo(data.id);
                break;
            case 10: //翻译人员
                setTitle("翻译人员");
                btn_keep.setText(mCode == 0 ? "确认" : "修改信息");
                if (mCode == 1) getInfo(data.id);
                break;
            default:
                break;
        }

        // Modes below 3, including 0, keep the defendant header. The role picker always sets type
        // to 6 or more, so the header switches once a role is picked.
        if(type < 3) {
            tv_roles.setText("被告信息");
        }else {
            if(mCode >-1) {
                tv_roles.setText("其他人员信息");
            }
            else {
                tv_roles.setText("第三人信息");
            }
        }

        // In edit mode the role is fixed: the picker label copies the current title and is
        // disabled.
        if (mCode == 1 ){
            tv_selectRole.setText(tv_title.getText());
            tv_selectRole.setEnabled(false);
        }
        // The role row shows only outside modes 1 and 2 with mCode above -1. For example, mode 3
        // with mCode 0 shows it, while mode 3 with mCode -1 hides it.
        ll_selectRole.setVisibility(!(type == 1 || type == 2) && mCode > -1 ? View.VISIBLE : View.GONE);

    }


    /**
     * Binds the views and sets display defaults that match the initial field values: "自然人" for
     * selectType "1", "身份证" for cardType "1", "男" for sex "1". setSelectView is not called here,
     * so block visibility starts as the layout defines it.
     */
    private void initView() {
        ll_name = findViewById(R.id.ll_name);
        ll_four = findViewById(R.id.ll_four);
        ll_five = findViewById(R.id.ll_five);
        ll_cardNum = findViewById(R.id.ll_cardNum);
        ll_defendant = findViewById(R.id.ll_defendant);
        ll_other = findViewById(R.id.ll_other);

        ll_selectType = findViewById(R.id.ll_selectType);
        ll_selectType.setOnClickListener(this);
        ll_selectRole = findViewById(R.id.ll_selectRole);
        ll_selectRole.setOnClickListener(this);
        tv_selectRole = findViewById(R.id.tv_selectRole);
        tv_roles = findViewById(R.id.tv_roles);

        tv_selectType = findViewById(R.id.tv_selectType);
        tv_selectType.setText("自然人");
        edt_name = findViewById(R.id.edt_name);
        edt_job = findViewById(R.id.edt_job);
        edt_position = findViewById(R.id.edt_position);
        edt_CM = findViewById(R.id.edt_CM);
        tv_phone = findViewById(R.id.tv_phone);
        // Strips the phone label's compound drawables.
        tv_phone.setCompoundDrawables(null,null,null,null);
        edt_phoneNum = findViewById(R.id.edt_phoneNum);
        edt_seatNum = findViewById(R.id.edt_seatNum);
        ll_cardType = findViewById(R.id.ll_cardType);
        ll_cardType.setOnClickListener(this);
        tv_cardType = findViewById(R.id.tv_cardType);
        tv_cardType.setText("身份证");
        edt_cardNum = findViewById(R.id.edt_cardNum);
        edt_address = findViewById(R.id.edt_address);

        findViewById(R.id.ll_sex).setOnClickListener(this);
        tv_sex = findViewById(R.id.tv_sex);
        tv_sex.setText("男");

        findViewById(R.id.ll_nation).setOnClickListener(this);
        tv_nation = findViewById(R.id.tv_nation);
        tv_nation.setText("汉族");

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
        ll_trust = findViewById(R.id.ll_trust);

        btn_keep = findViewById(R.id.btn_keep);
        btn_keep.setOnClickListener(this);

        tv_uploadData = findViewById(R.id.tv_uploadData);
        findViewById(R.id.ll_uploadData).setOnClickListener(this);
        tv_deliverAddress = findViewById(R.id.tv_deliverAddress);
        findViewById(R.id.ll_deliverAddress).setOnClickListener(this);
    }

    /**
     * Toggles the person and generic blocks and relabels the eight generic inputs; the trust block
     * is shown in every branch. For example, picker item "3" falls to the last branch and gets
     * organisation wording.
     */
    private void setSelectView(String selectType){
        if ("1".equals(selectType)){
            ll_other.setVisibility(View.GONE);
            ll_defendant.setVisibility(View.VISIBLE);
            ll_trust.setVisibility(View.VISIBLE);
        }else if ("2".equals(selectType)){
            ll_other.setVisibility(View.VISIBLE);
            ll_defendant.setVisibility(View.GONE);
            ll_trust.setVisibility(View.VISIBLE);
            tv_oneHelp.setText("名称");
            edt_one.setHint("请输入营业执照完整的公司名称");
            tv_twoHelp.setText("手机号码");
            edt_two.setHint("请输入法定代表人手机号码");
            tv_threeHelp.setText("座机号码");
            edt_three.setHint("请输入法定代表人座机号码");
            tv_fourHelp.setText("法定代表人姓名");
            edt_four.setHint("请输入法定代表人姓名");
            tv_fiveHelp.setText("法定代表人身份证号码");
            edt_five.setHint("请输入证件号码");
            tv_sixHelp.setText("委托人姓名");
            edt_six.setHint("请填写委托人姓名");
            tv_sevenHelp.setText("委托人手机号码");
            edt_seven.setHint("请填写委托人委托人手机号码");
            tv_eightHelp.setText("住所地");
            edt_eight.setHint("请填写主要办事机构所在地");
        }else {
            ll_other.setVisibility(View.VISIBLE);
            ll_defendant.setVisibility(View.GONE);
            ll_trust.setVisibility(View.VISIBLE);
            tv_oneHelp.setText("名称");
            edt_one.setHint("请输入完整机构名称");
            tv_twoHelp.setText("手机号码");
            edt_two.setHint("请输入组织负责人手机号码");
            tv_threeHelp.setText("座机号码");
            edt_three.setHint("请输入组织负责人座机号码");
            tv_fourHelp.setText("组织负责人姓名");
            edt_four.setHint("请输入组织机构负责人姓名");
            tv_fiveHelp.setText("负责人身份证号码");
            edt_five.setHint("请输入组织机构负责人身份证号码");
            tv_sixHelp.setText("委托人姓名");
            edt_six.setHint("请填写委托人姓名");
            tv_sevenHelp.setText("委托人手机号码");
            edt_seven.setHint("请填写委托人委托人手机号码");
            tv_eightHelp.setText("住所地");
            edt_eight.setHint("请填写主要办事机构所在地");
        }


    }

    /**
     * Fills the form from a fetched record, and stores its values into selectType, cardType and
     * sex so an unchanged save sends them back.
     */
    private void setViewData(Data data) {
        tv_selectType.setText(CommonUtil.getTypeStr(data.type));
        selectType = data.type;
        setSelectView(selectType);
        // This local type shadows the screen-mode field; the field is not changed here.
        int type = StrParseUtil.parseInt(data.type) ;
        // Record type 1 fills the person inputs; types 2 to 10 fill the generic inputs; any other
        // value leaves the inputs untouched.
        switch (type) {
            case 1:
                edt_name.setText(data.name);
                edt_phoneNum.setText(data.phone);

                tv_cardType.setText(CommonUtil.getCardTypeStr(data.ID_type));
                cardType = data.ID_type;
                edt_cardNum.setText(data.ID_code);
                edt_address.setText(data.locale_address);

                edt_job.setText(data.job);
                edt_position.setText(data.position);

                edt_seatNum.setText(data.landline);
                edt_CM.setText(data.domicile);


                tv_sex.setText(CommonUtil.getSexStr(data.sex));
                sex = data.sex;
                tv_nation.setText(data.nation);
                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                edt_one.setText(data.company);
                edt_two.setText(data.phone);
                edt_three.setText(data.landline);
                edt_four.setText(data.name);

                // Optional generic values overwrite the inputs only when non-empty, so their hints
                // stay visible otherwise.
                if (!TextUtils.isEmpty(data.ID_code)){
                    edt_five.setText(data.ID_code);
                }

                if (!TextUtils.isEmpty(data.lu_client_name)){
                    edt_six.setText(data.lu_client_name);
                }

                if (!TextUtils.isEmpty(data.lu_client_phone)){
                    edt_seven.setText(data.lu_client_phone);
                }
                if (!TextUtils.isEmpty(data.locale_address)){
                    edt_eight.setText(data.locale_address);
                }
                break;

            default:
                break;
        }

        // Puts the record's reference into slot 2, so a later putAddDefendant sends it back unless
        // a new upload replaces it.
        JiXianCourt.getInstance().setImage(2,data.reference);
        email = data.email;
        address = data.express_address;
        code = data.zipCode;
        // The delivery label reads "已上传" only when both email and address are non-empty; the zip
        // code is not checked.
        if (email.isEmpty() || address.isEmpty()){
            tv_deliverAddress.setText("");
        }else {
            tv_deliverAddress.setText("已上传");
        }
        // The reference is null-checked before its length is tested.
        if (data.reference != null && !data.reference.isEmpty()){
            tv_uploadData.setText("已上传");
        }else {
            tv_uploadData.setText("");
        }

    }

    /**
     * Fetches the record by id and passes the reply to setViewData. The error callback does
     * nothing, so a failed load leaves the form at its defaults.
     */
    private void getInfo(String id){
        HttpClient.getInstance().getInfo(id,this,true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                data = bean.data;
                setViewData(data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Updates an existing record by id. Unlike the create path, the map also carries the delivery
     * values and the slot 2 reference. On success it returns an InfoDto with the same id and the
     * display type text, then closes the screen.
     */
    private void putAddDefendant(String id){
        Map<String,String> map = new HashMap<>();
        map.put("uType",selectType);
        map.put("sex",sex);
        map.put("nation",tv_nation.getText().toString());

        map.put("type",cardType);
        // "role" is included only when the caller passed status "被告"; otherwise it is left out of
        // the map.
        if (TextUtils.equals(accused,"被告")){
            map.put("role","被告");
        }


        // Only one required field is checked: the name for a natural person, or the company for
        // other types. An empty one shows a toast and sends nothing.
        if ("1".equals(selectType)) {
            if (TextUtils.isEmpty(edt_name.getText().toString().trim())) {
                toast("请输入原告姓名");
                return;
            }
            map.put("name",edt_name.getText().toString().trim());
            map.put("job",edt_job.getText().toString().trim());
            map.put("position",edt_position.getText().toString().trim());
            map.put("phone",edt_phoneNum.getText().toString().trim());
            map.put("landline",edt_seatNum.getText().toString().trim());
            map.put("code",edt_cardNum.getText().toString().trim());
            map.put("localeAddress",edt_address.getText().toString().trim());
            map.put("domicile",edt_CM.getText().toString().trim());
        }else {
            if (TextUtils.isEmpty(edt_one.getText().toString().trim())) {
                toast("请输入公司");
                return;
            }
            map.put("company", edt_one.getText().toString().trim());
            map.put("name", edt_four.getText().toString().trim());
            map.put("code", edt_five.getText().toString().trim());
            map.put("phone", edt_two.getText().toString().trim());
            map.put("landline", edt_three.getText().toString().trim());
            map.put("localeAddress", edt_eight.getText().toString().trim());
            // The client name and phone are sent as typed, without trimming.
            map.put("clientName", edt_six.getText().toString());
            map.put("clientPhone", edt_seven.getText().toString());
        }

        map.put("expressAddress",address);
        // Reads the current slot 2 value, which may be a new upload or the one stored by
        // setViewData.
        map.put("reference", JiXianCourt.getInstance().getImage(2));
        map.put("email",email);
        map.put("zipCode",code);

        HttpClient.getInstance().putAddPlaintiff(id, map, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                InfoDto infoDto = new InfoDto();
                infoDto.id = id;
                if ("1".equals(selectType)) {
                    infoDto.name = edt_name.getText().toString().trim();
                }else {
                    infoDto.name = edt_four.getText().toString().trim();
                    infoDto.company = edt_one.getText().toString().trim();
                }
                infoDto.type = tv_selectType.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("info",infoDto);
                intent.putExtra("id",id);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }


    /**
     * Creates a record. string is the role code from onClick: "2", "3", or the mode number for
     * modes 6 to 10. When mCode is above -1 the code is replaced by roleType. For example, picker
     * item "1" gives type 6 and roleType 6, so "role" becomes "6".
     */
    private void postAddDefendant(String string){
        if(mCode > -1) {
            string = roleType + "";
            // roleType 0 means no role has been picked yet; the empty check never fires, because
            // an int concatenated to a string is never empty.
            if (TextUtils.isEmpty(string) || TextUtils.equals("0",string)){
                toast("请选择身份");
                return;
            }
        }

        Map<String,String> map = new HashMap<>();
        map.put("uType",selectType);
        map.put("sex",sex);
        map.put("nation",tv_nation.getText().toString());

        map.put("type",cardType);
        map.put("role",string);

        // Same form-to-map mapping as the update path, but without the delivery and reference
        // entries.
        if ("1".equals(selectType)) {
            if (TextUtils.isEmpty(edt_name.getText().toString().trim())) {
                toast("请输入被告姓名");
                return;
            }
            map.put("name",edt_name.getText().toString().trim());
            map.put("job",edt_job.getText().toString().trim());
            map.put("position",edt_position.getText().toString().trim());
            map.put("phone",edt_phoneNum.getText().toString().trim());
            map.put("landline",edt_seatNum.getText().toString().trim());
            map.put("code",edt_cardNum.getText().toString().trim());
            map.put("localeAddress",edt_address.getText().toString().trim());
            map.put("domicile",edt_CM.getText().toString().trim());
        }else {
            if (TextUtils.isEmpty(edt_one.getText().toString().trim())) {
                toast("请填写公司或组织名称");
                return;
            }
            map.put("company",edt_one.getText().toString().trim());
            map.put("name",edt_four.getText().toString().trim());
            map.put("code",edt_five.getText().toString().trim());
            map.put("phone",edt_two.getText().toString().trim());
            map.put("landline",edt_three.getText().toString().trim());
            map.put("localeAddress",edt_eight.getText().toString().trim());
            map.put("clientName",edt_six.getText().toString());
            map.put("clientPhone",edt_seven.getText().toString());
        }

        HttpClient.getInstance().postAddDefendant(map, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // In mode 5 the new person id is chained into postReissueInstrument and no result
                // is set. Other modes clear slot 2, return the server-assigned id with the display
                // fields, and close the screen.
                if (type != 5) {
                    JiXianCourt.getInstance().setNullImage(2);
                    InfoDto infoDto = new InfoDto();
                    infoDto.id = bean.data.id;
                    if ("1".equals(selectType)) {
                        infoDto.name = edt_name.getText().toString().trim();
                    } else {
                        infoDto.name = edt_four.getText().toString().trim();
                        infoDto.company = edt_one.getText().toString().trim();
                    }
                    infoDto.type = tv_selectType.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("info", infoDto);
                    intent.putExtra("id",bean.data.id);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    postReissueInstrument(taskId,bean.data.id);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns are ignored. Request 102 only relabels, because the upload itself is
        // read later from slot 2. Request 103 copies the delivery values returned by
        // DeliverAddressActivity.
        if (resultCode == RESULT_OK){
            switch (requestCode){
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

    // 提交任务
    private void postReissueInstrument(String id,String personId) {
        HttpClient.getInstance().postReissueInstrument(id, personId, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                AddDefendantActivity.this.finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Save dispatch: mode 1 creates with role "2"; modes 2 and 4 update; modes 3 and 5 create
        // with role "3"; modes 6 to 10 update data.id when mCode is 1 and otherwise create with
        // the mode number as the role.
        switch (v.getId()){
            case R.id.btn_keep:
                switch (type) {
                    case 1:
                        postAddDefendant("2");
                        break;
                    case 2:
                    case 4:
                        putAddDefendant(null==infoDto ? data.id : infoDto.id);
                        break;
                    case 3:
                    case 5:
                        postAddDefendant("3");
                        break;
                    case 6://委托诉讼代理人
                        if (mCode == 1){
                            putAddDefendant(data.id);
                            break;
                        }
                        postAddDefendant("6");
                        break;
                    case 7: //证人
                        if (mCode == 1){
                            putAddDefendant(data.id);
                            break;
                        }
                        postAddDefendant("7");
                        break;
                    case 8: //鉴定人
                        if (mCode == 1){
                            putAddDefendant(data.id);
                            break;
                        }
                        postAddDefendant("8");
                        break;
                    case 9:
                        if (mCode == 1){
                            putAddDefendant(data.id);
                            break;
                        }
                        postAddDefendant("9");
                        break;
                    case 10:
                        if (mCode == 1){
                            putAddDefendant(data.id);
                            break;
                        }
                        postAddDefendant("10");
                        break;
                    default:
                        break;
                }

                break;
            case R.id.ll_cardType:
                // The picker's item is stored as the code that is sent, and its text is shown.
                WheelPickerDialog wheelPickerDialog = new WheelPickerDialog(this,CommonUtil.getCardType(),(text, item) -> {
                    tv_cardType.setText(text);
                    cardType = item;
                });
                wheelPickerDialog.setDialogTitle("选择证件类型");
                break;
            case R.id.ll_sex:
                WheelPickerDialog wheelPickerDialog2 = new WheelPickerDialog(this,CommonUtil.getGenderType(),(text, item) -> {
                    tv_sex.setText(text);
                    sex = item;
                });
                wheelPickerDialog2.setDialogTitle("选择性别");
                break;
            case R.id.ll_nation:
                // Only the label changes: the submit methods read the nation from tv_nation's
                // text.
                WheelPickerDialog wheelPickerDialog3 = new WheelPickerDialog(this,CommonUtil.getNationList(),(text, item) -> {
                    tv_nation.setText(text);
                });
                wheelPickerDialog3.setDialogTitle("选择民族");
                break;
            case R.id.ll_selectType:
                // Changing type relabels the form at once; values already typed stay in the
                // inputs.
                WheelPickerDialog wheelPickerDialog4 = new WheelPickerDialog(this,CommonUtil.getSelectType(),(text, item) -> {
                    tv_selectType.setText(text);
                    selectType = item;
                    setSelectView(selectType);
                });
                wheelPickerDialog4.setDialogTitle("选择类型");
                break;
            case R.id.ll_selectRole: //选择角色
                // Picker items are offset by 5 into modes 6 to 10. For example, item "2" gives
                // type 7 and roleType 7. initTitle then reruns to refresh the title and button
                // text, and it refetches data.id if mCode is 1.
                WheelPickerDialog wheelPickerDialog5 = new WheelPickerDialog(this, CommonUtil.getRoleType(),(text, item) -> {
                    tv_selectRole.setText(text);
                    type = Integer.parseInt(item);
                    type += 5;
                    roleType = type;
                    initTitle();
                });
                wheelPickerDialog5.setDialogTitle("选择身份");
                break;
            case R.id.ll_uploadData:
                intentUploadData(2);
                break;
            case R.id.ll_deliverAddress:
                intentDeliverAddress();
                break;
        }
    }

    /**
     * Opens the upload screen with the slot index; the result comes back under request 102.
     */
    private void intentUploadData(int type){
        Intent intent = new Intent(this, UploadEvidenceActivity.class);
        intent.putExtra("type",type);
        startActivityForResult(intent,102);
    }

    /**
     * Passes the current delivery values to the delivery screen; edited values return under
     * request 103.
     */
    private void intentDeliverAddress(){
        Intent intent = new Intent(this, DeliverAddressActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("address", address);
        intent.putExtra("code", code);
        startActivityForResult(intent,103);
    }
}
