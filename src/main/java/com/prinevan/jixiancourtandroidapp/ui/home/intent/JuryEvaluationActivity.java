/*
 * Shows a paged list of jury cases to evaluate, choosing the server endpoint by the signed-in
 * role: role "1" uses the judge list and any other role uses the juror list. initView builds the
 * adapter and the refresh listener, then loads the first page. Pulling from the top reloads page
 * 1, and pulling from the bottom fetches the next page. Every load writes into the single list
 * field through the inherited offset page counter. onResume reloads when the app-wide
 * JiXianCourt.isRefresh flag is set, and tapping a row opens EvaluationJuryActivity with that
 * row's Datas.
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
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 陪审-评价
 */
public class JuryEvaluationActivity extends BaseActivity {
    private ListView lv_;
    /**
     * Backing list held by the adapter; responses clear or append to it in place, so the adapter
     * is notified after each change.
     */
    private List<Datas> list=new ArrayList<>();
    private BaseListAdapter<Datas> adapter;
    private int type;

    /**
     * Hands the content layout to BaseActivity; the ids looked up in initView, such as lv_ and
     * swipyRefreshLayout, must exist in it.
     */
    public JuryEvaluationActivity(){
        super(R.layout.activity_jury_evaluation);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        type=getIntent().getIntExtra("type",0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("陪审评价");
        initNoDataView();

        // The private no-arg overload sets adapter and swipyRefreshLayout, which the response
        // listeners write to, so it must run before the first load below.
        initView();

        // The initial load passes isLoadMore false, so the page counter restarts at 1 and the
        // response replaces the list instead of appending to it.
        if ("1".equals(JiXianCourt.getInstance().getRole())){
            getJudgeJuryEvaluation(false, true);
        }else {
            getUserJuryEvaluation(false, true);
        }
    }

    private void initView() {
        lv_=findViewById(R.id.lv_);
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflation happens only for new rows; the text and click listener below are
                // rebound on every call, so a reused row never shows or opens the previous item.
                if (convertView==null){
                    convertView=inflater.inflate(R.layout.activity_jury_evaluation_item,null);
                }
                Datas datas=getItem(position);

                TextView tv_caseCode=ViewHolder.get(convertView,R.id.tv_caseCode);

                TextView tv_caseName=ViewHolder.get(convertView,R.id.tv_caseName);
                tv_caseName.setText(datas.csName);
                tv_caseCode.setText("案号："+datas.csCode);

                // A fresh listener captures this position's datas; putExtra with an object needs
                // Datas to be Serializable or Parcelable.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(JuryEvaluationActivity.this,EvaluationJuryActivity.class);
                        intent.putExtra("datas",datas);
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        });

        swipyRefreshLayout= findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reloads page 1 and replaces the list, while a bottom pull keeps the
                // current offset and appends. The role is read again on each pull.
                if (direction== SwipyRefreshLayoutDirection.TOP){
                    if ("1".equals(JiXianCourt.getInstance().getRole())){
                        getJudgeJuryEvaluation(false,true);
                    }else {
                        getUserJuryEvaluation(false,true);
                    }
                }else if (direction== SwipyRefreshLayoutDirection.BOTTOM){
                    if ("1".equals(JiXianCourt.getInstance().getRole())){
                        getJudgeJuryEvaluation(true,true);
                    }else {
                        getUserJuryEvaluation(true,true);
                    }
                }
            }
        });
    }

    private void getJurors(final boolean isLoadMore,boolean showProgress){
        if (!isLoadMore){
            offset=1;
        }

        HttpClient.getInstance().getJurors(offset, this, showProgress, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean obj) {
                swipyRefreshLayout.setRefreshing(false);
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
     * 陪审员-评价列表
     */
    private void getUserJuryEvaluation(final boolean isLoadMore,boolean showProgress){
        // Example: a top refresh sets offset to 1, the response advances it to 2, and the next
        // bottom pull requests page 2 and leaves 3 for the one after.
        if (!isLoadMore){
            offset=1;
        }

        HttpClient.getInstance().getUserJuryEvaluation(offset, this, showProgress, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean obj) {
                swipyRefreshLayout.setRefreshing(false);
                // The counter advances on every successful response, including an empty load-more
                // page.
                offset++;
                // A load-more appends and tells the user whether the page was empty; a fresh load
                // clears first, so the list then holds only page 1.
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
                // Checks the merged list rather than this page, so an empty load-more page on a
                // non-empty list keeps the rows visible.
                if (list.size()==0){
                    showNoDataView(R.mipmap.no_data);
                }else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner stops; offset and the list are unchanged, so the
                // next pull asks for the same page again.
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 法官-评价列表
     */
    private void getJudgeJuryEvaluation(final boolean isLoadMore,boolean showProgress){
        // Same paging flow as getUserJuryEvaluation but against the judge endpoint; both share
        // offset and list, and the role check decides which one is called.
        if (!isLoadMore){
            offset=1;
        }

        HttpClient.getInstance().getJudgeJuryEvaluation(offset, this, showProgress, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean obj) {
                swipyRefreshLayout.setRefreshing(false);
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

    @Override
    protected void onResume() {
        // isRefresh is a static flag that is read but not cleared here; while it is set, every
        // return to this screen reloads page 1 for the current role.
        if (JiXianCourt.isRefresh){
            if ("1".equals(JiXianCourt.getInstance().getRole())){
                getJudgeJuryEvaluation(false, true);
            }else {
                getUserJuryEvaluation(false, true);
            }
        }
        super.onResume();
    }
}
