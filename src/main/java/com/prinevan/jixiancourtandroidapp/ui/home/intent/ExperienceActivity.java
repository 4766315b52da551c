/*
 * Lists users' experience posts, each with avatar, name, relative time, an optional title and a
 * three-column image grid, and opens AddExperienceActivity from the add button. Paging works by
 * the inherited offset: a first load or top pull resets it to 1 and replaces the rows, a bottom
 * pull appends the next page, and each successful response advances it. onResume reloads page 1
 * whenever the app-wide JiXianCourt.isRefresh flag is true, so any screen that sets that flag gets
 * this list reloaded on return.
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
 * 心得体会
 */
public class ExperienceActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_;

    private List<Datas> list = new ArrayList<>();
    private BaseListAdapter<Datas> adapter;

    public ExperienceActivity() {
        super(R.layout.activity_experience);
    }

    @Override
    protected void getData(Bundle saveInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("心得体会");
        // Runs before the first request is issued; that request's handler shows or hides the
        // no-data view.
        initNoDataView();
        initView();
        getExperienceList(false, true);
    }

    private void initView() {
        findViewById(R.id.imv_add).setOnClickListener(this);


        lv_ = (ListView) findViewById(R.id.lv_);
        adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {

                // A recycled row is reused; only rows without one inflate the item layout.
                if (view == null) {
                    view = inflater.inflate(R.layout.activity_experience_item, null);
                }

                final Datas item = (Datas) getItem(i);

                CircleImageView cimv_avatar = ViewHolder.get(view, R.id.cimv_avatar);
                TextView tv_name = ViewHolder.get(view, R.id.tv_name);
                TextView tv_time = ViewHolder.get(view, R.id.tv_time);
                TextView tv_title = ViewHolder.get(view, R.id.tv_title);
                GridViewForScrollView gv_imv = view.findViewById(R.id.gv_imv);

                // The avatar URL is the IMAGE prefix plus item.avatar, with R.mipmap.logo_bg
                // passed as the default image.
                JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + item.avatar, cimv_avatar, R.mipmap.logo_bg);
                tv_name.setText(item.name);
                tv_time.setText(CommonUtil.getUpdateTime(item.create_time));

                // Visibility is set in both branches because a recycled row may still be hidden
                // from an earlier item with no title; a null or empty title hides it.
                if (TextUtils.isEmpty(item.title)){
                    tv_title.setVisibility(View.GONE);
                }else{
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(item.title);
                }

                // 设置gv_imv相关数据
                gv_imv.setNumColumns(3); // 一行3个

                // Every bind builds a new image adapter from item.path through
                // CommonUtil.getImageList.
                gv_imv.setAdapter(new BaseImageAdapter(CommonUtil.getImageList(item.path, -1),ExperienceActivity.this));

                return view;
            }
        };
        lv_.setAdapter(adapter);

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reloads page 1 and replaces the list; a bottom pull appends the next
                // page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getExperienceList(false, true);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    getExperienceList(true, true);
                }
            }
        });

    }

    /**
     * Same paging as the template list: isLoadMode false restarts at page 1. Trace: first load
     * requests 1 and leaves offset at 2; a bottom pull requests 2 and leaves it at 3. The loading
     * indicator is always requested, whatever showLoding holds.
     */
    private void getExperienceList(boolean isLoadMode, boolean showLoding) {
        if (!isLoadMode) {
            offset = 1;
        }
        HttpClient.getInstance().getExperienceList(offset, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                swipyRefreshLayout.setRefreshing(false);
                // Advanced on every successful response, even an empty page.
                offset++;
                if (isLoadMode) {
                    if (bean.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    // Old rows are dropped only after a refresh succeeds, so a failed refresh
                    // keeps them on screen.
                    list.clear();
                }
                list.addAll(bean.datas);
                adapter.notifyDataSetChanged();
                // Checks the whole list, so an empty load-more page does not show the empty state
                // while rows exist.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the spinner stops on failure; offset is unchanged, so the next pull retries
                // the same page.
                swipyRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    protected void onResume() {
        // The flag is read before super.onResume; while it is true, every resume reloads page 1
        // and replaces the list.
        if (JiXianCourt.isRefresh){
            getExperienceList(false,true);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled here; clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.imv_add:
                startActivity(new Intent(this,AddExperienceActivity.class));
                break;
        }
    }
}
