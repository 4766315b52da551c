/*
 * One-field text editor whose title is chosen by the "type" extra. It prefills from the "string"
 * extra and returns the edited text under that same key as an OK result.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

public class InputActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_content;

    private String content;
    private int type;


    public InputActivity() {
        super(R.layout.activity_input);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

        // Types 1 and 2 pick the titles in initView; 0 (a missing extra) or any other value leaves
        // the title as it was.
        type = getIntent().getIntExtra("type", 0);
        content = getIntent().getStringExtra("string");

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        switch (type) {

            case 1:
                setTitle("诉讼请求");
                break;

            case 2:
                setTitle("事实和理由");
                break;

        }

        edt_content = (EditText) findViewById(R.id.edt_content);

        if (!TextUtils.isEmpty(content)){
            edt_content.setText(content);
        }

        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_sure) {
            // Blank or whitespace-only text is refused.
            if (TextUtils.isEmpty(edt_content.getText().toString().trim())) {
                toast("请填写内容");
                return;
            }
            Intent intent = new Intent();
            // The check trims, but the text returned here is untrimmed, so leading and trailing
            // spaces reach the caller.
            intent.putExtra("string", edt_content.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
