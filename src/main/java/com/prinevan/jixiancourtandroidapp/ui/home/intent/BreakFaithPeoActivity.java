/*
 * Shows a searchable, paged list of records from HttpClient.getBreakFaithPeo. Each row lists name,
 * identity code, address, basis, code, reason, two amounts and a creation time. Typing in the
 * search box and pulling down both reload from page 1 and replace the list, while pulling up
 * appends the next page. Every request is tagged with a sequence number, and only the reply to the
 * newest request may change the list or the page counter, so a slow reply for an older keyword
 * cannot overwrite newer results.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 失信人曝光平台
 */

public class BreakFaithPeoActivity extends BaseActivity {

    private EditText edt_text;

    private List<Datas> list = new ArrayList<>();
    private BaseListAdapter<Datas> adapter;
    private ListView lv_;
    /**
     * Incremented for each request; a reply is applied only if its captured number still equals
     * this value.
     */
    private int requestSeq;

    public BreakFaithPeoActivity() {
        super(R.layout.activity_break_faith_peo);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("失信人曝光平台");
        initNoDataView();
        lv_ = (ListView)findViewById(R.id.lv_);
        // Rows reuse convertView and look up children through ViewHolder.get; both amounts get a
        // "元" suffix, and the time is formatted as "yyyy-MM-dd HH:mm".
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    v = inflater.inflate(R.layout.activity_break_faith_peo_item, null);
                }

                Datas item = (Datas) getItem(position);

                TextView tv_name = ViewHolder.get(v, R.id.tv_name);
                TextView tv_IdCode = ViewHolder.get(v, R.id.tv_IdCode);
                TextView tv_address = ViewHolder.get(v, R.id.tv_address);
                TextView tv_basis = ViewHolder.get(v, R.id.tv_basis);
                TextView tv_code = ViewHolder.get(v, R.id.tv_code);
                TextView tv_reason = ViewHolder.get(v, R.id.tv_reason);

                TextView tv_unExecuted = ViewHolder.get(v, R.id.tv_unExecuted);
                TextView tv_target = ViewHolder.get(v, R.id.tv_target);
                TextView tv_time = ViewHolder.get(v, R.id.tv_time);

                tv_name.setText(item.dp_name);
                tv_IdCode.setText(item.dp_ID_code);
                tv_address.setText(item.dp_address);
                tv_basis.setText(item.dp_accroding);
                tv_code.setText(item.dp_code);
                tv_reason.setText(item.dp_reason);

                tv_unExecuted.setText(item.dp_unpaid_fee + "元");
                tv_target.setText(item.dp_fee + "元");
                tv_time.setText(CommonUtil.getStringTime(item.dp_create_time, "yyyy-MM-dd HH:mm"));

                return v;
            }
        });

        edt_text = (EditText)findViewById(R.id.edt_text);
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the keyword and starts a fresh page-1 search with isShow false,
                // unlike the initial load and pull refreshes, which pass true.
                keywords = s.toString();
                getBreakFaithPeo(false, false);
            }
        });

        getBreakFaithPeo(false, true);

        swipyRefreshLayout = (SwipyRefreshLayout)findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reloads page 1; a bottom pull asks for the page after the last one
                // loaded.
                if(direction== SwipyRefreshLayoutDirection.TOP){
                    getBreakFaithPeo(false, true);
                }else if(direction==SwipyRefreshLayoutDirection.BOTTOM){
                    getBreakFaithPeo(true, true);
                }
            }
        });
    }

    /**
     * A fresh search or pull-down resets offset to 1. Each successful response to the latest request then adds one, so
     * the next load-more asks for the following page. Failures leave offset unchanged.
     */
    private void getBreakFaithPeo(final boolean isLoadMore, boolean isShow){
        if(!isLoadMore){
            offset = 1;
        }
        // Capturing seq and page lets the callback detect staleness. E.g. typing "a" then "ab"
        // issues seq 1 and 2; if the reply for 1 arrives last, 1 != requestSeq (2) and it is
        // dropped.
        final int seq = ++requestSeq;
        final int page = offset;
        HttpClient.getInstance().getBreakFaithPeo(offset, keywords, this, isShow, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // The spinner is stopped before the staleness check, so even a dropped reply ends
                // the refresh animation.
                swipyRefreshLayout.setRefreshing(false);
                if(seq != requestSeq){
                    return;
                }
                // Advances from the page this request asked for, e.g. a reply for page 2 sets
                // offset to 3.
                offset = page + 1;
                //清空
                if(isLoadMore){
                    // An empty load-more page only reports that the end was reached. The list is
                    // unchanged, but offset still advances.
                    if(bean.datas.size()==0){
                        toast("已经拉到最底啦");
                    }else{
                        toast("已加载更多");
                    }
                }else{
                    // A refresh or search replaces the list instead of appending to it.
                    list.clear();
                }

                list.addAll(bean.datas);
                adapter.notifyDataSetChanged();
                // The no-data view depends on the combined list, so an empty load-more page on a
                // non-empty list does not show it.
                if(list.size()==0){
                    showNoDataView(R.mipmap.no_data);
                }else{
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
    protected void getData(Bundle savedInstanceState) {

    }
}
