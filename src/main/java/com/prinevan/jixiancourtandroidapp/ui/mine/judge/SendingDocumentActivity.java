/*
 * Lists the judge's cases from the server one page at a time, filters them by the search text as
 * the user types, and opens a task screen for the tapped case. initView wires the add-case button,
 * an adapter over the shared list, the search box and the swipe layout, then loads the first page.
 * Every load goes through getJudgeCase, which starts again from page 1 unless it is loading more.
 * A counter, requestSeq, lets only the newest reply change the list, and offset moves on only when
 * that reply arrives.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.OnlineFilingActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class SendingDocumentActivity extends BaseActivity {
    private ListView lv_case;
    private BaseListAdapter<Datas> adapter;
    private List<Datas> list = new ArrayList<>();
    /**
     * Incremented once per request. A reply is applied only if the value it captured still
     * matches, so if typing "ab" sends requests 1 and 2 and reply 1 arrives last, reply 1 is
     * dropped.
     */
    private int requestSeq;
    private EditText edt_search;

    public SendingDocumentActivity() {
        super(R.layout.activity_sending_document);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我的案件");
        initNoDataView();

        findViewById(R.id.imb_addCase).setOnClickListener(view -> {
            Intent intent = new Intent(SendingDocumentActivity.this, OnlineFilingActivity.class);
            // The filing screen is opened with type 1.
            intent.putExtra("type", 1);
            startActivity(intent);
        });
        // Role "5" may not file new cases
        if (JiXianCourt.getInstance().getNewRole().contains("5")) {
            findViewById(R.id.imb_addCase).setVisibility(View.GONE);
        }
        lv_case = (ListView) findViewById(R.id.lv_case);
        // The adapter reads straight from list, so any change to list followed by
        // notifyDataSetChanged redraws the rows.
        lv_case.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled through convertView, so every field and listener below must be
                // set on each bind.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_sending_document_item, null);
                }
                Datas datas = getItem(position);
                TextView tv_caseName = (TextView) convertView.findViewById(R.id.tv_caseName);
                TextView tv_caseCode = (TextView) convertView.findViewById(R.id.tv_caseCode);
                TextView tv_plaintiff = (TextView) convertView.findViewById(R.id.tv_plaintiff);
                TextView tv_defendant = (TextView) convertView.findViewById(R.id.tv_defendant);
                TextView tv_third = (TextView) convertView.findViewById(R.id.tv_third);
                tv_caseName.setText(datas.name);
                tv_caseCode.setText("案号" + datas.code);
                tv_plaintiff.setText("原告： " + datas.accuserName);
                tv_defendant.setText("被告： " + datas.accusedName);

                // The third-party line is shown only when the value is non-empty; its text is set
                // either way.
                if (datas.third == null || datas.third.isEmpty()) {
                    tv_third.setVisibility(View.GONE);
                } else {
                    tv_third.setVisibility(View.VISIBLE);
                }
                tv_third.setText("第三人：" + datas.third);
                // The listener is replaced on each bind, so a recycled row opens the case it
                // currently shows, passing its id.
                convertView.setOnClickListener(v -> {
                    Intent intent = new Intent(SendingDocumentActivity.this, SendingTaskActivity.class);
                    intent.putExtra("id", datas.id);
                    startActivity(intent);
                });
                return convertView;
            }
        });
        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts a fresh first-page search with no progress dialog; the sequence
                // check discards replies that arrive out of order.
                keywords = s.toString();
                getJudgeCase(false, false);
            }
        });
        // The first load shows the progress dialog.
        getJudgeCase(false, true);
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        // A pull from the top reloads from page 1; a pull from the bottom appends the next page.
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getJudgeCase(false, true);
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                getJudgeCase(true, true);
            }
        });
    }

    /**
     * isLoadMore keeps the current offset so the next page is requested; otherwise offset is reset
     * to 1 and the list will be replaced.
     */
    private void getJudgeCase(boolean isLoadMore, boolean showProgress) {
        if (!isLoadMore) {
            offset = 1;
        }
        // seq and page are captured when the request is sent, so the reply can be checked against
        // later requests.
        final int seq = ++requestSeq;
        final int page = offset;
        HttpClient.getInstance().getJudgeCase(offset, keywords, "2", this, showProgress, new HttpClient.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the spinner stops; offset and list are unchanged, so the next pull
                // asks for the same page again.
                swipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Bean response) {
                swipyRefreshLayout.setRefreshing(false);
                // The spinner is stopped even for a stale reply, but a stale reply changes nothing
                // else.
                if (seq != requestSeq) {
                    return;
                }
                // Computed from the captured page rather than incremented. For example, the reply
                // for page 1 sets offset to 2, so the next bottom pull requests page 2.
                offset = page + 1;

                if (isLoadMore) {
                    if (response.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    // A fresh load replaces the list instead of appending to it.
                    list.clear();
                }


                list.addAll(response.datas);
                adapter.notifyDataSetChanged();
                // The empty-state view is shown when no cases remain after the update, and hidden
                // otherwise.
                if (list.size() == 0)
                    showNoDataView(R.mipmap.no_data);
                else
                    v_noData.setVisibility(View.GONE);

            }
        });
    }

    /**
     * The screen reads nothing from its intent.
     */
    @Override
    protected void getData(Bundle savedInstanceState) {

    }
}
