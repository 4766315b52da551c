/*
 * Lists people's jurors with their number and name in pages, and opens JurorsDetailActivity for a
 * tapped row. getData reads an int type from the intent, defaulting to 0, and passes it to the
 * detail screen unchanged. getJurors fetches one page per call. A refresh resets offset to 1 and
 * replaces the list, while load-more appends. Pulling down from the top refreshes and pulling up
 * from the bottom loads more. The no-data view is shown whenever the combined list is empty.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.prinevan.jixiancourtandroidapp.ui.mine.user.JurorsDetailActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * description:人民陪审团
 */
public class PeopleJuryActivity extends BaseActivity {

    private ListView lv_;
    private BaseListAdapter<Datas> adapter;
    private List<Datas> list = new ArrayList<>();
    /**
     * Not used for the request. It is only forwarded to JurorsDetailActivity for each row.
     */
    private int type;
    public PeopleJuryActivity() {
        super(R.layout.activity_people_jury);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        type=getIntent().getIntExtra("type",0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("人民陪审");
        initNoDataView();
        lv_ = (ListView) findViewById(R.id.lv_);
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list,this) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    // The row layout is shared with a juror selection list. Its select button is
                    // hidden below because this screen only browses.
                    view = inflater.inflate(R.layout.activity_select_jurors_item, null);
                }
                final Datas datas = getItem(position);
                ImageButton imb_select = ViewHolder.get(view, R.id.imb_select);
                TextView tv_code = ViewHolder.get(view, R.id.tv_code);
                TextView tv_name = ViewHolder.get(view, R.id.tv_name);
                // The juror code is shown after a "编号：" label.
                tv_code.setText("编号：" + datas.code);
                tv_name.setText(datas.name);
                imb_select.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PeopleJuryActivity.this, JurorsDetailActivity.class);
                        intent.putExtra("id", datas.id);
                        intent.putExtra("type",type);
                        startActivity(intent);
                    }
                });
                return view;
            }
        });
        // The first page is requested before the refresh listener below is attached.
        getJurors(false, true);
        //下拉刷新和上拉加载
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top reloads page one, and a pull from the bottom requests the
                // next page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getJurors(false, true);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    getJurors(true, true);
                }
            }
        });
    }

    //获取陪审员列表接口
    private void getJurors(final boolean isLoadMore, boolean showLoading) {
        // Paging trace: a refresh sends offset 1 and the success handler sets it to 2. A following
        // load-more sends 2 and leaves it at 3.
        if (!isLoadMore) {//如果判断是让点加载更多就++，否则从1开始
            offset = 1;
        }
        HttpClient.getInstance().getJurors(offset, this, showLoading,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        swipyRefreshLayout.setRefreshing(false);
                        // Incremented after every successful response, even one with an empty
                        // page.
                        offset++;//判断赋值下次请求页数
                        if (isLoadMore) {
                            if (bean.datas.size() == 0) {
                                toast("已经拉到最底啦");
                            } else {
                                toast("已加载更多");
                            }
                        } else {
                            // Only a refresh discards the existing rows. Load-more appends to
                            // them.
                            list.clear();
                        }
                        list.addAll(bean.datas);
                        adapter.notifyDataSetChanged();
                        // Checks the combined list, so an empty last page still keeps earlier
                        // jurors visible.
                        if (list.size() == 0) {
                            showNoDataView(R.mipmap.no_data);
                        } else {//如果数组有数据就隐藏无数据视图
                            v_noData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only stops the refresh spinner. The list and offset
                        // keep their values.
                        swipyRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
