/*
 * Lets the user rate a juror on a case. getData reads a serialized Datas from the "datas" extra,
 * and initView shows its case name, code and juror name, so getData must run first. Submit sends
 * the rating bar value to the server and closes the screen once the request succeeds.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

/**
 * 陪审员评价
 */
public class EvaluationJuryActivity extends BaseActivity {

    private TextView tv_caseName,tv_caseCode,tv_juryName;
    private RatingBar rating_bar;

    private Datas datas;

    public EvaluationJuryActivity() {
        super(R.layout.activity_evaluation_jury);
    }

    @Override
    protected void getData(Bundle saveInstanceState) {
        // getSerializableExtra returns null when the extra is absent, and initView would then
        // throw when it reads datas.
        datas = (Datas) getIntent().getSerializableExtra("datas");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("陪审员评价");
        tv_caseName = findViewById(R.id.tv_caseName);
        tv_caseCode = findViewById(R.id.tv_caseCode);
        tv_juryName = findViewById(R.id.tv_juryName);
        tv_caseName.setText(datas.csName);
        tv_caseCode.setText("编号：" + datas.code);
        tv_juryName.setText(datas.name);


        rating_bar = findViewById(R.id.rating_bar);

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putEvaluationJury();
            }
        });
    }

    private void putEvaluationJury() {
        // The rating is cast to int before being sent as a string, so 3.5 stars is sent as "3". On
        // error the screen stays open and the user can submit again.
        HttpClient.getInstance().putEvaluationJury(datas.id, (int)rating_bar.getRating() + "", this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
