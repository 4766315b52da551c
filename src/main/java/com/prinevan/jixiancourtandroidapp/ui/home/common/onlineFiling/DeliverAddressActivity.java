/*
 * Lets the user edit an email, an address and a code, prefilled from launch extras with those
 * names, and returns the trimmed values to the caller as an OK result. getData reads the extras
 * into the String fields. initView finds the EditTexts, and setViewData copies the fields into
 * them. onClick checks the input and packs the result. Only the address is required.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

public class DeliverAddressActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_email, edt_address, edt_code;

    private String email, address, code;

    public DeliverAddressActivity() {
        super(R.layout.activity_deliver_address);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

        // A missing extra gives null, which setViewData treats like empty, so the field keeps
        // whatever the layout gives it.
        email = getIntent().getStringExtra("email");
        address = getIntent().getStringExtra("address");
        code = getIntent().getStringExtra("code");

        // Clicks on btn_keep are handled by onClick below.
        findViewById(R.id.btn_keep).setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("送达地址");

        initView();
    }

    private void initView() {

        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_code = (EditText) findViewById(R.id.edt_code);

        setViewData();
    }

    private void setViewData() {

        if (!TextUtils.isEmpty(email)) {
            edt_email.setText(email);
        }

        if (!TextUtils.isEmpty(address)) {
            edt_address.setText(address);
        }

        if (!TextUtils.isEmpty(code)) {
            edt_code.setText(code);
        }

        // Role "1" hides the address hint
        if (TextUtils.equals("1", JiXianCourt.getInstance().getRole())) {
            findViewById(R.id.tv_address_s).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_address_s).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_keep) {
            // An address of only whitespace counts as empty, while email and code may be left
            // blank.
            if (TextUtils.isEmpty(edt_address.getText().toString().trim())){
                toast("请填写送达地址");
                return;
            }
            Intent intent = new Intent();
            // Values go back under the same keys they were read from, so a caller can pass an
            // earlier result straight back in to prefill the form.
            intent.putExtra("code", edt_code.getText().toString().trim());
            intent.putExtra("email", edt_email.getText().toString().trim());
            intent.putExtra("address", edt_address.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
