/*
 * Shows the personal data screen, whose single button opens ModifyDataActivity.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

public class UserPersonalDataActivity extends BaseActivity implements View.OnClickListener {

    public UserPersonalDataActivity() {
        super(R.layout.activity_user_personal_data);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("个人资料");
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_modifyData).setOnClickListener(this);
    }

    private void intentModifyData() {
        startActivity(new Intent(this, ModifyDataActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Only btn_modifyData is wired to this listener; any other id does nothing.
        int i = v.getId();
        if (i == R.id.btn_modifyData) {
            intentModifyData();
        }
    }
}
