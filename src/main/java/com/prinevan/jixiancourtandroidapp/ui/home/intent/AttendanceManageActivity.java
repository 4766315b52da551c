/*
 * Hosts two tabs over one container, frl_content: clock-in and statistics. The clock-in fragment
 * is added when the view is built, and each tab tap swaps in a fresh fragment instance. The active
 * tab is tracked with the buttons' selected flag rather than their checked state, and that flag
 * decides whether a tap replaces the fragment.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

/**
 * 考勤打卡
 */

public class AttendanceManageActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton rbtn_punchIn;
    private RadioButton rbtn_statistics;

    private FragmentTransaction transaction;
    private FragmentManager manager;

    public AttendanceManageActivity() {
        super(R.layout.activity_attendance_manage);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("考勤打卡");
        initView();

        // The first fragment is added rather than replaced, since the container is empty at this
        // point.
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        ClockInFragment clockInFragment = new ClockInFragment();
        transaction.add(R.id.frl_content, clockInFragment);
        selectBtn(rbtn_punchIn);
        transaction.commit();
    }

    private void initView(){
        rbtn_punchIn = (RadioButton)findViewById(R.id.rbtn_punchIn);
        rbtn_statistics = (RadioButton)findViewById(R.id.rbtn_statistics);

        rbtn_punchIn.setOnClickListener(this);
        rbtn_statistics.setOnClickListener(this);
    }

    /**
     * Both flags are cleared before one is set, so exactly one tab counts as selected.
     */
    private void selectBtn(Button selectBtn){
        rbtn_punchIn.setSelected(false);
        rbtn_statistics.setSelected(false);

        selectBtn.setSelected(true);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // A new transaction is opened on every click and always committed. Tapping the tab that is
        // already selected commits an empty transaction and keeps the current fragment.
        transaction = manager.beginTransaction();
        switch (v.getId()){
            case R.id.rbtn_punchIn://打卡
                if(!rbtn_punchIn.isSelected()){
                    selectBtn(rbtn_punchIn);
                    ClockInFragment clockInFragment = new ClockInFragment();
                    transaction.replace(R.id.frl_content, clockInFragment);
                }
                break;
            case R.id.rbtn_statistics://统计
                if(!rbtn_statistics.isSelected()){
                    selectBtn(rbtn_statistics);
                    StatisticsFragment statisticsFragment = new StatisticsFragment();
                    transaction.replace(R.id.frl_content, statisticsFragment);
                }
                break;
        }
        transaction.commit();
    }
}
