package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.view.RefuseFilingDialog;
import com.prinevan.jixiancourtandroidapp.ui.view.SwipeListLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JudgeApproveActivity extends BaseActivity {

    private ListView lv_approve;

    private BaseListAdapter<Datas> adapter;
    private List<Datas> list = new ArrayList<>();
    private Set<SwipeListLayout> sets = new HashSet<>();

    public JudgeApproveActivity() {
        super(R.layout.activity_judge_approve);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我的审批");
        initNoDataView();
        initView();
        getApproveCase(true);
    }

    private void initView() {
        lv_approve = findViewById(R.id.lv_approve);
        lv_approve.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_judge_approve_item, null);
                }
                Datas datas = (Datas) this.getItem(position);
                SwipeListLayout sll_main = convertView.findViewById(R.id.sll_main);
                sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(sll_main));
                LinearLayout ll_case = convertView.findViewById(R.id.ll_case);
                TextView tv_content = convertView.findViewById(R.id.tv_content);
                tv_content.setText(datas.name);

                convertView.findViewById(R.id.tv_agree).setOnClickListener(v -> {
                    //同意立案
                    Intent intent = new Intent(JudgeApproveActivity.this, AgreeFilingActivity.class);
                    intent.putExtra("id", datas.id);
                    startActivity(intent);
                });
                convertView.findViewById(R.id.tv_refuse).setOnClickListener(v -> {
                    //拒绝立案
                    new RefuseFilingDialog(JudgeApproveActivity.this, reason -> {
                        putAuditCaseAdopt("0", datas, "", "", "", reason);
                    }).show();
                });
                ll_case.setOnClickListener(view -> {
                    Intent intent = new Intent(JudgeApproveActivity.this, AuditCaseDetailActivity.class);
                    intent.putExtra("id", datas.id);
                    startActivity(intent);
                });
                return convertView;
            }
        });
        //ListView消除SwipeLayout
        lv_approve.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (sets.size() > 0) {
                        for (SwipeListLayout s : sets) {
                            s.setStatus(SwipeListLayout.Status.Close, true);
                            sets.remove(s);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {
        }

        @Override
        public void onStartOpenAnimation() {
        }
    }

    private void getApproveCase(boolean isProgress) {
        HttpClient.getInstance().getApproveCase("1", this,
                isProgress, new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        list.clear();
                        list.addAll(bean.datas);
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            showNoDataView(R.mipmap.no_data);
                        } else {
                            v_noData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
    }

    private void putAuditCaseAdopt(String status, Datas datas, String code, String judge, String name, String reason) {
        Map<String, String> map = new ArrayMap<>();
        map.put("status", status);
        map.put("code", code);
        map.put("judge", judge);
        map.put("name", name);
        map.put("reason", reason);
        HttpClient.getInstance().putAuditCaseAdopt(map, datas.id, this,
                true, new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        list.remove(datas);
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            showNoDataView(R.mipmap.no_data);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
    }

    @Override
    protected void onResume() {
        if (JiXianCourt.isRefresh) {
            getApproveCase(true);
        }
        super.onResume();
    }
}
