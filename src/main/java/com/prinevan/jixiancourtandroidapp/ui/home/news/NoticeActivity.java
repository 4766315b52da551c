/*
 * Lists notices from the server in batches, shows a marker view on rows whose status is 0, and
 * opens a detail screen when a row is tapped. notification is the only loader: it takes an offset
 * kept across calls and either replaces the list or appends to it, while the adapter reads the
 * same list object. onResume, both swipe directions and the mark-all action all go through it, and
 * a no-data view appears whenever the list ends up empty.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.bean.NoticeBean;
import com.prinevan.jixiancourtandroidapp.net.NetClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.MineNewsDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 通告
 */

public class NoticeActivity extends BaseActivity {

    /**
     * Kept so notification can call notifyDataSetChanged after changing the list.
     */
    private BaseListAdapter<NoticeBean.DatasBean> adapter;

    /**
     * Shared backing list: the adapter reads it, and notification clears or appends to it in
     * place, so the adapter always sees the same object.
     */
    private List<NoticeBean.DatasBean> list = new ArrayList<>();

    public NoticeActivity() {
        super(R.layout.activity_notice);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("发布通知栏");
        initNoDataView();
        initView();
    }

    private void initView() {

        ListView lv_ = findViewById(R.id.lv_);
        lv_.setAdapter(adapter = new BaseListAdapter<NoticeBean.DatasBean>(list, this){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_mine_news_item, null);
                }
                NoticeBean.DatasBean item = (NoticeBean.DatasBean) getItem(position);
                TextView tv_text = (TextView) ViewHolder.get(convertView, R.id.tv_text);
                View view = (View) ViewHolder.get(convertView, R.id.view);
                tv_text.setText(item.title);
                // Status 0 shows the marker view and any other status hides it. Both branches set
                // visibility because rows are recycled.
                if (item.status == 0) {
                    view.setVisibility(View.VISIBLE);
                }else {
                    view.setVisibility(View.GONE);
                }
                // A new click listener is set on every bind so a recycled row opens the item it
                // now shows. The id is sent as a string, along with type 1.
                convertView.setOnClickListener(v -> {
                    Intent intent = new Intent(NoticeActivity.this, MineNewsDetailActivity.class);
                    intent.putExtra("id", String.valueOf(item.id));
                    intent.putExtra("type",1);
                    startActivity(intent);
                });
                return convertView;
            }
        });

        findViewById(R.id.btn_status).setOnClickListener(v ->{
            new TipsDialog(this, "", "是否全部标记未已读！", ()->{
                putAddSignRead();
            });
        });

        swipyRefreshLayout =  findViewById(R.id.swipyRefreshLayout);
        // Pulling down reloads from the start and pulling up appends the next batch.
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                notification(false,true);
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                notification(true,true);
            }
        });
    }


    //标记为已读
    private void putAddSignRead() {
        NetClient.getInstance().notificationAll(this, true, Bean.class, new NetClient.ResponseListener<Bean>() {
            @Override
            public void onResponse(Bean bean) {
                // After the mark-all request succeeds, the list is reloaded from the start with
                // isShow false.
                notification(false,false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the start each time the screen comes to the foreground, including on return
        // from the detail screen.
        notification(false,true);
    }

    private void notification(boolean isAdd,boolean isShow) {
        // A fresh load resets offset to 1; loads that append keep the current value.
        if (!isAdd){
            offset =1;
        }
        NetClient.getInstance().notification(offset,this, isShow, NoticeBean.class, new NetClient.ResponseListener<NoticeBean>() {
            @Override
            public void onResponse(NoticeBean bean) {
                swipyRefreshLayout.setRefreshing(false);
                // offset advances only on success. For example, onResume sends 1 and leaves 2, a
                // pull-up sends 2 and leaves 3, and a pull-down sends 1 again. A failed request
                // leaves offset unchanged, so the same value is sent next time.
                offset++;
                if (isAdd){
                    // A counts of 0 only changes which toast appears; the returned datas are still
                    // appended.
                    if (bean.counts == 0){
                        toast("已经拉到最底啦");
                    }else {
                        toast("已加载更多");
                    }

                }else {
                    list.clear();
                }
                list.addAll(bean.datas);
                adapter.notifyDataSetChanged();

                // Checked on the whole list after the update, so an empty appended batch keeps the
                // no-data view hidden while earlier rows remain.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The refresh spinner is stopped on failure too, and both list and offset are left
                // as they were.
                swipyRefreshLayout.setRefreshing(false);
                toast("加载失败，请稍后重试");
            }
        });
    }

}
