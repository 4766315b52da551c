/*
 * Shows one identity-document record, received as a serialized Datas under the "datas" extra, and
 * lets the owner submit it or a reviewer rule on it. getData must set datas before initView runs,
 * because initView and setViewData read its fields without a null check. initView wires views and
 * picks the button row by isChildren, then setViewData fills fields and locks them according to
 * status. Tapping a photo sets isFront and opens the base class's picker; the chosen path returns
 * through getPicLost(String) into front or back. The main button sends the form through
 * putIdentity or postIdentity, while confirm and cancel send a review decision through
 * identification.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.bean.Success;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.net.NetClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseUpLoadActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.NoAdoptDialog;
import com.prinevan.jixiancourtandroidapp.ui.view.RefuseFilingDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertificationActivity extends BaseUpLoadActivity implements View.OnClickListener,
        BaseUpLoadActivity.HandlePicListener, BaseUpLoadActivity.FileHandlePicListener {

    private Button btn_;
    private LinearLayout ll_name, ll_btn;
    private ImageView imv_front, imv_back;
    private Datas datas;
    private EditText edt_name, edt_cardNum, edt_time;
    private TextView tv_cardType;
    /**
     * Server-relative image paths for the two sides of the document; they are prefixed with
     * JiXianCourt.IMAGE for display, sent as uiFront and uiBack, and an empty value blocks
     * submission.
     */
    private String front, back;
    /**
     * Selects which slot the next picked image fills; onClick sets it before showPop so the
     * callback knows the target.
     */
    private boolean isFront;
    private InputMethodManager imm;

    public CertificationActivity() {
        super(R.layout.activity_certification);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        datas = (Datas) getIntent().getSerializableExtra("datas");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // isChildren 101 marks the reviewer view, which gets a different title and, below, a
        // read-only layout.
        if (datas.isChildren == 101) {
            setTitle("用户审核");
        } else {
            setTitle("实名认证");
        }
        // Inherited picker limit, so each photo slot receives a single image.
        maxSelectNum = 1;
        initView();
        setViewData();
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        edt_name = (EditText) findViewById(R.id.edt_name);
        tv_cardType = (TextView) findViewById(R.id.tv_cardType);
        edt_cardNum = (EditText) findViewById(R.id.edt_cardNum);
        edt_time = (EditText) findViewById(R.id.edt_time);
        imv_front = (ImageView) findViewById(R.id.imv_front);
        imv_front.setOnClickListener(this);
        imv_back = (ImageView) findViewById(R.id.imv_back);
        imv_back.setOnClickListener(this);
        btn_ = (Button) findViewById(R.id.btn_);
        btn_.setOnClickListener(this);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);

        // In reviewer mode the submit button is hidden and the time row shown, and the
        // confirm/cancel row appears only when status is 1 (pending); owners get only the submit
        // button.
        if (datas.isChildren == 101) {
            btn_.setVisibility(View.GONE);
            findViewById(R.id.ll_time).setVisibility(View.VISIBLE);
            if (datas.status == 1) {
                ll_btn.setVisibility(View.VISIBLE);
            }
        } else {
            ll_btn.setVisibility(View.GONE);
            btn_.setVisibility(View.VISIBLE);
        }
        // Reviewers cannot edit the name, number or photos, so the record they approve is the one
        // submitted.
        edt_name.setEnabled(datas.isChildren != 101);
        edt_cardNum.setEnabled(datas.isChildren != 101);
        imv_front.setEnabled(datas.isChildren != 101);
        imv_back.setEnabled(datas.isChildren != 101);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    private void setViewData() {
        // Sets the inherited isIdCard flag only for ID_type "1"; other types leave it at whatever
        // the base class holds.
        if ("1".equals(datas.ID_type)) {
            isIdCard = true;
        }
        if (datas.isChildren == 101) {
            edt_time.setText(CommonUtil.dateFormat("yyyy-MM-dd HH:mm:ss", datas.create_time));
        }
        // The label is built from the type name, e.g. the name returned for type "1" followed by
        // 照片.
        tv_cardType.setText(String.format("%s照片", CommonUtil.getCardTypeStr(datas.ID_type)));
        edt_cardNum.setText(datas.ID_Code);
        front = datas.front;
        JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + front, imv_front, R.mipmap.front);
        back = datas.back;
        JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + back, imv_back, R.mipmap.back);

        // Status codes match the list screen's labels: 0 rejected, 1 pending, 2 passed, 3 no
        // label. For 0, a non-empty name is locked, owners see the rejection reason in a dialog
        // that receives finish as its callback, and the button reads 修改. Both 1 and 2 lock every
        // field and hide the button. For 3, only a non-empty name is locked.
        switch (datas.status) {
            case 0:
                if (!TextUtils.isEmpty(datas.name)) {
                    edt_name.setText(datas.name);
                    setNoEntry(edt_name);
                    setNoClicks(ll_name);
                }
                if (datas.isChildren != 101) {
                    NoAdoptDialog dialog = new NoAdoptDialog(this, datas.reason, this::finish);
                    dialog.show();
                }
                btn_.setText("修改");
                break;
            case 1:
                edt_name.setText(datas.name);
                setNoEntry(edt_name);
                setNoEntry(edt_cardNum);
                setNoClicks(imv_back);
                setNoClicks(imv_front);
                btn_.setVisibility(View.GONE);
                break;
            case 2:
                edt_name.setText(datas.name);
                setNoEntry(edt_name);
                setNoEntry(edt_cardNum);
                setNoClicks(imv_back);
                setNoClicks(imv_front);
                btn_.setVisibility(View.GONE);
                break;
            case 3:
                if (!TextUtils.isEmpty(datas.name)) {
                    edt_name.setText(datas.name);
                    setNoEntry(edt_name);
                    setNoClicks(ll_name);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_front:
                isFront = true;
                showPop();
                // Both fields' keyboards are dismissed, so neither covers the picker whichever
                // field had focus.
                imm.hideSoftInputFromWindow(edt_cardNum.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(edt_name.getWindowToken(), 0);
                break;
            case R.id.imv_back:
                isFront = false;
                showPop();
                imm.hideSoftInputFromWindow(edt_cardNum.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(edt_name.getWindowToken(), 0);
                break;
            case R.id.btn_:
                // Only status 0 updates the existing record by id, and only status 3 creates a new
                // one; for other statuses the tap does nothing, and those statuses already hide
                // the button.
                switch (datas.status) {
                    case 0:
                        putIdentity(true);
                        break;
                    case 3:
                        postIdentity(true);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_confirm:
                // Approval sends "2", the passed code, with an empty reason.
                identification("2", "");
                break;
            case R.id.btn_cancel:
                // Rejection sends "0", the rejected code, with the reason typed into the dialog.
                new RefuseFilingDialog(this, reason -> identification("0", reason))
                        .setDialogTitle("实名认证审核")
                        .setDialogContent("请填写拒绝理由")
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the decision for datas.id. The screen closes only when response.code equals "success";
     * any other code leaves it open with no message, and a failure toasts the error message.
     */
    private void identification(String status, String reason) {
        Map<String, String> map = new HashMap<>(2);
        map.put("status", status);
        map.put("reason", reason);
        NetClient.getInstance().identification(datas.id, map, this, true, Success.class, new NetClient.ResponseListener<Success>() {
            @Override
            public void onResponse(Success response) {
                if ("success".equals(response.code)) {
                    toast("成功");
                    finish();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                toast(error.getMessage());
            }
        });
    }

    /**
     * Checks, in order: name, number, ID-card format (only for ID_type "1"), front photo, back
     * photo, each stopping at the first failure with a toast. Checks use trimmed text but the map
     * carries the text as typed. On success the screen closes; on error only failures without a
     * network response show a toast, so server error responses stay silent here.
     */
    private void putIdentity(boolean isClick) {
        if (TextUtils.isEmpty(edt_name.getText().toString().trim())) {
            toast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(edt_cardNum.getText().toString().trim())) {
            toast("请输入证件号码");
            return;
        }
        if ("1".equals(datas.ID_type))
            if (!CommonUtil.personIdValidation(edt_cardNum.getText().toString().trim())) {
                toast("请填写正确的证件号码");
                return;
            }
        if (TextUtils.isEmpty(front)) {
            toast("请上传证件正面照");
            return;
        }
        if (TextUtils.isEmpty(back)) {
            toast("请上传证件反面照");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("name", edt_name.getText().toString());
        map.put("IDCode", edt_cardNum.getText().toString());
        map.put("type", datas.ID_type);
        map.put("uiFront", front);
        map.put("uiBack", back);
        HttpClient.getInstance().putIdentity(datas.id, map, this, isClick, new HttpClient.ResponseListener() {

            @Override
            public void onResponse(Bean response) {
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse == null) {
                    toast("网络错误，请检查网络");
                }
            }
        });
    }

    /**
     * Same checks and fields as putIdentity, but the request carries no record id, so it is used
     * for status 3 records; success and error handling match.
     */
    private void postIdentity(boolean isClick) {
        if (TextUtils.isEmpty(edt_name.getText().toString().trim())) {
            toast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(edt_cardNum.getText().toString().trim())) {
            toast("请输入证件号码");
            return;
        }
        if ("1".equals(datas.ID_type))
            if (!CommonUtil.personIdValidation(edt_cardNum.getText().toString().trim())) {
                toast("请填写正确的证件号码");
                return;
            }
        if (TextUtils.isEmpty(front)) {
            toast("请上传证件正面照");
            return;
        }
        if (TextUtils.isEmpty(back)) {
            toast("请上传证件反面照");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("name", edt_name.getText().toString());
        map.put("IDCode", edt_cardNum.getText().toString());
        map.put("type", datas.ID_type);
        map.put("uiFront", front);
        map.put("uiBack", back);
        HttpClient.getInstance().postIdentity(map, this, isClick, new HttpClient.ResponseListener() {

            @Override
            public void onResponse(Bean response) {
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse == null) {
                    toast("网络错误，请检查网络");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates, so the base class handles any activity result, including the picker's.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getPicLost(List<LocalMedia> photo) {
    }

    @Override
    public void getPicLost(String photo) {
        // Stores the returned path in the slot chosen by isFront and reloads that view, with the
        // side's placeholder image.
        if (isFront) {
            front = photo;
            JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + front, imv_front, R.mipmap.front);
        } else {
            back = photo;
            JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + back, imv_back, R.mipmap.back);
        }
    }

    /**
     * Same body as getPicLost(String), but public and not an override, so it runs only when called
     * directly.
     */
    public void setPicLost(String photo) {
        if (isFront) {
            front = photo;
            JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + front, imv_front, R.mipmap.front);
        } else {
            back = photo;
            JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + back, imv_back, R.mipmap.back);
        }
    }
}
