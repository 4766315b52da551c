/*
 * Displays the activity_document_records layout under the title "文书记录"; it reads no intent data
 * and makes no requests.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.os.Bundle;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

/**
 * 文书记录
 */
public class DocumentRecordsActivity extends BaseActivity {

    public DocumentRecordsActivity() {
        super(R.layout.activity_document_records);
    }


    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("文书记录");
    }
}
