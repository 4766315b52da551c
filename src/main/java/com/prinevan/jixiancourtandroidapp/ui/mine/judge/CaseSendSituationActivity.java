/*
 * Shows a paged, searchable list of judge cases filtered by one of three status tabs, and opens a
 * detail screen for the tapped case. Every reload goes through getCaseSendSituationList. It reads
 * the shared status, the inherited keywords text and the inherited offset page counter, then
 * either replaces or appends to list before telling adapter to redraw. Tab clicks, the search box
 * and a top swipe restart from page 1, while a bottom swipe asks for the next page. initView must
 * run first, since it creates the adapter, the refresh layout and the tab views the other methods
 * use.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 送达情况
 */

public class CaseSendSituationActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_search;
    private TextView tv_pendingTrial, tv_caseClosed, tv_cancelled;
    private View v_pendingTrial, v_caseClosed, v_cancelled;
    private ListView lv_case;
    /**
     * Backing store for adapter; the same instance is handed to the adapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<Datas> list = new ArrayList<>();
    private BaseListAdapter<Datas> adapter;
    /**
     * Status filter sent with every request; it starts as "2" to match the tab highlighted in
     * initView and is changed only by onClick.
     */
    private String status = "2";

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    public CaseSendSituationActivity() {
        super(R.layout.activity_case_send_situation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("案件送达情况");
        initNoDataView();
        findViewById(R.id.rll_pendingTrial).setOnClickListener(this);
        tv_pendingTrial = (TextView) findViewById(R.id.tv_pendingTrial);
        v_pendingTrial = findViewById(R.id.v_pendingTrial);
        findViewById(R.id.rll_caseClosed).setOnClickListener(this);
        tv_caseClosed = (TextView) findViewById(R.id.tv_caseClosed);
        v_caseClosed = findViewById(R.id.v_caseClosed);
        findViewById(R.id.rll_cancelled).setOnClickListener(this);
        tv_cancelled = (TextView) findViewById(R.id.tv_cancelled);
        v_cancelled = findViewById(R.id.v_cancelled);
        // Highlights the first tab so the visible selection matches the initial status value "2".
        setSelectView(tv_pendingTrial, v_pendingTrial);
        lv_case = (ListView) findViewById(R.id.lv_);
        // The adapter is stored in the field as it is created, so getCaseSendSituationList can
        // notify it after changing list.
        lv_case.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused when the ListView supplies a convertView, and only a null one is
                // inflated. Every text below must therefore be set on each bind to overwrite the
                // old values.
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.activity_sending_document_records_item, null);
                final Datas datas = (Datas) getItem(position);
                TextView tv_caseName, tv_caseCode, tv_createTime;
                tv_caseName = (TextView) ViewHolder.get(convertView,R.id.tv_caseName);
                tv_caseCode = (TextView) ViewHolder.get(convertView,R.id.tv_caseCode);
                tv_createTime = (TextView) ViewHolder.get(convertView,R.id.tv_createTime);
                tv_caseName.setText(datas.name);
                tv_caseCode.setText("案号："+datas.code);
                tv_createTime.setText(CommonUtil.getStringTime(datas.create_time,"yyyy-MM-dd HH:mm"));
                // A new listener is set on each bind so a reused row opens the case it now shows;
                // the case travels as the "datas" extra that CaseSendSituationDetailActivity reads
                // back.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(CaseSendSituationActivity.this, CaseSendSituationDetailActivity.class);
                        intent.putExtra("datas",datas);
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        });

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top swipe reloads from page 1 and replaces the list; a bottom swipe requests
                // the page held in offset and appends it.
                if (direction == SwipyRefreshLayoutDirection.TOP){
                    getCaseSendSituationList(false,true);
                }else if (direction == SwipyRefreshLayoutDirection.BOTTOM){
                    getCaseSendSituationList(true,true);
                }
            }
        });


        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, restarts from page 1 with the new text
                // and passes false for loading, unlike the tab and swipe paths.
                keywords = s.toString();
                getCaseSendSituationList(false, false);
            }
        });


        getCaseSendSituationList(false, true);

    }

    /**
     * Clears the selected state and whitens the underline of all three tabs before marking the
     * given pair, so one tab is highlighted at a time.
     */
    private void setSelectView(TextView textView, View view) {
        tv_pendingTrial.setSelected(false);
        tv_caseClosed.setSelected(false);
        tv_cancelled.setSelected(false);
        v_pendingTrial.setBackgroundColor(Color.WHITE);
        v_caseClosed.setBackgroundColor(Color.WHITE);
        v_cancelled.setBackgroundColor(Color.WHITE);
        textView.setSelected(true);
        view.setBackgroundColor(0xff1fa4fc);
    }

    private void getCaseSendSituationList(final boolean isLoadMore, boolean loading) {
        if (!isLoadMore) {
            // A fresh load restarts at page 1, while a load-more keeps the counter left by the
            // last successful response.
            offset = 1;
        }
        // The requested page is captured so the response advances the counter from the page it
        // answered. Example: after page 1 loads, offset is 2. A bottom swipe then requests 2 and
        // leaves offset at 3, and a tab click resets to 1 and, on success, to 2 again.
        final int page = offset;
        HttpClient.getInstance().getJudgeCase(page, keywords, status,this, loading, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean res) {
                swipyRefreshLayout.setRefreshing(false);
                // The page counter moves past the page this response answered on every successful
                // response, including an empty one.
                offset = page + 1;
                // Only a load-more keeps the old rows; an empty load-more page leaves the list
                // unchanged and just shows the bottom-reached toast.
                if (isLoadMore) {
                    if (res.datas.size() == 0)
                        toast("已经拉到最底啦");
                    else
                        toast("已加载更多");
                } else {
                    list.clear();
                }
                list.addAll(res.datas);
                adapter.notifyDataSetChanged();
                // The check is made on the combined list, so an empty load-more never shows the
                // empty view while earlier rows remain.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner stops; list, offset and the empty view stay as they
                // were.
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab sets its status and reloads from page 1 while keeping keywords, so the search
        // text carries over between tabs.
        switch (v.getId()){
            case R.id.rll_pendingTrial:
                setSelectView(tv_pendingTrial, v_pendingTrial);
                status="2";
                getCaseSendSituationList(false,true);
                break;
            case R.id.rll_caseClosed:
                setSelectView(tv_caseClosed, v_caseClosed);
                status="3";
                getCaseSendSituationList(false,true);
                break;
            case R.id.rll_cancelled:
                setSelectView(tv_cancelled, v_cancelled);
                status="4";
                getCaseSendSituationList(false,true);
                break;
        }
    }
}
