/*
 * Gives BaseActivity only the activity_select_judge2 layout. getData and initView are empty, so
 * the screen shows that layout with no data or listeners.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.common;

import android.os.Bundle;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

public class SelectJudgeActivity extends BaseActivity {


    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    public SelectJudgeActivity() {
        super(R.layout.activity_select_judge2);
    }
}
