/*
 * Collects the details of a named recipient for an address confirmation, checks them and passes
 * them with the document id to AutographActivity. Two fields hold the choice: serviceType is 1 to
 * accept or 2 to refuse, and sendType is 3, 4 or 5 for the phone, fax or email box, or 0 when
 * refusing. onClick keeps these two fields in step with the checked boxes, and goToAutograph joins
 * them into the "elec" extra. A bus message with code 1010 closes the screen.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinevan.autograph.AutographActivity;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.WheelPickerDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.prinevan.jixiancourtandroidapp.util.rxBus.RxBus;
import com.prinevan.jixiancourtandroidapp.util.rxBus.RxBusBaseMessage;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class UserSendActivity extends BaseActivity implements View.OnClickListener {
    private EditText edt_name, edt_cardNum, edt_address, edt_phoneNum, edt_code, edt_other, edt_eValue;
    private CheckedTextView ct_yes, ct_no, ct_phone, ct_fax, ct_email;
    private TextView tv_cardType;
    private int serviceType = 1; //1接受 2 拒绝
    private LinearLayout ll_send;
    /**
     * 3 = phone, 4 = fax, 5 = email, 0 when refused. The default of 3 matches ct_phone being
     * checked in init.
     */
    private int sendType = 3;
    /**
     * Filled from the intent in getData; it is null if the extra is absent.
     */
    private String id = "";
    private Disposable disposable;

    public UserSendActivity() {
        super(R.layout.activity_user_send);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("送达地址确认书");
        init();
        initRxBus();
    }

    private void initRxBus() {
        disposable = RxBus.getInstanceBus()
                .doSubscribe(RxBusBaseMessage.class, new Consumer<RxBusBaseMessage>() {
                    @Override
                    public void accept(RxBusBaseMessage message) throws Exception {
                        // Code 1010 closes this form; other codes are ignored.
                        if (message.getCode() == 1010) {
                            finish();
                        }
                    }
                });
        RxBus.getInstanceBus().addSubscription(this, disposable);
    }

    private void init() {
        edt_name = findViewById(R.id.edt_name);
        tv_cardType = findViewById(R.id.tv_cardType);
        edt_cardNum = findViewById(R.id.edt_cardNum);
        edt_address = findViewById(R.id.edt_address);
        edt_phoneNum = findViewById(R.id.edt_phoneNum);
        edt_code = findViewById(R.id.edt_code);
        edt_other = findViewById(R.id.edt_other);
        edt_eValue = findViewById(R.id.edt_eValue);

        ll_send = findViewById(R.id.ll_send);
        ct_yes = findViewById(R.id.ct_yes);
        ct_no = findViewById(R.id.ct_no);
        ct_phone = findViewById(R.id.ct_phone);
        ct_fax = findViewById(R.id.ct_fax);
        ct_email = findViewById(R.id.ct_email);
        // These starting check states match the defaults serviceType 1 and sendType 3.
        setCheckAndSelect(ct_yes);
        setCheckAndSelect(ct_phone);
        ct_yes.setOnClickListener(this);
        ct_no.setOnClickListener(this);
        ct_phone.setOnClickListener(this);
        ct_fax.setOnClickListener(this);
        ct_email.setOnClickListener(this);


        tv_cardType.setText("身份证");
        findViewById(R.id.ll_cardType).setOnClickListener(this);
        findViewById(R.id.ll).setOnClickListener(this);
        // Replaces the hint built from ct_phone's label by the previous setCheckAndSelect calls
        // with a fixed hint.
        edt_eValue.setHint("请输入手机号码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ct_yes:
                serviceType = 1;
                // Re-accepting takes sendType back from whichever of fax or email is still
                // checked, and falls back to phone. For example, with fax still checked it becomes
                // 4, so the 0 set by refusing is not sent along with an accept.
                sendType = ct_fax.isChecked() ? 4 : ct_email.isChecked() ? 5 : 3;
                ll_send.setVisibility(View.VISIBLE);
                // setCheckAndSelect also rewrites edt_eValue's hint from the first view's label,
                // which here is ct_yes.
                setCheckAndSelect(ct_yes, ct_no);
                break;
            case R.id.ct_no:
                serviceType = 2;
                // 0 means no delivery channel, and the channel choices are hidden.
                sendType = 0;
                ll_send.setVisibility(View.GONE);
                setCheckAndSelect(ct_no, ct_yes);
                break;
            case R.id.ct_phone:
                sendType = 3;
                setCheckAndSelect(ct_phone, ct_fax, ct_email);
                break;
            case R.id.ct_fax:
                sendType = 4;
                setCheckAndSelect(ct_fax, ct_phone, ct_email);
                break;
            case R.id.ct_email:
                setCheckAndSelect(ct_email, ct_fax, ct_phone);
                sendType = 5;
                break;
            case R.id.ll:
                goToAutograph();
                break;
            case R.id.ll_cardType:
                new WheelPickerDialog(UserSendActivity.this,
                        CommonUtil.getCardType(), (itemText, id) -> {
                    tv_cardType.setText(itemText);
                }).setDialogTitle("选择证件类型");
                break;
        }
    }

    private void goToAutograph() {
        // Checks run in this order; the first one that fails shows its toast and returns, so only
        // one message appears.
        if (edt_name.getText().toString().trim().isEmpty()) {
            toast("请输入指定签收人姓名");
            return;
        }
        if (TextUtils.isEmpty(edt_cardNum.getText().toString().trim())) {
            toast("请填写证件号码");
            return;
        }
        // The number format is checked only when the card type label equals this string; other
        // types only need a value that is not empty.
        if ("身份证".equals(tv_cardType.getText().toString().trim())) {
            if (!CommonUtil.personIdValidation(edt_cardNum.getText().toString().trim())) {
                toast("请填写正确的证件号码");
                return;
            }
        }

        if (edt_address.getText().toString().trim().isEmpty()) {
            toast("请输入具体的送达地址");
            return;
        }
        if (edt_phoneNum.getText().toString().trim().isEmpty()) {
            toast("请输入手机号码");
            return;
        }
        if (CommonUtil.isCellphone(edt_phoneNum.getText().toString().trim())) {
            toast("填写正确手机号");
            return;
        }
        // An electronic delivery value is required only when accepting.
        if (serviceType == 1) {
            if (edt_eValue.getText().toString().trim().isEmpty()) {
                toast("请输入电子送达号码");
                return;
            }
        }
        Intent intent = new Intent(this, AutographActivity.class);
        intent.putExtra("name", edt_name.getText().toString().trim());
        intent.putExtra("card_type", tv_cardType.getText().toString().trim());
        intent.putExtra("code", edt_cardNum.getText().toString().trim());
        intent.putExtra("address", edt_address.getText().toString().trim());
        intent.putExtra("phone", edt_phoneNum.getText().toString().trim());
        intent.putExtra("zipCode", edt_code.getText().toString().trim());
        intent.putExtra("other", edt_other.getText().toString().trim());
        // Example: refusing sends "2"; accepting with fax sends "1,4".
        if (serviceType == 2) {
            intent.putExtra("elec", serviceType + "");
        } else {
            intent.putExtra("elec", serviceType + "," + sendType);
        }
        intent.putExtra("elecValue", edt_eValue.getText().toString().trim());
        intent.putExtra("id", id);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    /**
     * Checks and selects the first view and clears the rest, so (ct_fax, ct_phone, ct_email)
     * checks only fax. At least one view must be passed, because views[0] is read to build the
     * hint "请输入" plus that view's label.
     */
    private void setCheckAndSelect(CheckedTextView... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setChecked(i == 0 ? true : false);
            views[i].setSelected(i == 0 ? true : false);
        }
        edt_eValue.setHint(String.format("请输入%s", views[0].getText().toString().trim()));
    }

    @Override
    protected void onDestroy() {
        // Ends the bus subscription so the finished screen no longer reacts to code 1010.
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
