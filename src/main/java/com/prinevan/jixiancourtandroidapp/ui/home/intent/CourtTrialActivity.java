/*
 * Trial broadcast page with two grids: live broadcasts and reviews. Each grid has its own
 * CourtTrialAdapter and is reloaded in onResume through getLiveList. The two calls differ only in
 * their third argument, "1" for live and "2" for review. The two "more" links open
 * MoreCourtTrialActivity with the same value as the "type" extra.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.CourtTrialAdapter;
import com.prinevan.jixiancourtandroidapp.ui.view.GridViewForScrollView;

/**
 * 庭审直播
 */
public class CourtTrialActivity extends BaseActivity implements View.OnClickListener {

    private GridViewForScrollView gv_liveBroadcast;
    private GridViewForScrollView gv_review;

    private CourtTrialAdapter liveBroadcastAdapter;
    private CourtTrialAdapter reviewAdapter;
    private TextView tv_liveBroadcastMore;
    private TextView tv_reviewMore;

    public CourtTrialActivity() {
        super(R.layout.activity_court_trial);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("庭审直播");
        initView();
    }

    private void initView() {
        gv_liveBroadcast = findViewById(R.id.gv_liveBroadcast);
        gv_review = findViewById(R.id.gv_review);
        tv_liveBroadcastMore = findViewById(R.id.tv_liveBroadcastMore);
        tv_liveBroadcastMore.setOnClickListener(this);
        tv_reviewMore = findViewById(R.id.tv_reviewMore);
        tv_reviewMore.setOnClickListener(this);
        liveBroadcastAdapter = new CourtTrialAdapter(this);
        reviewAdapter = new CourtTrialAdapter(this);
        liveBroadcastAdapter.setIsHome(true);
        reviewAdapter.setIsHome(true);
        gv_liveBroadcast.setAdapter(liveBroadcastAdapter);
        gv_review.setAdapter(reviewAdapter);
    }

    private void getLiveBroadcastList() {
        // The third argument "1" selects the live list; on success the grid's adapter receives
        // bean.datas.
        HttpClient.getInstance().getLiveList(1, "0", "1", this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                liveBroadcastAdapter.setListData(bean.datas);
            }

            @Override
            public void onErrorResponse(VolleyError msg) {
            }
        });
    }

    private void getReviewList() {
        // Same request as the live list except for the third argument "2", which feeds the review
        // grid.
        HttpClient.getInstance().getLiveList(1, "0", "2", this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                reviewAdapter.setListData(bean.datas);
            }

            @Override
            public void onErrorResponse(VolleyError msg) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Loading happens here rather than in initView, so returning from another screen refreshes
        // both grids; each resume sends both requests.
        getLiveBroadcastList();
        getReviewList();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // One intent serves both links, and its type matches the argument used for that grid's
        // request. Only these two views register this listener.
        Intent intent = new Intent(this, MoreCourtTrialActivity.class);
        switch (v.getId()) {
            case R.id.tv_liveBroadcastMore:
                intent.putExtra("type", "1");
                break;
            case R.id.tv_reviewMore:
                intent.putExtra("type", "2");
                break;
        }
        startActivity(intent);
    }
}
