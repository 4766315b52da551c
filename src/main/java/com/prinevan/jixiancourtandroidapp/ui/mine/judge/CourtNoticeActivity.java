/*
 * Shows the hearing schedule of one case passed in by intent, loads its hearings from the server
 * into a list, and opens AddCourtNoticeActivity to add or change one. The case in datas comes from
 * getData and is read by both the header views and the request, so it must be set before initView
 * runs. The request starts before the list adapter and help text exist. Its response fills list,
 * refreshes the adapter and decides whether adding is allowed, and onResume repeats the load while
 * JiXianCourt.isRefresh is set.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CourtNoticeActivity extends BaseActivity {
    private ListView lv_;
    private BaseListAdapter<Datas> adapter;
    private List<Datas> list = new ArrayList<>();
    private TextView tv_caseName, tv_caseCode, tv_help;
    private Datas datas;

    public CourtNoticeActivity() {
        super(R.layout.activity_court_notice);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // The extra is required: initView and getCourtNotice dereference datas without a null
        // check.
        datas = (Datas) getIntent().getSerializableExtra("datas");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("开庭时间");
        // The load begins before initView() creates the adapter and tv_help, which onResponse
        // uses, so it relies on the reply arriving after this method returns.
        getCourtNotice(true);
        initView();
    }

    private void initView() {
        tv_caseName = (TextView) findViewById(R.id.tv_caseName);
        tv_caseName.setText(datas.name);
        tv_caseCode = (TextView) findViewById(R.id.tv_caseCode);
        tv_caseCode.setText("案号：" + datas.code);
        tv_help = (TextView) findViewById(R.id.tv_help);
        lv_ = (ListView) findViewById(R.id.lv_);
        // The adapter wraps the same list object that getCourtNotice clears and refills, so
        // notifyDataSetChanged is enough to show new results.
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_court_notice_item, null);
                }
                Datas mode = (Datas) getItem(position);
                final TextView tv_courtName = (TextView) ViewHolder.get(convertView, R.id.tv_courtName);
                final TextView tv_time = (TextView) ViewHolder.get(convertView, R.id.tv_time);
                final ImageButton btn_modify = (ImageButton) ViewHolder.get(convertView, R.id.btn_modify);
                tv_courtName.setText(mode.court + mode.forum);
                tv_time.setText("排期日期：" + CommonUtil.getStringTime(mode.court_time, "yyyy-MM-dd HH:mm"));
                ImageView imv_ = (ImageView) ViewHolder.get(convertView, R.id.imv_);
                // Both visibilities are set in each branch because recycled rows keep the state of
                // the item they last showed; status 1 rows can be edited, and other rows show imv_
                // instead.
                if (1 == mode.status) {
                    imv_.setVisibility(View.GONE);
                    btn_modify.setVisibility(View.VISIBLE);
                } else {
                    imv_.setVisibility(View.VISIBLE);
                    btn_modify.setVisibility(View.GONE);
                }
                btn_modify.setOnClickListener(v -> {
                    Intent intent = new Intent(CourtNoticeActivity.this, AddCourtNoticeActivity.class);
                    // Editing passes the row as datas, the case as data, type 1 and the case id,
                    // while adding passes only the case.
                    intent.putExtra("datas", mode);
                    intent.putExtra("data", CourtNoticeActivity.this.datas);
                    intent.putExtra("type", 1);
                    intent.putExtra("id", CourtNoticeActivity.this.datas.id);
                    startActivity(intent);
                });
                return convertView;
            }
        });
        findViewById(R.id.btn_addCourtNotice).setOnClickListener(v -> {
            Intent intent = new Intent(this, AddCourtNoticeActivity.class);
            // court_time of the case object held by this activity is overwritten with "0" before
            // it is sent, and that change stays on datas afterwards.
            datas.court_time = "0";
            intent.putExtra("datas", datas);
            startActivity(intent);
        });
    }

    private void getCourtNotice(boolean show) {
        HttpClient.getInstance().getOpenCourtNotice(0, keywords, datas.id, this, show, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                list.clear();
                list.addAll(bean.datas);
                adapter.notifyDataSetChanged();
                // Adding is enabled when no hearing is listed or any listed one is not status 1.
                boolean canAdd = list.isEmpty();
                for (Datas d : list) {
                    if (1 != d.status) {
                        canAdd = true;
                    }
                }
                findViewById(R.id.btn_addCourtNotice).setEnabled(canAdd);
                // With an empty result the help text replaces the empty list.
                if (list.size() == 0) {
                    tv_help.setVisibility(View.VISIBLE);
                } else {
                    tv_help.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    @Override
    protected void onResume() {
        // The flag is only read here, not cleared, so each resume reloads while it stays true.
        if (JiXianCourt.isRefresh) {
            getCourtNotice(true);
        }
        super.onResume();
    }

}
