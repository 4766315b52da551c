/*
 * Shows a paged list of titles fetched from the server. Pulling down at the top reloads page 1,
 * and pulling up at the bottom appends the next page. Tapping a row opens
 * CommonTemplateDetailActivity with that item's id and type 3. The offset, swipyRefreshLayout and
 * v_noData fields are inherited from BaseActivity and are shared between the refresh listener and
 * each response.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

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
import com.prinevan.jixiancourtandroidapp.ui.home.common.CommonTemplateDetailActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * JudicialDocumentActivity
 * <p>
 * 司法文件
 */
public class JudicialDocumentActivity extends BaseActivity {

    private BaseListAdapter<Datas> adapter;
    private ListView lv_;
    private List<Datas> list = new ArrayList<>();

    public JudicialDocumentActivity() {
        super(R.layout.activity_judicial_document);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("司法文件");

        initView();
        // Prepares the empty-state view that showNoDataView and v_noData use after each response.
        initNoDataView();
    }

    private void initView() {
        lv_ = findViewById(R.id.lv_);
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.common_text_view, null);
                }
                final Datas data = (Datas) getItem(position);
                TextView tv_text = ViewHolder.get(convertView, R.id.tv_text);
                tv_text.setText(data.title);

                convertView.setOnClickListener(v -> {
                    Intent intent = new Intent(JudicialDocumentActivity.this, CommonTemplateDetailActivity.class);
                    intent.putExtra("id", data.id);
                    // 3 is the same value sent as the string "3" in the list request below.
                    intent.putExtra("type", 3);
                    startActivity(intent);
                });
                return convertView;
            }
        });
        // The first load requests page 1 with the progress dialog shown.
        getLitigationGuide(false, true);

        //下拉刷新
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getLitigationGuide(false, true);
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                getLitigationGuide(true, true);
            }
        });
    }

    /**
     * 司法文件
     */
    private void getLitigationGuide(boolean loadMore, boolean isShowDialog) {
        // offset is the page number, starting at 1. For example, the first load asks for page 1
        // and leaves offset at 2, a bottom pull then asks for page 2 and leaves it at 3, and a top
        // pull goes back to page 1.
        if (!loadMore) offset = 1;
        HttpClient.getInstance().getLitigationGuide(offset, "3", this, isShowDialog, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                swipyRefreshLayout.setRefreshing(false);
                // The increment happens on every successful response, even when the page is empty,
                // so each further bottom pull past the end asks for a higher page.
                offset++;
                if (loadMore) {
                    if (bean.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    // A refresh replaces the list, while loading more appends to it.
                    list.clear();
                }
                list.addAll(bean.datas);
                adapter.notifyDataSetChanged();

                // The placeholder depends on the whole list, not on the last page, so an empty
                // extra page keeps the existing rows visible.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only stops the spinner; the list, the offset and the empty-state view
                // are left unchanged.
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
    }
}
