/*
 * Shows a paged feed of experience posts, each with an avatar, a name, a formatted creation time,
 * an optional title and a three-column image grid. Two buttons open the party-rules screen and the
 * experience screen. getExperienceList is the single loader. A refresh resets the page counter to
 * 1 and replaces the list, while a load-more keeps the counter and appends. Pulling down triggers
 * a refresh and pulling up loads more, and resuming the screen reloads the first page when the
 * shared JiXianCourt.isRefresh flag is set.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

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
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseImageAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.view.GridViewForScrollView;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线学习
 */

public class OnlineLearningActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_;
    private BaseListAdapter<Datas> adapter;
    private List<Datas> list = new ArrayList<>();

    public OnlineLearningActivity() {
        super(R.layout.activity_online_learning);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("在线学习");
        // The empty-state view is prepared before the first load, since the response handler shows
        // or hides it.
        initNoDataView();
        initView();
        // The first load is a refresh, so it starts at page 1 and shows the progress dialog.
        getExperienceList(false, true);
    }

    private void initView() {
        findViewById(R.id.btn_partyRules).setOnClickListener(this);
        findViewById(R.id.btn_experience).setOnClickListener(this);

        lv_ = (ListView) findViewById(R.id.lv_);
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflates only for a new row; recycled rows reuse their views, so every field
                    // below is reassigned on each bind.
                    convertView = inflater.inflate(R.layout.activity_experience_item, null);
                }
                Datas datas = getItem(position);

                CircleImageView cimv_avatar = ViewHolder.get(convertView, R.id.cimv_avatar);
                TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
                TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
                TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
                GridViewForScrollView gv_imv = (GridViewForScrollView) convertView.findViewById(R.id.gv_imv);

                JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + datas.avatar, cimv_avatar, R.mipmap.logo_bg);
                tv_name.setText(datas.name);
                tv_time.setText(CommonUtil.getUpdateTime(datas.create_time));

                // An empty title hides its view. The else branch restores visibility because a
                // recycled row may have been hidden by an earlier post.
                if (TextUtils.isEmpty(datas.title)) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(datas.title);
                }
                gv_imv.setNumColumns(3);
                // A fresh image adapter is built on each bind from this post's path string, so
                // recycled rows never keep another post's pictures.
                gv_imv.setAdapter(new BaseImageAdapter(CommonUtil.getImageList(datas.path, -1),
                        OnlineLearningActivity.this));

                return convertView;
            }
        });

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // TOP reloads from the first page, and BOTTOM fetches the next page and appends
                // it.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getExperienceList(false, true);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    getExperienceList(true, true);
                }
            }
        });
    }

    /**
     *  获取经验列表
     * @param isLoadMore
     * @param showDialog
     */
    private void getExperienceList(final boolean isLoadMore, boolean showDialog) {
        // Only a refresh rewinds the page counter; load-more sends whatever page the counter
        // holds.
        if (!isLoadMore) {
            offset = 1;
        }
        HttpClient.getInstance().getExperienceList(offset, this, showDialog, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // The spinner is stopped on both success and error so the pull gesture can be used
                // again.
                swipyRefreshLayout.setRefreshing(false);
                // The counter advances after every successful response. A refresh fetches page 1
                // and leaves it at 2, so the next pull-up asks for page 2 and leaves 3.
                offset++;
                if (isLoadMore) {
                    // An empty page during load-more means the end of the feed was reached.
                    if (response.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    // A refresh clears the old entries before the new page is appended.
                    list.clear();
                }
                list.addAll(response.datas);
                adapter.notifyDataSetChanged();

                // The empty state depends on the whole list, not on the last page, so an empty
                // load-more page keeps the existing posts shown.
                if (list.size() == 0) {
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
    protected void onResume() {
        // Whenever the shared flag is set at resume, the feed reloads from page 1 and replaces the
        // list.
        if (JiXianCourt.isRefresh) {
            getExperienceList(false, true);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Both buttons registered in initView share this handler, which picks the screen to open
        // by view id.
        switch (v.getId()) {
            // 党章党规
            case R.id.btn_partyRules:
                startActivity(new Intent(this, PartyRulesActivity.class));
                break;

            // 经验介绍
            case R.id.btn_experience:
                startActivity(new Intent(this, ExperienceActivity.class));
                break;
        }
    }
}
