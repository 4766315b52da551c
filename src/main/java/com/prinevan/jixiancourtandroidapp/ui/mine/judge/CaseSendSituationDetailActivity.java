/*
 * Shows one case's document-delivery records, split into five party tabs, for the case passed in
 * the "datas" intent extra. getJudgeSendingDocumentList fetches the whole record set for the case
 * and fills the header through setViewData. It then copies into list only the group that matches
 * the currently selected tab. Tab clicks change the selection with setSelectView and fetch again,
 * and onResume fetches again when the shared JiXianCourt.isRefresh flag is set. Tapping a row
 * opens SendingDocumentDetailActivity with that record.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.model.dto.InfoDto;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @describe 案件送达情况-送达情况详情
 */

public class CaseSendSituationDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_caseName, tv_caseCode,tv_sending, tv_plaintiff, tv_defendant, tv_thirdParty, tv_sp, tv_sj;
    private View v_plaintiff, v_defendant, v_thirdParty, v_sp, v_sj;

    private ListView lv_;
    private List<Data> list = new ArrayList<>();
    private BaseListAdapter<Data> adapter;
    /**
     * Case handed over by the list screen. It supplies the id for every request and the name and
     * code shown in the header and on each row, so it must be non-null before initView issues the
     * first request.
     */
    private Datas datas;

    public CaseSendSituationDetailActivity() {
        super(R.layout.activity_case_send_situation_detail);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // Read back as a Serializable extra under the key the list screen writes; a missing extra
        // leaves datas null.
        datas = (Datas) getIntent().getSerializableExtra("datas");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("案件送达情况");
        initNoDataView();
        // Views, adapter and the default tab must exist before the request, because onResponse
        // reads the tabs' selected state to choose which group to show.
        initView();
        getJudgeSendingDocumentList(true);
    }

    private void initView() {
        lv_ = (ListView) findViewById(R.id.lv_);
        lv_.setAdapter(adapter = new BaseListAdapter<Data>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.activity_case_send_situation_detail_item, null);
                final Data data = (Data) getItem(position);
                TextView tv_name, tv_caseCode, tv_status, tv_time;
                tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
                tv_caseCode = (TextView) ViewHolder.get(convertView, R.id.tv_caseCode);
                tv_status = (TextView) ViewHolder.get(convertView, R.id.tv_status);
                tv_time = (TextView) ViewHolder.get(convertView, R.id.tv_time);
                tv_name.setText(data.title);
                // Every row shows the code of this screen's case rather than a value from the
                // row's own record.
                tv_caseCode.setText("案号："+datas.code);
                // Status 1 is shown as delivered in green; any other value is shown as not
                // delivered in red.
                if (data.status==1){
                    tv_status.setText("已送达");
                    tv_status.setTextColor(0xff02ac60);
                }else{
                    tv_status.setText("未送达");
                    tv_status.setTextColor(0xffff0000);
                }
                tv_time.setText(CommonUtil.getStringTime(data.update_time, "yyyy年MM月dd日"));
                // Set on each bind so a reused row opens the record it currently shows, passed as
                // the "data" extra.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CaseSendSituationDetailActivity.this, SendingDocumentDetailActivity.class);
                        intent.putExtra("data", data);
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        });

        tv_caseName = (TextView) findViewById(R.id.tv_caseName);
        tv_caseCode = (TextView) findViewById(R.id.tv_caseCode);
        tv_sending = (TextView) findViewById(R.id.tv_sending);

        tv_plaintiff = (TextView) findViewById(R.id.tv_plaintiff);
        tv_defendant = (TextView) findViewById(R.id.tv_defendant);
        tv_thirdParty = (TextView) findViewById(R.id.tv_thirdParty);
        tv_sp = (TextView) findViewById(R.id.tv_sp);
        tv_sj = (TextView) findViewById(R.id.tv_sj);

        v_plaintiff = findViewById(R.id.v_plaintiff);
        v_defendant = findViewById(R.id.v_defendant);
        v_thirdParty = findViewById(R.id.v_thirdParty);
        v_sp = findViewById(R.id.v_sp);
        v_sj = findViewById(R.id.v_sj);

        findViewById(R.id.rll_plaintiff).setOnClickListener(this);
        findViewById(R.id.rll_defendant).setOnClickListener(this);
        findViewById(R.id.rll_thirdParty).setOnClickListener(this);
        findViewById(R.id.rll_sp).setOnClickListener(this);
        findViewById(R.id.rll_sj).setOnClickListener(this);
        // Plaintiff is the default tab, so the first response shows the accuser group.
        setSelectView(tv_plaintiff, v_plaintiff);
    }

    /**
     * Fills the header from this.datas and a party summary from data.users. Names are joined with
     * commas and tagged by role 1, 2 or 3, and users with any other role are skipped. Example:
     * users A (role 1), B (role 3) and C (role 7) give "A(原告),B(第三人)". If no user qualifies, the
     * text is "无".
     */
    private void setViewData(Data data){
        tv_caseName.setText(this.datas.name);
        tv_caseCode.setText("案号：" +this.datas.code);
        String names="";
        for (InfoDto dto:data.users){
            if (1==dto.role){
                if (TextUtils.isEmpty(names))
                    names=dto.name+"(原告)";
                else
                    names+=","+dto.name+"(原告)";
            }else if (2==dto.role){
                if (TextUtils.isEmpty(names))
                    names=dto.name+"(被告)";
                else
                    names+=","+dto.name+"(被告)";
            }else if (3==dto.role){
                if (TextUtils.isEmpty(names))
                    names=dto.name+"(第三人)";
                else
                    names+=","+dto.name+"(第三人)";
            }
        }
        if (TextUtils.isEmpty(names)){
            tv_sending.setText("无");
        }else{
            tv_sending.setText(names);
        }
    }

    private void getJudgeSendingDocumentList(boolean loading) {
        // type stays empty unless the app-wide role is "1", which sends "4", or "5", which sends
        // "5"; the two checks are independent and at most one can match.
        String type = "";
        if (Objects.equals(JiXianCourt.getInstance().getNewRole(), "1")) {
            type = "4";
        }
        if (Objects.equals(JiXianCourt.getInstance().getNewRole(), "5")) {
            type = "5";
        }
        // The second argument is always an empty string here, and loading is passed through from
        // the caller.
        HttpClient.getInstance().getJudgeSendingDocumentList(datas.id, "",type, this, loading, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean res) {
                // The header is refreshed on every successful response, whichever tab is active.
                setViewData(res.data);
                list.clear();
                // setSelectView leaves exactly one tab selected, so exactly one branch adds its
                // group. The rest of the response is dropped, and a later tab switch fetches again
                // rather than reusing it.
                if (tv_defendant.isSelected())
                    list.addAll(res.data.accused);
                else if (tv_plaintiff.isSelected())
                    list.addAll(res.data.accuser);
                else if (tv_thirdParty.isSelected())
                    list.addAll(res.data.other);
                else if (tv_sp.isSelected())
                    list.addAll(res.data.Assiants);
                else if (tv_sj.isSelected())
                    list.addAll(res.data.clerks);
                // The empty view reflects only the chosen group, so another tab may still hold
                // records.
                if (list.size()==0){
                    showNoDataView(R.mipmap.no_data);
                }else{
                    v_noData.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            // On failure the header keeps its previous contents and the list is emptied.
            @Override
            public void onErrorResponse(VolleyError error) {
                list.clear();
                showNoDataView(R.mipmap.no_data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Deselects all five tabs and whitens their underlines, then highlights the given pair with an
     * opaque colour. Callers pass a text view and its matching underline view.
     */
    private void setSelectView(TextView textView, View view) {
        tv_plaintiff.setSelected(false);
        tv_defendant.setSelected(false);
        tv_thirdParty.setSelected(false);
        tv_sp.setSelected(false);
        tv_sj.setSelected(false);
        v_plaintiff.setBackgroundColor(Color.WHITE);
        v_defendant.setBackgroundColor(Color.WHITE);
        v_thirdParty.setBackgroundColor(Color.WHITE);
        v_sp.setBackgroundColor(Color.WHITE);
        v_sj.setBackgroundColor(Color.WHITE);
        textView.setSelected(true);
        view.setBackgroundColor(0xff1fa4fc);
    }

    @Override
    protected void onResume() {
        // The shared flag is only read here, never cleared, so each resume refetches while it
        // stays true; the request is issued before super.onResume runs.
        if (JiXianCourt.isRefresh)
            getJudgeSendingDocumentList(true);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Every tab click reselects and refetches with loading set, even when the tapped tab is
        // already the selected one.
        switch (v.getId()) {
            case R.id.rll_plaintiff:
                setSelectView(tv_plaintiff, v_plaintiff);
                getJudgeSendingDocumentList(true);
                break;
            case R.id.rll_defendant:
                setSelectView(tv_defendant, v_defendant);
                getJudgeSendingDocumentList(true);
                break;
            case R.id.rll_thirdParty:
                setSelectView(tv_thirdParty, v_thirdParty);
                getJudgeSendingDocumentList(true);
                break;
            case R.id.rll_sp:
                setSelectView(tv_sp, v_sp);
                getJudgeSendingDocumentList(true);
                break;
            case R.id.rll_sj:
                setSelectView(tv_sj, v_sj);
                getJudgeSendingDocumentList(true);
                break;
        }
    }
}
