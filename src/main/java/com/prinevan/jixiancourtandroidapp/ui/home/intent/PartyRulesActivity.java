/*
 * Shows a pageable news-style list of party rules, each row with a cover, title, summary and date.
 * getPartyRulesList fetches one page per call using offset. A refresh resets offset to 1 and
 * replaces the list, while load-more appends. Pulling down from the top refreshes and pulling up
 * from the bottom loads more. onResume reloads page one when the app-wide JiXianCourt.isRefresh
 * flag is set. Tapping a row opens PartyRulesDetailsActivity with that row's id.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.os.Bundle;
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
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.view.FilletImageVIew;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * description:党规党章
 */
public class PartyRulesActivity extends BaseActivity {

    private ListView lv_;
    private BaseListAdapter<Datas> adapter;
    private List<Datas> list = new ArrayList<>();

    public PartyRulesActivity() {
        super(R.layout.activity_party_rules);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("党规党章");
        initNoDataView();
        initView();
        // Runs after initView so that the adapter and swipyRefreshLayout exist before the response
        // callback touches them.
        getPartyRulesList(false, true);
    }

    //初始化私有化
    private void initView() {
        lv_ = (ListView) findViewById(R.id.lv_);
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = inflater.inflate(R.layout.activity_news_item, null);
                }
                final Datas datas = getItem(position);
                FilletImageVIew imv_cover = ViewHolder.get(view, R.id.imv_cover);
                TextView tv_title = ViewHolder.get(view, R.id.tv_title);
                TextView tv_content = ViewHolder.get(view, R.id.tv_content);
                TextView tv_createTime = ViewHolder.get(view, R.id.tv_createTime);
                tv_title.setText(datas.title);
                tv_content.setText(datas.des);
                // create_time is formatted as year, month and day through CommonUtil.
                tv_createTime.setText(CommonUtil.getStringTime(datas.create_time, "yyyy年MM月dd日"));
                // The cover path from the server is appended to the JiXianCourt.IMAGE prefix, and
                // R.mipmap.zwt is passed as the fallback image.
                JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + datas.cover, imv_cover, R.mipmap.zwt);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PartyRulesActivity.this, PartyRulesDetailsActivity.class);
                        intent.putExtra("id", datas.id);
                        startActivity(intent);
                    }
                });
                return view;
            }
        });
        //下拉刷新和家在更多
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only the TOP and BOTTOM directions are handled, and both keep the loading
                // indicator on.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getPartyRulesList(false, true);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    getPartyRulesList(true, true);
                }
            }
        });
    }

    //获取党规党章列表接口
    private void getPartyRulesList(final boolean isLoadMore, boolean showLoading) {
        // Paging trace: a refresh sends offset 1 and the success handler moves it to 2. The next
        // load-more then sends 2 and moves it to 3.
        if (!isLoadMore) {//如果判断是让点加载更多就++，否则从1开始
            offset = 1;
        }
        HttpClient.getInstance().getPartyRulesList(offset, this, true,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        swipyRefreshLayout.setRefreshing(false);
                        // offset advances after every successful response, including one that
                        // returns an empty page.
                        offset++;//判断赋值下次请求页数
                        if (isLoadMore) {
                            if (bean.datas.size() == 0) {
                                toast("已经拉到最底啦");
                            } else {
                                toast("已加载更多");
                            }
                        } else {
                            // A refresh clears the old rows before the new page is added, while
                            // load-more keeps them and appends.
                            list.clear();
                        }
                        list.addAll(bean.datas);
                        adapter.notifyDataSetChanged();
                        // The empty state depends on the whole list, not just this page, so an
                        // empty load-more page still leaves the earlier rows showing.
                        if (list.size() == 0) {
                            showNoDataView(R.mipmap.no_data);
                        } else {//如果数组有数据就隐藏无数据视图
                            v_noData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Stops the refresh spinner on failure as well, so it does not keep
                        // spinning. The list is left unchanged.
                        swipyRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume. Nothing in this class resets the flag, so the list reloads
        // on every resume while the flag stays set.
        if (JiXianCourt.isRefresh) {
            getPartyRulesList(false, true);
        }
        super.onResume();
    }
}
