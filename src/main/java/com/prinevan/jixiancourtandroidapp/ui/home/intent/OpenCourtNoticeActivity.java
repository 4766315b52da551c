/*
 * Lists court-hearing notices in one of two modes chosen by whether an id extra arrived: with no
 * id, a searchable list of title, content and time; with an id, detailed per-case cards and no
 * search box. Both modes share list, adapter and getOpenCourtNotice, which pages through results
 * with the inherited offset and keywords fields and sends id with each request. Pull-to-refresh
 * reloads from the top or appends the next page.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
 * 开庭公告
 */
public class OpenCourtNoticeActivity extends BaseActivity {
    /**
     * Read in getData; it has to be set before initView, because its emptiness picks the mode, and
     * it is sent with every request.
     */
    private String id;
    private List<Datas> list = new ArrayList<>();
    private BaseListAdapter<Datas> adapter;

    private EditText edt_text;
    private ListView lv_;

    public OpenCourtNoticeActivity() {
        super(R.layout.activity_open_court_notice);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("开庭公告");
        initNoDataView();
        edt_text = (EditText) findViewById(R.id.edt_text);
        lv_ = (ListView) findViewById(R.id.lv_);
        // A null or empty id picks the searchable list; otherwise the search box is hidden and no
        // text listener is attached, so keywords is never changed here.
        if (TextUtils.isEmpty(id)) {//开庭公告
            edt_text.setVisibility(View.VISIBLE);
            initNoticeOpen();
        } else {//开庭标签
            edt_text.setVisibility(View.GONE);
            initNoticeTag();
        }
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        // A top pull replaces the list from page 1; a bottom pull appends the next page.
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {//刷新
                getOpenCourtNotice(false, true);
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {//加载
                getOpenCourtNotice(true, true);
            }
        });
        // The first fetch runs only after the adapter is set, because the callback calls
        // adapter.notifyDataSetChanged.
        getOpenCourtNotice(false, true);
    }

    /**
     * Per-case card rows: each field gets a text label, create_time is shown as a date only, and
     * court_time as date and minute.
     */
    private void initNoticeTag() {
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater
                            .inflate(R.layout.activity_open_court_notice_item_tag,
                                    null);
                }

                final Datas datas = this.getItem(position);

                TextView tv_code = (TextView) convertView.findViewById(R.id.tv_code);
                TextView tv_caseName = ViewHolder.get(convertView, R.id.tv_caseName);
                TextView tv_courtName = (TextView) convertView.findViewById(R.id.tv_courtName);
                TextView tv_court = (TextView) convertView.findViewById(R.id.tv_court);
                TextView tv_schedulingTime = (TextView) convertView.findViewById(R.id.tv_schedulingTime);
                TextView tv_judge = (TextView) convertView.findViewById(R.id.tv_judge);
                TextView tv_plaintiff = (TextView) convertView.findViewById(R.id.tv_plaintiff);
                TextView tv_defendant = (TextView) convertView.findViewById(R.id.tv_defendant);
                TextView tv_jurors = (TextView) convertView.findViewById(R.id.tv_jurors);
                TextView tv_courtTime = (TextView) convertView.findViewById(R.id.tv_courtTime);

                tv_code.setText("案号：" + datas.code);
                tv_caseName.setText("案名：" + datas.name);
                tv_courtName.setText("法院：" + datas.court);
                tv_court.setText("法庭：" + datas.forum);
                tv_schedulingTime.setText("排期日期：" + CommonUtil.getStringTime(datas.create_time, "yyyy-MM-dd"));
                tv_judge.setText("审判长/主审人：" + datas.judge);
                tv_plaintiff.setText("上诉人：" + datas.accuserName);
                tv_defendant.setText("被上诉人：" + datas.accusedName);
                tv_jurors.setText("陪审员：" + datas.jury);
                tv_courtTime.setText("开庭时间：" + CommonUtil.getStringTime(datas.court_time, "yyyy-MM-dd HH:mm"));
                return convertView;
            }
        });
    }

    /**
     * Plain notice rows plus the search listener; only this mode reacts to typing.
     */
    private void initNoticeOpen() {
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater
                            .inflate(R.layout.activity_open_court_notice_item,
                                    null);
                }

                final Datas datas = this.getItem(position);

                TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
                TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);

                tv_title.setText(datas.title);
                // Content is indented with four leading tab characters.
                tv_content.setText(String.format("\t\t\t\t%s", datas.content));
                tv_time.setText(datas.time);
                return convertView;
            }
        });

        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reloads page 1 without a progress dialog; replies for older text are
                // dropped in getOpenCourtNotice.
                keywords = s.toString();
                getOpenCourtNotice(false, false);
            }
        });
    }

    /**
     * isLoadMore chooses append or replace; processDialog is passed straight through to
     * HttpClient.
     */
    private void getOpenCourtNotice(final boolean isLoadMore, boolean processDialog) {
        if (!isLoadMore) {
            offset = 1;
        }
        // Snapshot of the search text: a reply is applied only if keywords still equals it. For
        // example, typing "ab" sends requests for "a" and "ab"; when the "a" reply lands keywords
        // is "ab", so it is dropped, while two requests for the same text both pass.
        final String requestKeywords = keywords;
        HttpClient.getInstance().getOpenCourtNotice(offset, keywords, id, this, processDialog, new HttpClient.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only stop the spinner; list and offset are left as they were.
                swipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Bean bean) {
                swipyRefreshLayout.setRefreshing(false);
                if (!TextUtils.equals(requestKeywords, keywords)) {
                    return;
                }
                // offset advances after every accepted reply, so after a fresh load the next
                // load-more asks for page 2.
                offset++;
                if (isLoadMore) {
                    if (bean.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    // Only a fresh load discards the old rows.
                    list.clear();
                }
                list.addAll(bean.datas);
                adapter.notifyDataSetChanged();
                // The placeholder appears only when no rows are left at all.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }
        });
    }


}
