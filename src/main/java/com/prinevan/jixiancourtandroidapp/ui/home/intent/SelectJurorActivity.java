/*
 * Lists the user's own cases page by page and lets the user attach a juror to one of them. Tapping
 * a row remembers that case in caseData and opens SelectJurorsActivity for a result. An OK result
 * carries an "id" extra, which is posted together with the remembered case's id. On success that
 * case is dropped from the list. The adapter, the list and the paging counter offset are shared
 * between the first load, pull-to-refresh and load-more, so the adapter must exist before any
 * response arrives.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.app.Activity;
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
import com.prinevan.jixiancourtandroidapp.ui.mine.user.SelectJurorsActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择自己的案件
 */
public class SelectJurorActivity extends BaseActivity {
    /**
     * Backing list of the adapter, mutated in place. Responses clear it, append to it or remove
     * from it, then call notifyDataSetChanged.
     */
    private List<Datas> list = new ArrayList<>();
    private ListView lv_;

    public SelectJurorActivity() {
        super(R.layout.activity_select_juror);
    }

    @Override
    protected void getData(Bundle params) {

    }

    /**
     * Case from the most recently tapped row, kept across the round trip to SelectJurorsActivity
     * so onActivityResult knows which case the chosen juror belongs to.
     */
    private Datas caseData;

    private BaseListAdapter<Datas> adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("选择案件");
        initNoDataView();
        lv_ = (ListView) findViewById(R.id.lv_);
        // The adapter is assigned here, before the first request is sent, because every response
        // callback calls adapter.notifyDataSetChanged.
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused; only a missing convertView is inflated.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_select_juror_item, null);
                }
                final Datas datas = (Datas) getItem(position);
                TextView tv_caseName = (TextView) convertView.findViewById(R.id.tv_caseName);
                TextView tv_caseCode = (TextView) convertView.findViewById(R.id.tv_caseCode);
                tv_caseName.setText(datas.name);
                tv_caseCode.setText("案号：" + datas.code);
                // The listener is set again on every bind, so a recycled row always captures the
                // case it currently shows rather than the one it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        caseData = datas;
                        Intent intent = new Intent(SelectJurorActivity.this, SelectJurorsActivity.class);
                        startActivityForResult(intent, 111);
                    }
                });
                return convertView;
            }
        });
        getSelectJurorCaseList(false, true);//初始化获取自己的案件记录


        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reloads from page 1 and replaces the list. A bottom pull requests the
                // next page and appends it.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getSelectJurorCaseList(false, true);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    getSelectJurorCaseList(true, true);
                }
            }
        });
    }

    private void getSelectJurorCaseList(boolean isLoadMore, boolean showLoading) {
        // A fresh load resets offset to 1; a load-more keeps it. Every successful response then
        // increments offset. So the first load asks for page 1 and leaves offset at 2, and the
        // next bottom pull asks for page 2 and leaves it at 3. An empty page still increments it.
        if (!isLoadMore) {
            offset = 1;
        }
        HttpClient.getInstance().getSelectJurorCaseList(offset, this, showLoading, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                swipyRefreshLayout.setRefreshing(false);
                offset++;
                // On load-more, an empty page only shows a toast that the end was reached and
                // appends nothing. On a fresh load the old rows are cleared before the new page is
                // added.
                if (isLoadMore) {
                    if (bean.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    list.clear();
                }
                list.addAll(bean.datas);
                adapter.notifyDataSetChanged();
                // The empty state depends on the whole list after merging, not on this page alone,
                // so an empty later page never hides rows already shown.
                if (SelectJurorActivity.this.list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the juror picker started with request code 111 is handled, and only when it returns
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 111) {
                String id = intent.getStringExtra("id");
                postAddJurors(caseData, id, true);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Sends the case id with the chosen juror id. On success it removes caseData (the tapped case)
     * from the list and shows the empty state if nothing is left. A failed request leaves the list
     * as it was.
     */
    private void postAddJurors(final Datas datas, String id, boolean showLoading) {
        HttpClient.getInstance().postAddJurors(datas.id, id, this, showLoading, new HttpClient.ResponseListener() {

            @Override
            public void onResponse(Bean bean) {
                toast("添加成功");
                list.remove(caseData);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
