/*
 * Shows the modify-profile layout and sets its title. Nothing is read from the intent, loaded or
 * saved here.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

import android.os.Bundle;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

public class ModifyDataActivity extends BaseActivity {

    public ModifyDataActivity() {
        super(R.layout.activity_modify_data);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("修改资料");
    }
}
