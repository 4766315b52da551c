/*
 * Shows the user's paged message list, reloads page one each time the screen resumes, and opens a
 * detail screen for a tapped row. getMineNews is the one loader. Pull-down, resume and the
 * mark-all action reset the inherited offset to page 1 and replace the list, while pull-up appends
 * the next page. The list field is given to the adapter when it is built, and every load changes
 * it in place before calling notifyDataSetChanged.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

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
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class MineNewsActivity extends BaseActivity {
    /**
     * Filled only by getMineNews: it is cleared on a page-one load and appended to on load-more.
     */
    private List<Datas> list = new ArrayList<>();
    private BaseListAdapter<Datas> adapter;
    private ListView lv_;

    public MineNewsActivity() {
        super(R.layout.activity_mine_news);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我的消息");
        initNoDataView();
        // Calls the private no-argument overload below, not this override.
        initView();
    }

    private void initView() {
        lv_ = (ListView) findViewById(R.id.lv_);
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when no recycled view is offered; otherwise the recycled
                // row is rebound below.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_mine_news_item, null);
                }
                Datas item = (Datas) getItem(position);
                TextView tv_text = (TextView) ViewHolder.get(convertView, R.id.tv_text);
                View view = ViewHolder.get(convertView, R.id.view);
                tv_text.setText(item.title);
                // The marker view is shown only when status is 0 and hidden for every other value,
                // so a recycled row never keeps a stale marker.
                if (item.status == 0) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                // The listener is set again on every bind so that a recycled row opens the item it
                // now shows. Only the id extra is sent, so the detail screen keeps its default
                // type 0 and loads a message rather than a notification.
                convertView.setOnClickListener(v -> {
                    Intent intent = new Intent(MineNewsActivity.this, MineNewsDetailActivity.class);
                    intent.putExtra("id", item.id);
                    startActivity(intent);
                });
                return convertView;
            }
        });
        // The mark-all request is sent only from the dialog's confirm callback.
        findViewById(R.id.btn_status).setOnClickListener(v -> {
            new TipsDialog(this, "", "是否全部标记未已读！", new TipsDialog.OnCustomListener() {
                @Override
                public void onCustomListener() {
                    putAddSignRead();
                }
            });
        });

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        // TOP reloads from page 1, and BOTTOM asks for the page after the last one loaded; both
        // show the loading indicator.
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getMineNews(false,true);
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                getMineNews(true,true);
            }
        });
    }

    final void putAddSignRead() {
        HttpClient.getInstance().putAddSignRead(this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // Once the server accepts the mark-all request, page 1 is reloaded without the
                // loading indicator so the markers reflect the new statuses. A failed request
                // changes nothing on screen.
                getMineNews(false,false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on first display and on every return to the front, so the list is fetched again
        // from page 1 each time.
        getMineNews(false,true);
        super.onResume();
    }

    private void getMineNews(final boolean isLoadMore, boolean loading) {
        if (!isLoadMore) {
            // Page numbers start at 1.
            offset = 1;
        }
        HttpClient.getInstance().getMineNews(offset, this, loading, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                swipyRefreshLayout.setRefreshing(false);
                // offset advances on every successful response, even when the page is empty. For
                // example, a refresh asks for page 1 and leaves offset at 2, and a pull-up then
                // asks for 2 and leaves 3.
                offset++;

                if (isLoadMore) {
                    if (response.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    // A page-one load replaces the list instead of appending to it.
                    list.clear();
                }
                list.addAll(response.datas);
                adapter.notifyDataSetChanged();

                // The empty-state image appears only when the whole list is empty, not when just a
                // load-more page comes back empty.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner stops; offset and the list stay as they were.
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }
}
