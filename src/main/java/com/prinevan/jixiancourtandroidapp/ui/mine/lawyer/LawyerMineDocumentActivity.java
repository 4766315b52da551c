/*
 * Lists court documents filtered by party side (plaintiff or defendant) and by signing status,
 * fetched page by page from the server. The side comes from the launching intent and can be
 * changed through a small picker, and the two tabs set the status. A side change, a tab change, a
 * top pull, or a resume while the app-wide refresh flag is set reloads page one; a bottom pull
 * appends the next page. Each response fills the shared list, updates the pending-count badge and
 * toggles the no-data view. Tapping a row opens the document detail screen.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.lawyer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.mine.common.DocumentDetailActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.prinevan.jixiancourtandroidapp.util.StrParseUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 律师我的文书
 */
public class LawyerMineDocumentActivity extends BaseActivity implements View.OnClickListener {
    private List<Datas> list = new ArrayList<Datas>();
    private BaseListAdapter<Datas> adapter;
    /**
     * Besides filtering the request, this decides whether the pending-count badge is updated after
     * a response.
     */
    private String status = "2";//1-已签收  2-待签收
    /**
     * Party side sent with every request; the picker sets "accuser" or "accused", and another
     * intent value is kept as given.
     */
    private String user;

    private LinearLayout ll_user;
    private TextView tv_unSignFor, tv_signFor, tv_status;
    private TextView tv_unSignForNum, tv_signForNum;
    private View v_unSignFor, v_signFor;

    private ListView lv_document;

    public LawyerMineDocumentActivity() {
        super(R.layout.activity_lawyer_mine_document);
    }

    @Override
    protected void getData(Bundle bundle) {
        // Read from the intent extra "type". A null or empty value is replaced with "accuser" in
        // initView.
        user = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我的文书");
        initNoDataView();

        initView();
        // First load of page one. Later reloads come from the tabs, the side picker, pulls and
        // resume.
        getLawyerMineDocument(false, true);
    }

    private void initView() {
        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        findViewById(R.id.tv_user1).setOnClickListener(this);
        findViewById(R.id.tv_user2).setOnClickListener(this);

        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status.setOnClickListener(this);

        findViewById(R.id.rll_unSignFor).setOnClickListener(this);
        tv_unSignFor = (TextView) findViewById(R.id.tv_unSignFor);
        tv_unSignForNum = (TextView) findViewById(R.id.tv_unSignForNum);
        v_unSignFor = findViewById(R.id.v_unSignFor);


        tv_signForNum = (TextView) findViewById(R.id.tv_signForNum);
        findViewById(R.id.rll_signFor).setOnClickListener(this);
        tv_signFor = (TextView) findViewById(R.id.tv_signFor);
        v_signFor = findViewById(R.id.v_signFor);

        // Any value other than "accused", including the default, gets the plaintiff label but is
        // still sent unchanged.
        if (TextUtils.isEmpty(user)) {
            user = "accuser";
            tv_status.setText("原告");
        } else {
            if ("accused".equals(user)) {
                tv_status.setText("被告");
            } else {
                tv_status.setText("原告");
            }
        }
        // The pending tab starts highlighted to match the starting status "2".
        setSelectView(tv_unSignFor, v_unSignFor);

        lv_document = (ListView) findViewById(R.id.lv_document);
        lv_document.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused. Every text and the click listener are set again below,
                // so a reused row never shows or opens the previous item.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_document_delivery_item, null);
                }

                final Datas datas = getItem(position);

                TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
                TextView tv_caseCode = ViewHolder.get(convertView, R.id.tv_caseCode);
                TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);

                tv_title.setText(datas.title);
                tv_caseCode.setText("案号：" + datas.code);
                tv_time.setText(CommonUtil.getStringTime(datas.update_time, "yyyy-MM-dd HH:mm"));

                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LawyerMineDocumentActivity.this, DocumentDetailActivity.class);
                        intent.putExtra("id", datas.id);
                        // The detail screen receives the document id and the number 2 under the
                        // key "type".
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                });

                return convertView;
            }
        });

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // TOP replaces the list with page one, and BOTTOM appends the page at offset.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getLawyerMineDocument(false, true);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    getLawyerMineDocument(true, true);
                }
            }
        });
    }

    private void setSelectView(TextView view, View v) {
        tv_unSignFor.setSelected(false);
        tv_signFor.setSelected(false);
        v_unSignFor.setBackgroundColor(Color.WHITE);
        v_signFor.setBackgroundColor(Color.WHITE);
        view.setSelected(true);
        v.setBackgroundColor(0xFF1FA4FC);
    }

    /**
     * Load more keeps offset, so it asks for the page after the last one that loaded successfully.
     */
    private void getLawyerMineDocument(final boolean isLoadMore, boolean showProgress) {
        if (!isLoadMore) {
            offset = 1;
        }

        HttpClient.getInstance().getLawyerMineDocument(offset, user, status, this, showProgress, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                swipyRefreshLayout.setRefreshing(false);
                // offset points at the next page after each success. On failure it is not touched,
                // so a failed refresh leaves it at 1.
                offset++;
                if (isLoadMore) {
                    if (response.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    list.clear();
                }
                // On load more this appends the new page; on a refresh the list was just cleared.
                list.addAll(response.datas);
                adapter.notifyDataSetChanged();
                // The badge changes only on the pending tab. For counts "150" it shows "99", for
                // "7" it shows "7", and for "0" it is hidden. The signed tab's badge is hidden in
                // this branch.
                if ("2".equals(status)) {
                    if (99 < StrParseUtil.parseInt(response.counts)) {
                        tv_unSignForNum.setText("99");
                    } else {
                        tv_unSignForNum.setText(response.counts);
                    }
                    if (StrParseUtil.parseInt(response.counts) == 0) {
                        tv_unSignForNum.setVisibility(View.GONE);
                    } else {
                        tv_unSignForNum.setVisibility(View.VISIBLE);
                    }
                    tv_signForNum.setVisibility(View.GONE);
                }

                // The empty-state check runs on the whole list, not just the page that arrived.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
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
        // Reloads only when JiXianCourt.isRefresh is set; this class reads the flag but does not
        // clear it.
        if (JiXianCourt.isRefresh) {
            getLawyerMineDocument(false, true);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rll_signFor:
                setSelectView(tv_signFor, v_signFor);
                // status changes before the request, because the request and the badge logic both
                // read it.
                status = "1";
                getLawyerMineDocument(false, true);
                break;
            case R.id.rll_unSignFor:
                setSelectView(tv_unSignFor, v_unSignFor);
                status = "2";
                getLawyerMineDocument(false, true);
                break;
            case R.id.tv_status:
                // Opens the side picker; picking either side below hides it again.
                ll_user.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_user1:
                // Switching side resets to page one for the new side while keeping the current
                // status tab.
                user = "accuser";
                tv_status.setText("原告");
                ll_user.setVisibility(View.GONE);
                getLawyerMineDocument(false, true);
                break;
            case R.id.tv_user2:
                user = "accused";
                tv_status.setText("被告");
                ll_user.setVisibility(View.GONE);
                getLawyerMineDocument(false, true);
                break;
        }
    }
}
