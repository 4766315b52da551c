/*
 * Menu screen for court information, where each of seven text entries opens its own screen. Three
 * entries share CourtWebActivity and differ only in the "type" extra: "0" for the introduction,
 * "2" for jurisdiction and "3" for departments. That activity uses the value for its title and its
 * request. The picture entry opens CourtImgActivity with "1", and the remaining three open
 * activities without extras.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

/**
 * 法院简介
 */
public class CourtIntroduceActivity extends BaseActivity implements View.OnClickListener {

    public CourtIntroduceActivity() {
        super(R.layout.activity_court_introduce);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("法院简介");
        // All seven entries share this activity as their listener; onClick tells them apart by
        // view id.
        findViewById(R.id.tv_courtIntroduce).setOnClickListener(this);//法院简介
        findViewById(R.id.tv_courtImg).setOnClickListener(this);//法院图片
        findViewById(R.id.tv_jurisdiction).setOnClickListener(this);//管辖范围
        findViewById(R.id.tv_judgeInfo).setOnClickListener(this);//法官信息
        findViewById(R.id.tv_department).setOnClickListener(this);//机构设置及职能
        findViewById(R.id.tv_integritySupervisor).setOnClickListener(this);//廉政监督
        findViewById(R.id.tv_hospitalNavigation).setOnClickListener(this);//院内导航
    }

    /**
     * type should be a value CourtWebActivity maps to a title ("0", "2" or "3"); any other value
     * leaves that screen's title unset.
     */
    private void intentCourtWeb(String type) {
        Intent intent = new Intent(this, CourtWebActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void intentCourtImg() {
        Intent intent = new Intent(this, CourtImgActivity.class);
        // "1" is sent as the type in the same getCourtIntroduce request that the web entries use.
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    //法官信息
    private void intentJudgeInfo() {
        Intent intent = new Intent(this, JudgeInfoActivity.class);
        startActivity(intent);
    }

    //院内导航
    private void intentHospitalNavigation() {
        Intent intent = new Intent(this, HospitalNavigationActivity.class);
        startActivity(intent);
    }

    //廉政监督
    private void intentIntegritySupervisor() {
        Intent intent = new Intent(this, IntegritySupervisorActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // An id not listed falls through, and nothing opens.
        switch (v.getId()) {
            case R.id.tv_courtIntroduce://法院简介
                intentCourtWeb("0");
                break;
            case R.id.tv_courtImg://法院图片
                intentCourtImg();
                break;
            case R.id.tv_jurisdiction://管辖范围
                intentCourtWeb("2");
                break;
            case R.id.tv_judgeInfo://法官信息
                intentJudgeInfo();
                break;
            case R.id.tv_department://机构设置及职能
                intentCourtWeb("3");
                break;
            case R.id.tv_integritySupervisor://廉政监督
                intentIntegritySupervisor();
                break;
            case R.id.tv_hospitalNavigation://院内导航
                intentHospitalNavigation();
                break;
        }
    }
}
