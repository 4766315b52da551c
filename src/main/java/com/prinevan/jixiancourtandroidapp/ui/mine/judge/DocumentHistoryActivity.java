/*
 * Shows the documents sent for one case, split into plaintiff, defendant and third-party tabs, and
 * opens a tapped document for editing. The case arrives as the "data" intent extra. The first
 * load, each tab click and each flagged resume send the same request for that case id. The
 * response carries one list per party, and only the list matching the selected tab is copied into
 * the list behind the adapter. Tapping a row fetches that document's detail first and only then
 * starts EditWebActivity with it.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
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
import com.prinevan.jixiancourtandroidapp.model.dto.InfoDto;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.mine.common.EditWebActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 历史文书
 */
public class DocumentHistoryActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_plaintiff, tv_defendant, tv_thirdParty;
    private View v_plaintiff, v_defendant, v_thirdParty;
    private ListView lv_;
    private BaseListAdapter<Data> adapter;

    /**
     * The case passed in under "data"; its id keys every list request and its code fills each
     * row's case number, so the activity needs this extra to be present.
     */
    private Data mData;

    /**
     * Holds only the selected party's documents; it is cleared and refilled in place on every
     * response.
     */
    private List<Data> list = new ArrayList<>();

    public DocumentHistoryActivity() {
        super(R.layout.activity_document_history);
    }


    @Override
    protected void onResume() {
        // While the global refresh flag is set, each resume refetches the list for the current
        // tab; the flag is not cleared here.
        if (JiXianCourt.isRefresh) {
            getJudgeSendingDocumentList(true);
        }

        super.onResume();
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        mData = (Data) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("历史文书");
        initNoDataView();
        initView();

        getJudgeSendingDocumentList(true);
    }

    @Override
    public void onClick(View v) {

        // A click changes only the highlight; the choice of list happens in the response handler,
        // which is why a full refetch follows every click.
        switch (v.getId()) {
            case R.id.rll_plaintiff:
                setSelectView(tv_plaintiff, v_plaintiff);
                break;
            case R.id.rll_defendant:
                setSelectView(tv_defendant, v_defendant);
                break;
            case R.id.rll_thirdParty:
                setSelectView(tv_thirdParty, v_thirdParty);
                break;
        }
        getJudgeSendingDocumentList(true);

    }

    private void initView() {
        lv_ = (ListView) findViewById(R.id.lv_);
        adapter = new BaseListAdapter<Data>(list, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Rows reuse the recycled view when one is given; the case number, status and time
                // views are hidden, leaving the title visible.
                if (view == null) {
                    view = inflater.inflate(R.layout.activity_case_send_situation_detail_item, null);
                }

                Data data = (Data) getItem(i);
                TextView tv_name = ViewHolder.get(view, R.id.tv_name);
                TextView tv_caseCode = ViewHolder.get(view, R.id.tv_caseCode);
                TextView tv_status = ViewHolder.get(view, R.id.tv_status);
                TextView tv_time = ViewHolder.get(view, R.id.tv_time);

                tv_name.setText(data.title);
                tv_caseCode.setText("案号：" + mData.code);
                tv_caseCode.setVisibility(View.GONE);
                tv_status.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                // Status 1 is labelled delivered in green; any other value is labelled undelivered
                // in red.
                if (data.status == 1) {
                    tv_status.setText("已送达");
                    tv_status.setTextColor(0xFF02AC60);
                } else {
                    tv_status.setText("未送达");
                    tv_status.setTextColor(0xffff0000);
                }
                tv_time.setText(CommonUtil.getStringTime(data.update_time, "yyyy年MM月dd日"));

                // Each row captures its own data, so the tap requests the detail of the document
                // bound to that row.
                view.setOnClickListener(v -> getJudgeDocumentDetail(data.id));
                return view;
            }
        };
        lv_.setAdapter(adapter);

        v_noData = findViewById(R.id.noDataView);
        tv_plaintiff = (TextView) findViewById(R.id.tv_plaintiff);
        tv_defendant = (TextView) findViewById(R.id.tv_defendant);
        tv_thirdParty = (TextView) findViewById(R.id.tv_thirdParty);
        v_plaintiff = findViewById(R.id.v_plaintiff);
        v_defendant = findViewById(R.id.v_defendant);
        v_thirdParty = findViewById(R.id.v_thirdParty);
        findViewById(R.id.rll_plaintiff).setOnClickListener(this);
        findViewById(R.id.rll_defendant).setOnClickListener(this);
        findViewById(R.id.rll_thirdParty).setOnClickListener(this);

        // The plaintiff tab starts selected, so the first response fills the list with the accuser
        // entries.
        setSelectView(tv_plaintiff, v_plaintiff);
    }

    /**
     * 获取法官已发送电子文书列表
     *
     * @param isShowLoading
     */
    private void getJudgeSendingDocumentList(boolean isShowLoading) {
        // Role "1" sends type "4", role "5" sends "5", and any other role sends an empty type.
        String type = "";
        if (Objects.equals(JiXianCourt.getInstance().getNewRole(), "1")) {
            type = "4";
        }

        if (Objects.equals(JiXianCourt.getInstance().getNewRole(), "5")) {
            type = "5";
        }

        // The second argument is always empty and the tab choice is not sent; the response carries
        // all three party lists at once.
        HttpClient.getInstance().getJudgeSendingDocumentList(mData.id, "", type,
                this, isShowLoading, new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        setViewData(bean.data);

                        list.clear();
                        // Defendant maps to accused, plaintiff to accuser and third party to
                        // other; if no tab were selected the list would stay empty.
                        if (tv_defendant.isSelected()){
                            list.addAll(bean.data.accused);
                        }else if (tv_plaintiff.isSelected()){
                            list.addAll(bean.data.accuser);
                        }else if (tv_thirdParty.isSelected()){
                            list.addAll(bean.data.other);
                        }

                        if (list.size() == 0) {
                            showNoDataView(R.mipmap.no_data);
                        } else {
                            v_noData.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the list is emptied and the no-data view shown, so entries from
                        // a previous tab do not remain.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        showNoDataView(R.mipmap.no_data);
                    }
                });
    }

    /**
     * Requests a document's detail with loading shown. On success it opens EditWebActivity with
     * type 1 and the detail under "data", for request code 110; on error nothing happens.
     */
    private void getJudgeDocumentDetail(String id) {
        HttpClient.getInstance().getJudgeDocumentDetail(id, this, true,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        Intent intent = new Intent(DocumentHistoryActivity.this, EditWebActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("data", bean.data);
                        startActivityForResult(intent, 110);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    private void setViewData(Data sendDocument) {

        String strAccuser = "";
        for (InfoDto d : sendDocument.users) {
            if (1 == d.role) {
                if (TextUtils.isEmpty(strAccuser)) {
                    strAccuser = d.name + "(原告)";
                } else {
                    strAccuser = strAccuser + "," + d.name + "(原告)";
                }
            } else if (2 == d.role) {
                if (TextUtils.isEmpty(strAccuser)) {
                    strAccuser = d.name + "(被告)";
                } else {
                    strAccuser = strAccuser + "," + d.name + "(被告)";
                }
            } else if (3 == d.role) {
                if (TextUtils.isEmpty(strAccuser)) {
                    strAccuser = d.name + "(第三人)";
                } else {
                    strAccuser = strAccuser + "," + d.name + "(第三人)";
                }
            }
        }

    }


    /**
     * Clears selection and indicator colour on all three tabs, then marks the given pair, so
     * exactly one tab is selected, which the response handler's branching relies on.
     */
    private void setSelectView(TextView textView, View view) {
        tv_plaintiff.setSelected(false);
        tv_defendant.setSelected(false);
        tv_thirdParty.setSelected(false);
        v_plaintiff.setBackgroundColor(0xFFFFFFFF);
        v_defendant.setBackgroundColor(0xFFFFFFFF);
        v_thirdParty.setBackgroundColor(0xFFFFFFFF);

        textView.setSelected(true);
        view.setBackgroundColor(0xFF1FA4FC);
    }
}
