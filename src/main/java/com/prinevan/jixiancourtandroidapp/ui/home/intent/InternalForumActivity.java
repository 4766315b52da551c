/*
 * Presents forum posts split into sections: a horizontal tab bar lists the sections and a
 * pull-to-refresh list shows the posts of the selected one. Startup wires the views, then loads
 * the section list; once it arrives the tabs are built and the first page for selectItem is
 * requested. Tapping a tab, pulling down, or resuming with the global refresh flag set reloads
 * page one, while pulling up appends the next page using the inherited offset counter. Rows open a
 * details screen with the post id, and the add button opens a compose screen.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 内部论坛
 */

public class InternalForumActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_titleBar;
    private ListView lv_;
    private BaseListAdapter<Datas> adapter;
    /**
     * list holds the posts shown by the adapter; plateList holds the sections, where each entry's
     * it_title labels a tab and its it_id scopes the post request.
     */
    private List<Datas> list = new ArrayList<>(), plateList = new ArrayList<>();
    /**
     * Index into plateList of the highlighted tab; getInternalForumList reads
     * plateList.get(selectItem), so it must be a valid index whenever a request is made.
     */
    private int selectItem = 0;

    public InternalForumActivity() {super(R.layout.activity_internal_forum);}

    @Override
    protected void getData(Bundle savedInstanceState) {}

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("内部论坛");
        initView();
        initNoDataView();
        getPlateList();
    }

    /**
     * Rebuilds every tab from scratch on each call, so a selection change is shown by recreating
     * all tab views rather than updating the old ones.
     */
    private void setTitleBar(List<Datas> list){
        ll_titleBar.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.activity_internal_forum_head_view, null);
            TextView tv_title = ViewHolder.get(itemView, R.id.tv_title);
            View v_ = ViewHolder.get(itemView, R.id.v_);

            tv_title.setText(list.get(i).it_title);

            // Only the tab at selectItem gets the selected title state and the coloured indicator,
            // the rest get a white one; with three sections and selectItem 1, only the middle tab
            // is highlighted.
            if (i == selectItem){
                tv_title.setSelected(true);
                v_.setBackgroundColor(0xff1fa4fc);
            }else{
                tv_title.setSelected(false);
                v_.setBackgroundColor(0xffffffff);
            }

            // Copied to a final local so the anonymous listener captures this tab's own index.
            final int finalI = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectItem = finalI;
                    // Redraws the bar to move the highlight, then reloads page one of the newly
                    // chosen section.
                    setTitleBar(plateList);
                    getInternalForumList(false, true);
                }
            });
            ll_titleBar.addView(itemView);
        }
    }

    private void getPlateList(){
        HttpClient.getInstance().getPlateList(InternalForumActivity.this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                plateList.clear();
                plateList.addAll(bean.datas);
                setTitleBar(plateList);

                // Posts are requested only when at least one section exists, because the request
                // indexes plateList and would throw on an empty list.
                if (plateList.size() != 0){
                    getInternalForumList(false, true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {}
        });
    }

    /**
     * Called once from the lifecycle initView before any request is sent, so the adapter and
     * refresh layout exist by the time responses arrive.
     */
    private void initView(){
        findViewById(R.id.imv_add).setOnClickListener(this);
        ll_titleBar = (LinearLayout) findViewById(R.id.ll_titleBar);

        lv_ = (ListView) findViewById(R.id.lv_);
        // The adapter is stored in the field inside the setAdapter call so response callbacks can
        // call notifyDataSetChanged on it.
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View itemView = view;
                if (itemView == null){
                    itemView = inflater.inflate(R.layout.activity_internal_forum_item, null);
                }
                final Datas data = getItem(i);

                CircleImageView cimv_avatar = ViewHolder.get(itemView, R.id.cimv_avatar);
                TextView tv_name = ViewHolder.get(itemView, R.id.tv_name);
                TextView tv_time = ViewHolder.get(itemView, R.id.tv_time);
                TextView tv_commentNum = ViewHolder.get(itemView, R.id.tv_commentNum);
                TextView tv_title = ViewHolder.get(itemView, R.id.tv_title);
                GridViewForScrollView gv_imv = (GridViewForScrollView) itemView.findViewById(R.id.gv_imv);

                JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE+data.avatar, cimv_avatar, R.mipmap.logo);
                tv_name.setText(data.name);
                tv_time.setText(CommonUtil.getUpdateTime(data.time));
                tv_commentNum.setText(data.comments+"条");

                // Rows are recycled, so both visibility branches are set explicitly to clear state
                // left over from a previously shown post.
                if (TextUtils.isEmpty(data.title)){
                    tv_title.setVisibility(View.GONE);
                }else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(data.title);
                }

                // A non-empty att string is turned into an image list and shown in a three-column
                // grid; otherwise the grid is hidden.
                if (!TextUtils.isEmpty(data.att)){
                    gv_imv.setVisibility(View.VISIBLE);
                    gv_imv.setNumColumns(3);
                    gv_imv.setAdapter(new BaseImageAdapter(CommonUtil.getImageList(data.att, -1), InternalForumActivity.this));
                }else {
                    gv_imv.setVisibility(View.GONE);
                }

                // The listener is reattached on every bind so a recycled row opens the post it
                // currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(InternalForumActivity.this, InternalForumDetailsActivity.class);
                        intent.putExtra("id", data.id);
                        startActivity(intent);
                    }
                });
                return itemView;
            }
        });

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulling down reloads from page one and pulling up appends the next page; other
                // directions do nothing.
                if (direction == SwipyRefreshLayoutDirection.TOP){
                    getInternalForumList(false, true);
                }else if (direction == SwipyRefreshLayoutDirection.BOTTOM){
                    getInternalForumList(true, true);
                }
            }
        });
    }

    private void getInternalForumList(final boolean isLoad, boolean isDialog){
        // A fresh load resets paging and each response increments offset: a reload requests page 1
        // and leaves offset 2, then the next pull-up requests page 2 and leaves offset 3.
        if (!isLoad) offset = 1;
        HttpClient.getInstance().getInternalForumList(offset, plateList.get(selectItem).it_id, InternalForumActivity.this, isDialog, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // The refresh indicator is stopped on both success and error so the gesture's
                // spinner does not stay visible.
                swipyRefreshLayout.setRefreshing(false);
                offset++;
                // Appending keeps existing rows and only reports whether anything came back; a
                // fresh load clears first so the new page replaces the old one.
                if (isLoad) {
                    if (bean.datas.size()==0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                }else {
                    list.clear();
                }
                list.addAll(bean.datas);
                adapter.notifyDataSetChanged();

                // The placeholder depends on the whole list, so an empty appended page does not
                // show it while earlier rows remain.
                if (list.size() == 0){
                    showNoDataView(R.mipmap.no_data);
                }else {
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
    protected void onResume(){
        // Reloads page one on return only when the global flag is set and sections are loaded,
        // which keeps plateList.get(selectItem) from running on an empty list.
        if (JiXianCourt.isRefresh && plateList.size() != 0) {
            getInternalForumList(false, true);
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imv_add:
                startActivity(new Intent(this, AddInternalForumActivity.class));
                break;
        }
    }
}
