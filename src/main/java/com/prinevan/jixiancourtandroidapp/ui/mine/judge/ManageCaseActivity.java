/*
 * Hub screen for a judge's actions on one case, which arrives as a Datas under the "datas" extra.
 * onClick routes each of the six buttons to another screen, passing either the whole Datas or only
 * its id. Closing a case fetches the judgement document and opens it in EditWebActivity. If the
 * case is not marked paid, a TipsDialog asks for confirmation first. A static reference to the
 * live instance is kept in activity.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.bean.JudgementBean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.NetClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.common.EditWebActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;

/**
 * 管理案件
 *
 */
public class ManageCaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initView and cleared in onDestroy, so it points at the most recently created
     * instance.
     */
    public static ManageCaseActivity activity;
    private Datas datas;

    public ManageCaseActivity() {
        super(R.layout.activity_manage_case);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // Every action reads datas, so the "datas" extra must be present when this screen starts.
        datas = (Datas) getIntent().getSerializableExtra("datas");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity = this;
        setTitle("管理案件");
        findViewById(R.id.tv_addPayment).setOnClickListener(this);
        findViewById(R.id.tv_addJurors).setOnClickListener(this);
        findViewById(R.id.tv_confirmJurors).setOnClickListener(this);
        findViewById(R.id.tv_addCourtNotice).setOnClickListener(this);
        findViewById(R.id.tv_closeCase).setOnClickListener(this);
        findViewById(R.id.tv_sendingDocument).setOnClickListener(this);
    }

    private void intentAddPayment() {
        Intent intent = new Intent(this, AddPaymentActivity.class);
        // The payment and court-notice screens get the whole Datas, while the juror, confirmation
        // and sending screens get only datas.id.
        intent.putExtra("datas", datas);
        startActivity(intent);
    }

    private void intentCourtNotice() {
        Intent intent = new Intent(this, CourtNoticeActivity.class);
        intent.putExtra("datas", datas);
        startActivity(intent);
    }

    private void addJurors() {
        Intent intent = new Intent(this, SelectCollegialActivity.class);
        intent.putExtra("id", datas.id);
        startActivity(intent);
    }

    private void intentCloseCase() {
        // Closing a case here means opening the judgement editor with the fetched text.
        getAddJurors();
    }

    private void getAddJurors() {
        // Fetches the judgement without a dialog; a failed request leaves the screen as it is.
        NetClient.getInstance().getJudgement(datas.id, this, false, JudgementBean.class, new NetClient.ResponseListener<JudgementBean>() {
            @Override
            public void onResponse(JudgementBean response) {
                JudgementBean.DataEntity data = response.getData();
                Intent intent = new Intent(ManageCaseActivity.this, EditWebActivity.class);
                Data data1 = new Data();
                // A null or empty text falls back to the placeholder "裁判文书", and a null or empty
                // title to an empty string, so EditWebActivity always gets non-null values.
                if (data.getText() != null && !data.getText().isEmpty()) {
                    data1.text = data.getText();
                } else {
                    data1.text = "裁判文书";
                }
                if (data.getTitle() != null && !data.getTitle().isEmpty()) {
                    data1.title = data.getTitle();
                } else {
                    data1.title = "";
                }
                // The editor gets type 4, the document under "data" and the case under "datas",
                // and it is started for a result with request code 110.
                intent.putExtra("type", 4);
                intent.putExtra("data", data1);
                intent.putExtra("datas", datas);
                startActivityForResult(intent, 110);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_addPayment:
                intentAddPayment();
                break;
            case R.id.tv_addCourtNotice:
                intentCourtNotice();
                break;
            case R.id.tv_addJurors:
                addJurors();
                break;
            case R.id.tv_confirmJurors:
                intent = new Intent(this, JudgeJurorActivity.class);
                intent.putExtra("id", datas.id);
                startActivity(intent);
                break;
            case R.id.tv_sendingDocument:
                intent = new Intent(this, SendingTaskActivity.class);
                intent.putExtra("id", datas.id);
                startActivity(intent);
                break;
            case R.id.tv_closeCase:
                // Closes directly only when ispayed equals the string "1"; null or any other value
                // shows the confirmation dialog, whose callback runs the same close path.
                if ("1".equals(datas.ispayed)) {
                    intentCloseCase();
                } else {
                    new TipsDialog(this,"","该案件尚有费用未缴清，是否结案。", ()->{
                        intentCloseCase();
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points here, so destroying an older
        // instance does not drop a newer one.
        if (activity == this) {
            activity = null;
        }
    }

}
