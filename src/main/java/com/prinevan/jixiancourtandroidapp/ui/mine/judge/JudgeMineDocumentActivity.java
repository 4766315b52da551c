/*
 * Menu page with three entries, each opening a separate document screen: send documents, service
 * records, or case service status. No extras are read or passed, so getData has nothing to do.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

public class JudgeMineDocumentActivity extends BaseActivity implements View.OnClickListener {


    public JudgeMineDocumentActivity() {
        super(R.layout.activity_judge_mine_document);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我的文书");
        findViewById(R.id.tv_sendingDocument).setOnClickListener(this);
        findViewById(R.id.tv_serviceRecords).setOnClickListener(this);
        findViewById(R.id.tv_caseService).setOnClickListener(this);

    }

    @Override
    protected void getData(Bundle savedInstanceState) {
    }

    /**
     * Taps are routed by view id. Any id other than the three registered here does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sendingDocument:
                startActivity(new Intent(this, SendingDocumentActivity.class)); //送达文书
                break;
            case R.id.tv_serviceRecords:
                startActivity(new Intent(this, SendingDocumentRecordsActivity.class)); //送达记录
                break;
            case R.id.tv_caseService:
                startActivity(new Intent(this, CaseSendSituationActivity.class)); //案件送达情况
                break;
        }
    }
}
