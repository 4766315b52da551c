/*
 * Lists sent-document records one page at a time and opens a detail screen for the tapped record,
 * passing the whole record as a serialized extra. initView sets up an adapter over the shared
 * list, loads page 1, and wires the swipe layout: a pull from the top reloads, a pull from the
 * bottom appends. getSendingDocumentRecords keeps the paging state in offset. On each successful
 * reply it advances offset, replaces or extends the list, and toggles the empty-state view.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
 * 发送文书记录
 */
public class SendingDocumentRecordsActivity extends BaseActivity {
    private ListView lv_case;
    private BaseListAdapter<Datas> adapter;

    /**
     * The list the adapter draws from; it is changed only in the response handler, followed by
     * notifyDataSetChanged.
     */
    private List<Datas> list = new ArrayList<>();

    public SendingDocumentRecordsActivity() {
        super(R.layout.activity_sending_document_records);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("发送文书记录");
        initNoDataView();

        lv_case = (ListView) findViewById(R.id.lv_case);
        lv_case.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so each bind sets every field and the click listener again.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_sending_document_records_item, null);
                }
                final Datas datas = getItem(position);
                // Child views are fetched through ViewHolder.get instead of calling findViewById
                // directly.
                TextView tv_caseName = (TextView) ViewHolder.get(convertView, R.id.tv_caseName);
                TextView tv_caseCode = (TextView) ViewHolder.get(convertView, R.id.tv_caseCode);
                TextView tv_createTime = (TextView) ViewHolder.get(convertView, R.id.tv_createTime);

                tv_caseName.setText(datas.case_name);
                tv_caseCode.setText("案号：" + datas.code);
                // The record's creation time is formatted as year-month-day hour:minute.
                tv_createTime.setText(CommonUtil.getStringTime(datas.create_time, "yyyy-MM-dd HH:mm"));
                // The listener is replaced on each bind so a recycled row opens the record it now
                // shows, passed under "datas".
                convertView.setOnClickListener(v -> {
                    Intent intent = new Intent(SendingDocumentRecordsActivity.this, SendingDocumentRecordsDetailActivity.class);
                    intent.putExtra("datas", datas);
                    startActivity(intent);
                });
                return convertView;
            }
        });
        // The first load shows the progress dialog.
        getSendingDocumentRecords(false, true);
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getSendingDocumentRecords(false, true);
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                getSendingDocumentRecords(true, true);
            }
        });
    }

    /**
     * A fresh load resets offset to 1; a load-more request keeps offset so it asks for the next
     * page.
     */
    private void getSendingDocumentRecords(boolean isLoadMore, boolean showProgress) {
        if (!isLoadMore) {
            offset = 1;
        }
        HttpClient.getInstance().getSendingDocumentRecords(offset, this, showProgress, new HttpClient.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the spinner stops; offset stays put, so the same page is requested
                // next time.
                swipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Bean response) {
                swipyRefreshLayout.setRefreshing(false);

                // Advanced on each successful reply. For example, the reply for page 1 leaves
                // offset at 2 for the next bottom pull.
                offset++;

                if (isLoadMore) {
                    // On a load-more, an empty page brings the "已经拉到最底啦" toast and a non-empty one
                    // "已加载更多"; a fresh load clears the list instead.
                    if (response.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    list.clear();
                }

                list.addAll(response.datas);
                adapter.notifyDataSetChanged();
                // The empty-state view appears only when the list is still empty after the update.
                if (list.size() == 0)
                    showNoDataView(R.mipmap.no_data);
                else
                    v_noData.setVisibility(View.GONE);
            }
        });
    }
}
