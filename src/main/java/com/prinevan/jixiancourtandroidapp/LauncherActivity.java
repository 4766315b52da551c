/*
 * Opens the main screen as soon as its data step runs and then finishes itself, so it never stays
 * in the back stack.
 */
package com.prinevan.jixiancourtandroidapp;

import android.content.Intent;
import android.os.Bundle;

import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

public class LauncherActivity extends BaseActivity {

    public LauncherActivity() {
        super(R.layout.activity_launcher);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }
}
