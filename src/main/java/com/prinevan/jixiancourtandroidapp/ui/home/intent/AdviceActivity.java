/*
 * Collects a suggestion form (name, phone, email, title and details), validates it field by field,
 * and posts it through HttpClient.postSuggestion, closing the screen once the server responds
 * successfully. Each check shows a toast and returns at its first failure, so one problem is
 * reported per tap. A failed request does nothing, leaving the entered text in place for another
 * try.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见建议
 */

public class AdviceActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_name;
    private EditText edt_phone;
    private EditText edt_email;
    private EditText edt_title;
    private EditText edt_text;

    public AdviceActivity() {
        super(R.layout.activity_advice);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("意见建议");
        initView();
    }

    private void initView(){
        edt_name = (EditText)findViewById(R.id.edt_name);
        edt_phone = (EditText)findViewById(R.id.edt_phone);
        edt_email = (EditText)findViewById(R.id.edt_email);
        edt_title = (EditText)findViewById(R.id.edt_title);
        edt_text = (EditText)findViewById(R.id.edt_text);
        findViewById(R.id.btn_).setOnClickListener(this);

        // Name is capped at 30 and title at 60 through CommonUtil.setEditViewLimit; phone, email
        // and details get no cap here.
        CommonUtil.setEditViewLimit(edt_name, 30);
        CommonUtil.setEditViewLimit(edt_title, 60);

    }

    /**
     * isShow is passed unchanged to HttpClient, and the only caller passes true. Checks run in the
     * order name, phone, email, title, details.
     */
    private void postSuggestion(boolean isShow){
        if (TextUtils.isEmpty(edt_name.getText().toString().trim())) {
            toast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
            toast("请填写手机号");
            return;
        }
        if (CommonUtil.isCellphone(edt_phone.getText().toString())) {
            toast("请填写正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(edt_email.getText().toString().trim())) {
            toast("请填写邮箱");
            return;
        }
        if (CommonUtil.isEmail(edt_email.getText().toString())) {
            toast("请填写正确的邮箱");
            return;
        }
        if (TextUtils.isEmpty(edt_title.getText().toString().trim())) {
            toast("请填写标题");
            return;
        }
        if (TextUtils.isEmpty(edt_text.getText().toString().trim())) {
            toast("请填写建议详情");
            return;
        }

        // Values are sent untrimmed even though the emptiness checks used trimmed text; the
        // details field goes under the key "content".
        Map<String, String> params = new HashMap<>();
        params.put("name", edt_name.getText().toString());
        params.put("phone", edt_phone.getText().toString());
        params.put("email", edt_email.getText().toString());
        params.put("title", edt_title.getText().toString());
        params.put("content", edt_text.getText().toString());

        HttpClient.getInstance().postSuggestion(params, this, isShow, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                finish();
            }

            // On failure the activity stays open with the form intact.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_:
                postSuggestion(true);
                break;
        }
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }
}
