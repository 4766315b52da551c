/*
 * Shows the litigation guide as a paged list of titles fetched with category "1", and each title
 * opens CommonTemplateDetailActivity with type 1 for its id. initView builds the adapter, issues
 * the first load and wires the refresh control. Pulling from the top reloads page 1, and pulling
 * from the bottom appends the next page, both tracked through the inherited offset counter. A
 * successful response stops the spinner and clears or extends the list, then shows the empty view
 * when nothing is left to display.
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
 * 诉讼指引
 */
public class LitigationGuideActivity extends BaseActivity {
    private ListView lv_litigationGuide;
    private List<Datas> list=new ArrayList<>();
    private BaseListAdapter<Datas> adapter;

    public LitigationGuideActivity(){
        super(R.layout.activity_litigation_guide);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {}

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("诉讼指引");
        initNoDataView();

        // Delegates to the private no-arg overload, which builds the list, starts the first load
        // and wires refreshing.
        initView();
    }

    private void initView() {
        lv_litigationGuide=findViewById(R.id.lv_litigationGuide);
        lv_litigationGuide.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row uses one layout, so a recycled view is reused and only its text and
                // click target are rebound.
                if (convertView==null){
                    convertView=inflater.inflate(R.layout.common_text_view,null);
                }
                final Datas datas=getItem(position);

                TextView tv_text=ViewHolder.get(convertView,R.id.tv_text);
                tv_text.setText(datas.title);

                // The lambda captures this call's datas, so a recycled row opens the item it
                // currently shows.
                convertView.setOnClickListener(v -> {
                    Intent intent=new Intent(LitigationGuideActivity.this,CommonTemplateDetailActivity.class);
                    intent.putExtra("id",datas.id);
                    intent.putExtra("type",1);//使用1查询
                    startActivity(intent);
                });
                return convertView;
            }
        });

        // This load is issued before swipyRefreshLayout is assigned below, and the handler stops
        // that spinner, so it relies on the response arriving after initView returns.
        getLitigationGuide(false, true);

        swipyRefreshLayout= findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction== SwipyRefreshLayoutDirection.TOP){
                getLitigationGuide(false,true);
            }else if (direction== SwipyRefreshLayoutDirection.BOTTOM){
                getLitigationGuide(true,true);
            }
        });
    }

    /**
     * 诉讼指引列表
     */
    private void getLitigationGuide(final boolean isLoadMore,boolean showProgress){
        if (!isLoadMore){
            offset=1;
        }

        // Category "1" selects these guide entries, matching the type 1 sent to the detail screen.
        HttpClient.getInstance().getLitigationGuide(offset,"1", this, showProgress, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean obj) {
                swipyRefreshLayout.setRefreshing(false);
                // Example: a refresh requests page 1 and leaves offset at 2; each bottom pull then
                // requests 2, 3 and so on, advancing even after an empty page.
                offset++;
                if (isLoadMore){
                    if (obj.datas.size()==0){
                        toast("已经拉到最底啦");
                    }else {
                        toast("已加载更多");
                    }
                }else {
                    list.clear();
                }
                list.addAll(obj.datas);
                adapter.notifyDataSetChanged();
                // Checks the whole list, so an empty load-more page leaves earlier rows on screen
                // and the empty view hidden.
                if (list.size()==0){
                    showNoDataView(R.mipmap.no_data);
                }else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner stops; offset and the list stay as they were, so the
                // next pull repeats the same page.
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }
}
