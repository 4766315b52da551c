/*
 * Shows two tabs that share one ListView, adapter, list and page counter: the left tab lists guide
 * entries fetched with category "4", and the right tab lists jury cases. The active tab is stored
 * only in tv_left's selected state, which getView, the refresh listener and both response handlers
 * read. Switching tabs through onClick reselects the header and reloads page 1 of that tab, and
 * top and bottom pulls reload or append for whichever tab is active. Responses that arrive after
 * the user has switched tabs are dropped, so they cannot overwrite the other tab's rows, and only
 * guide rows open a detail screen.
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
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 陪审服务
 */
public class JuryServiceActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Label and underline pairs for the two tabs; tv_left.isSelected() decides which tab is active
     * everywhere in this class.
     */
    private TextView tv_left;
    private View v_left;
    private TextView tv_right;
    private View v_right;
    private ListView lv_left;
    /**
     * Shared by both tabs; a fresh load of either tab replaces its contents when the response
     * arrives.
     */
    private List<Datas> list=new ArrayList<>();
    private BaseListAdapter<Datas> adapter;

    public JuryServiceActivity(){
        super(R.layout.activity_jury_service);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("陪审服务");
        initNoDataView();

        findViewById(R.id.rll_left).setOnClickListener(this);
        tv_left=findViewById(R.id.tv_left);
        v_left=findViewById(R.id.v_left);

        findViewById(R.id.rll_right).setOnClickListener(this);
        tv_right=findViewById(R.id.tv_right);
        v_right=findViewById(R.id.v_right);

        // The left tab is selected before the first load, so the guide response passes its tab
        // check.
        setSelectView(tv_left,v_left);

        lv_left=findViewById(R.id.lv_left);
        lv_left.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final Datas datas=getItem(position);

                // Each call inflates a new row and ignores convertView, because a recycled view
                // may carry the other tab's layout.
                View v=null;
                if (tv_left.isSelected()){
                    v=inflater.inflate(R.layout.common_text_right_view,null);

                    TextView tv_text=ViewHolder.get(v,R.id.tv_text);
                    tv_text.setText(datas.title);
                }else {
                    v=inflater.inflate(R.layout.jurt_info_item,null);

                    TextView tv_caseName=ViewHolder.get(v,R.id.tv_caseName);
                    TextView tv_caseCode=ViewHolder.get(v,R.id.tv_caseCode);
                    TextView tv_juror=ViewHolder.get(v,R.id.tv_juror);
                    TextView tv_time=ViewHolder.get(v,R.id.tv_time);
                    TextView tv_forum=ViewHolder.get(v,R.id.tv_forum);

                    tv_caseName.setText(datas.name);
                    tv_caseCode.setText("案号："+datas.code);
                    tv_juror.setText("陪审员："+datas.jury);
                    // court_time is formatted with the pattern yyyy-MM-dd HH:mm and followed by
                    // the hearing label.
                    tv_time.setText(CommonUtil.getStringTime(datas.court_time,"yyyy-MM-dd HH:mm")+" 开庭");
                    tv_forum.setText("开庭法庭："+datas.forum);
                }

                // The tab is checked at click time; on the right tab this listener does nothing.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_left.isSelected()){
                            Intent intent=new Intent(JuryServiceActivity.this, CommonTemplateDetailActivity.class);
                            // The detail screen gets the row id and type 4, the same category
                            // value that getLitigationGuide sends.
                            intent.putExtra("id",datas.id);
                            intent.putExtra("type",4);//使用4查询
                            startActivity(intent);
                        }
                    }
                });
                return v;
            }
        });

        // This first load is issued before swipyRefreshLayout is assigned below, and its handler
        // uses that field, so it relies on the response arriving after initView finishes.
        getLitigationGuide(false,true);

        swipyRefreshLayout= findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reloads page 1 of the active tab; a bottom pull appends that tab's
                // next page.
                if (direction== SwipyRefreshLayoutDirection.TOP){
                    if (tv_left.isSelected()){
                        getLitigationGuide(false,true);
                    }else {
                        getJuryInfo(false,true);
                    }
                }else if (direction== SwipyRefreshLayoutDirection.BOTTOM){
                    if (tv_left.isSelected()){
                        getLitigationGuide(true,true);
                    }else {
                        getJuryInfo(true,true);
                    }
                }
            }
        });
    }

    /**
     * No intent extras are read; the screen always starts on the left tab.
     */
    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    /**
     * Clears both tabs and then marks one, the label through its selected state and the underline
     * by colour: 0xffffffff when idle and 0xff1fa4fc when active. Resetting first leaves exactly
     * one tab selected.
     */
    private void setSelectView(TextView textView,View line){
        tv_left.setSelected(false);
        tv_right.setSelected(false);

        v_left.setBackgroundColor(0xffffffff);
        v_right.setBackgroundColor(0xffffffff);

        textView.setSelected(true);
        line.setBackgroundColor(0xff1fa4fc);
    }


    private void getLitigationGuide(final boolean isLoadMore,boolean showProgress){
        if (!isLoadMore){
            offset=1;
        }

        // Category "4" selects this screen's guide entries; LitigationGuideActivity asks for "1".
        HttpClient.getInstance().getLitigationGuide(offset, "4", this, showProgress, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean obj) {
                // The spinner stops even for a stale response, but offset and the list change only
                // if the left tab is still active.
                swipyRefreshLayout.setRefreshing(false);
                // Late-response guard: if the user switched to the right tab after this request,
                // these guide rows are discarded, and offset is left for the right tab's own load.
                if (!tv_left.isSelected()){
                    return;
                }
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
                if (list.size()==0){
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

    /**
     * 陪审案件列表
     */
    private void getJuryInfo(final boolean isLoadMore,boolean showProgress){
        if (!isLoadMore){
            offset=1;
        }

        HttpClient.getInstance().getJuryInfo(offset, this, showProgress, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean obj) {
                swipyRefreshLayout.setRefreshing(false);
                // Mirror of the guide guard: case rows are discarded if the left tab was
                // reselected before this response arrived.
                if (tv_left.isSelected()){
                    return;
                }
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
                if (list.size()==0){
                    showNoDataView(R.mipmap.no_data);
                }else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only stop the spinner, leaving the list and offset so a retry asks for
                // the same page.
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping a tab, even the one already active, resets the selection and reloads page 1; the
        // list is cleared only when that response comes back.
        switch (v.getId()) {
            case R.id.rll_left:
                setSelectView(tv_left,v_left);
                getLitigationGuide(false,true);
                break;
            case R.id.rll_right:
                setSelectView(tv_right,v_right);
                getJuryInfo(false,true);
                break;
        }
    }
}
