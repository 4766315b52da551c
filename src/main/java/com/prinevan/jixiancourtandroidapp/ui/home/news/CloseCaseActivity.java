/*
 * Manages closing one case passed in as the "datas" extra. On start, getAddJurors fetches the
 * judgment title and text and keeps them in fields. The close button opens a picker popup, and the
 * chosen type reaches putCloseCase after one or two confirm dialogs; putCloseCase then sends the
 * case id, the stored title and text, and that type. The other button fetches the judgment
 * document separately and opens it in CommonTemplateDetailActivity.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.bean.JudgementBean;
import com.prinevan.jixiancourtandroidapp.model.bean.JudgmentInfo;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.net.NetClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.CommonTemplateDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.ChoseCloseCasePW;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;

public class CloseCaseActivity extends BaseActivity implements View.OnClickListener {
    private Datas datas;
    private ChoseCloseCasePW mCloseCasePW;
    /**
     * Title and text of the judgment, set from the getAddJurors response with defaults when the
     * server sends none, and sent along with the close request.
     */
    private String title;
    private String text;

    public CloseCaseActivity() {
        super(R.layout.activity_close_case, true);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        datas = (Datas) getIntent().getSerializableExtra("datas");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("结案管理");
        // Every other method reads datas.id, so without the extra the screen closes before any
        // request is made.
        if (datas == null) {
            finish();
            return;
        }
        getAddJurors();
        findViewById(R.id.tv_closeCase).setOnClickListener(this);
        findViewById(R.id.tv_ws).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in initView reach here, so any id other than tv_ws is
        // the close button.
        if (v.getId() == R.id.tv_ws) {
            getCaseJudgement();
        } else {
            initPw();
        }
    }

    private void initPw() {
        // The popup is built once and reused: later clicks just show it again, and onDestroy
        // dismisses it.
        if (null == mCloseCasePW) {
            mCloseCasePW = new ChoseCloseCasePW(this,findViewById(android.R.id.content), (closeType, way) -> {
                // Close types 1 and 4 are refused with a toast saying the case has had no hearing.
                // Any other type asks for confirmation, naming the chosen way. If ispayed is "1"
                // the close is sent; otherwise a second dialog warns of unpaid fees, so type 2 on
                // an unpaid case needs two confirmations.
                if (closeType != 1 && closeType != 4){
                    new TipsDialog(this, "","是否以" + way + "方式结案。",()->{
                        if ("1".equals(datas.ispayed)){
                            putCloseCase("", closeType);
                        }else {
                            new TipsDialog(this, "","该案件尚有费用未缴清，是否结案。",()->{
                                putCloseCase("", closeType);
                            });
                        }
                    });

                }else {
                    toast("该案件未开过庭，无法结案！");
                }
            });
        }
        mCloseCasePW.show();
    }

    /**
     * 获取裁判文书
     */
    private void getCaseJudgement() {
        NetClient.getInstance().getJudgementInfo(datas.id, this, true, JudgmentInfo.class, new NetClient.ResponseListener<JudgmentInfo>() {
            @Override
            public void onResponse(JudgmentInfo judgment) {
                // A missing data object or null or empty text gives a toast. Otherwise the text
                // goes to the template screen with type 6.
                if (judgment.getData() == null || judgment.getData().getText() == null || judgment.getData().getText().isEmpty()) {
                    toast("暂无裁判文书！");
                } else {
                    Intent intent = new Intent(CloseCaseActivity.this, CommonTemplateDetailActivity.class);
                    intent.putExtra("string",judgment.getData().getText());
                    intent.putExtra("type",6);
                    startActivity(intent);
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void getAddJurors() {
        NetClient.getInstance().getJudgement(datas.id, this, false, JudgementBean.class, new NetClient.ResponseListener<JudgementBean>() {
            @Override
            public void onResponse(JudgementBean bean) {
                JudgementBean.DataEntity data = bean.getData();
                // A null or empty title falls back to the heading "裁判文书", and a null or empty text
                // falls back to an empty string.
                title = data.getTitle() != null && !data.getTitle().isEmpty() ? data.getTitle() :"裁判文书";
                text = data.getText() != null && !data.getText().isEmpty() ? data.getText() :"";
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }



    private void putCloseCase(String remark, int close_type) {
        // The popup filter only rejects types 1 and 4, so a type of 0 can arrive here and is
        // stopped with a prompt to choose a way.
        if (close_type == 0){
            toast("请选择结案方式");
            return;
        }
        HttpClient.getInstance().putCloseCase(datas.id, title, text, close_type, false, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // A successful close ends the screen without any message.
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mCloseCasePW) {
            mCloseCasePW.dismiss();
        }
    }
}
