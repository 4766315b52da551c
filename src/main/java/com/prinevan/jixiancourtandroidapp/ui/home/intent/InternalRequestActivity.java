/*
 * Lists internal requests in three tabs (pending approval, finished and mine, sent as type "0",
 * "1" and "2") with keyword search, a status filter and swipe paging, and opens the details screen
 * when a row is tapped. Tab changes, filter taps, search edits, refreshes and resumes with the
 * refresh flag set all go through getInternalRequestList. That method sends the current type,
 * status and keywords together with the offset counter inherited from BaseActivity. A fresh load
 * resets offset to 1 and replaces the shared list, and a load-more appends to it. requestSeq tags
 * each request so that only the newest reply updates the list.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部请示
 */
public class InternalRequestActivity extends BaseActivity implements View.OnClickListener {
    // listview
    private ListView lv_;
    private BaseListAdapter<Datas> adapter;
    private List<Datas> list = new ArrayList<>();
    /**
     * Incremented for every list request; a reply whose captured value no longer matches is
     * dropped, so a slower earlier reply cannot overwrite newer results.
     */
    private int requestSeq;
    // 类型
    private String type = "0";
    private RelativeLayout ll_choose;
    private TextView tv_pendingApproval, tv_approvalFinish, tv_mine;
    private View v_pendingApproval, v_approvalFinish, v_mine;

    // 搜索
    private LinearLayout ll_search;
    // 筛选
    private LinearLayout ll_screen;
    // 搜索帮助
    private LinearLayout ll_searchHelp;
    // 筛选帮助
    private LinearLayout ll_screenHelp;
    // 全部
    private Button btn_all;
    // 待批示
    private Button btn_checkPending;
    // 已同意
    private Button btn_agreed;
    // 已拒绝
    private Button btn_rejected;
    private EditText edt_search;
    // 状态
    private String status;

    public InternalRequestActivity() {
        super(R.layout.activity_internal_request);
    }

    @Override
    protected void getData(Bundle bundle) {
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView(Bundle bundle) {
        setTitle("内部请示");
        initNoDataView();
        // Binds the tab, search and filter views; setSelectView below reads them.
        initView();
        findViewById(R.id.imv_add).setOnClickListener(this);
        // 请示列表
        lv_ = (ListView) findViewById(R.id.lv_);
        // Rows are recycled through convertView, and a fresh click listener is set on every bind
        // so it captures that row's current item.
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_internal_request_item, null);
                }
                final Datas datas = (Datas) getItem(position);
                TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
                TextView tv_department = ViewHolder.get(convertView, R.id.tv_department);
                TextView tv_applicant = ViewHolder.get(convertView, R.id.tv_applicant);
                TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
                ImageView imv_status = ViewHolder.get(convertView, R.id.imv_status);
                tv_title.setText(datas.title);
                tv_department.setText(datas.dep);
                tv_applicant.setText("申请人：" + datas.user);
                tv_time.setText("申请日期：" + CommonUtil.getStringTime(datas.create_time, "yyyy年MM月dd日 HH:mm"));
                // 状态
                switch (datas.status) {
                    // 待审核
                    case 0:
                        imv_status.setImageResource(R.mipmap.dsh_2);
                        break;
                    // 已同意
                    case 1:
                        imv_status.setImageResource(R.mipmap.yty_2);
                        break;
                    // 已拒绝
                    case 2:
                        imv_status.setImageResource(R.mipmap.yjj_2);
                        break;
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(InternalRequestActivity.this, InternalRequestDetailsActivity.class);
                        intent.putExtra("id", datas.id);
                        // The current tab's type goes along with the id to the details screen.
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        });
        // Starts on the pending tab, which also hides the search and filter bar ll_choose.
        setSelectView(tv_pendingApproval, v_pendingApproval);
        // SwipyRefreshLayout
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // 下拉刷新
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getInternalRequestList(false, true);
                }
                // 上拉加载更多
                else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    getInternalRequestList(true, true);
                }
            }
        });
        if (TextUtils.isEmpty(type)) {
            type = "0";
        }
        // Entering with type "2" opens the mine tab and clears search and filter. Clearing
        // edt_search fires its text watcher, which sends one request before the one below, and
        // requestSeq makes that earlier reply be ignored.
        if ("2".equals(type)) {
            setSelectView(tv_mine, v_mine);
            type = "2";
            // 搜索帮助
            ll_searchHelp.setVisibility(View.GONE);
            // 筛选帮助
            ll_screenHelp.setVisibility(View.GONE);
            edt_search.setText("");
            status = "";
        }
        // 获取内部请示列表
        getInternalRequestList(false, true);
    }

    /**
     * 获取内部请示列表
     *
     * @param isLoadMore 是否请求更多
     *                   true ==> 不重置list
     * @param showLoading
     */
    private void getInternalRequestList(final boolean isLoadMore, final boolean showLoading) {
        // Fresh loads restart from page 1, while load-more keeps the offset left by the last
        // accepted reply.
        if (!isLoadMore) {
            offset = 1;
        }
        // page and seq are captured now because offset and requestSeq may change before the reply
        // arrives. Example: two quick keystrokes send seq 4 and then seq 5; when seq 4's reply
        // comes in, requestSeq is already 5, so it is ignored.
        final int page = offset;
        final int seq = ++requestSeq;
        HttpClient.getInstance().getInternalRequestList(offset, type, status, keywords, this, showLoading,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        // The spinner is stopped even for a stale reply, before the sequence
                        // check.
                        swipyRefreshLayout.setRefreshing(false);
                        if (seq != requestSeq) {
                            return;
                        }
                        // Offset is set from the page this request asked for rather than
                        // incremented. Example: a fresh load of page 1 leaves offset 2, and a
                        // load-more for page 2 leaves offset 3.
                        offset = page + 1;
                        if (isLoadMore) {
                            // On load-more, an empty page only toasts that the end was reached;
                            // the list stays as it was.
                            if (bean.datas.size() == 0) {
                                toast("已经拉到最底啦");
                            } else {
                                toast("已加载更多");
                            }
                        } else {
                            list.clear();
                        }
                        list.addAll(bean.datas);
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            showNoDataView(R.mipmap.no_data);
                        } else {
                            v_noData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipyRefreshLayout.setRefreshing(false);
                        // On failure of a fresh load the list is emptied; a failed load-more keeps it.
                        if (!isLoadMore) {
                            list.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void initView() {
        ll_choose = (RelativeLayout) findViewById(R.id.ll_choose);
        findViewById(R.id.rll_pendingApproval).setOnClickListener(this);
        tv_pendingApproval = (TextView) findViewById(R.id.tv_pendingApproval);
        v_pendingApproval = findViewById(R.id.v_pendingApproval);
        findViewById(R.id.rll_approvalFinish).setOnClickListener(this);
        tv_approvalFinish = (TextView) findViewById(R.id.tv_approvalFinish);
        v_approvalFinish = findViewById(R.id.v_approvalFinish);
        findViewById(R.id.rll_mine).setOnClickListener(this);
        tv_mine = (TextView) findViewById(R.id.tv_mine);
        v_mine = findViewById(R.id.v_mine);
        // 搜索
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        // 筛选
        ll_screen = (LinearLayout) findViewById(R.id.ll_screen);
        ll_screen.setOnClickListener(this);
        // 搜索帮助
        ll_searchHelp = (LinearLayout) findViewById(R.id.ll_searchHelp);
        findViewById(R.id.tv_cancelSearch).setOnClickListener(this);
        ll_screenHelp = (LinearLayout) findViewById(R.id.ll_screenHelp);
        btn_all = (Button) findViewById(R.id.btn_all);
        btn_all.setOnClickListener(this);
        btn_checkPending = (Button) findViewById(R.id.btn_checkPending);
        btn_checkPending.setOnClickListener(this);
        btn_agreed = (Button) findViewById(R.id.btn_agreed);
        btn_agreed.setOnClickListener(this);
        btn_rejected = (Button) findViewById(R.id.btn_rejected);
        btn_rejected.setOnClickListener(this);
        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // keywords is the inherited search field sent with every list request. Each edit
                // reloads page one without the loading indicator, including edits made in code
                // through setText.
                keywords = s.toString();
                getInternalRequestList(false, false);
            }
        });
    }

    /**
     * Clears all four status buttons, then selects the given one, so exactly one is shown as
     * selected.
     */
    private void selectBtn(Button button) {
        btn_all.setSelected(false);
        btn_checkPending.setSelected(false);
        btn_agreed.setSelected(false);
        btn_rejected.setSelected(false);
        button.setSelected(true);
    }

    /**
     * Resets all three tabs to unselected with a white underline, then highlights the chosen one
     * with a blue underline. The search and filter bar is hidden only while the pending tab is
     * selected.
     */
    private void setSelectView(TextView textView, View view) {
        tv_pendingApproval.setSelected(false);
        tv_approvalFinish.setSelected(false);
        tv_mine.setSelected(false);
        v_pendingApproval.setBackgroundColor(0xffffffff);
        v_approvalFinish.setBackgroundColor(0xffffffff);
        v_mine.setBackgroundColor(0xffffffff);
        textView.setSelected(true);
        view.setBackgroundColor(0xff1fa4fc);
        if (tv_pendingApproval.isSelected()) {
            ll_choose.setVisibility(View.GONE);
        } else {
            ll_choose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 添加
            case R.id.imv_add:
                startActivity(new Intent(InternalRequestActivity.this, AddInternalRequestActivity.class));
                break;
            // 待批示
            case R.id.rll_pendingApproval:
                setSelectView(tv_pendingApproval, v_pendingApproval);
                // Unlike the other tabs, this one resets status but leaves the search text and
                // helper panels as they are; the bar holding them is hidden by setSelectView.
                type = "0";
                status = "";
                selectBtn(btn_all);
                getInternalRequestList(false, true);
                break;
            // 批示完成
            case R.id.rll_approvalFinish:
                setSelectView(tv_approvalFinish, v_approvalFinish);
                type = "1";
                // 搜索帮助
                ll_searchHelp.setVisibility(View.GONE);
                // 筛选帮助
                ll_screenHelp.setVisibility(View.GONE);
                // Order matters here: setText("") fires the text watcher while the old status is
                // still set. Status is then cleared, and the explicit reload below supersedes the
                // watcher's request through requestSeq.
                edt_search.setText("");
                status = "";
                selectBtn(btn_all);
                getInternalRequestList(false, true);
                break;
            // 我的
            case R.id.rll_mine:
                setSelectView(tv_mine, v_mine);
                type = "2";
                // 搜索帮助
                ll_searchHelp.setVisibility(View.GONE);
                // 筛选帮助
                ll_screenHelp.setVisibility(View.GONE);
                edt_search.setText("");
                status = "";
                selectBtn(btn_all);
                getInternalRequestList(false, true);
                break;
            // 搜索
            case R.id.ll_search:
                ll_searchHelp.setVisibility(View.VISIBLE);
                break;
            // 取消搜索
            case R.id.tv_cancelSearch:
                ll_searchHelp.setVisibility(View.GONE);
                // Hides the keyboard; keywords already typed stay applied to the list.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
                break;
            // 筛选
            case R.id.ll_screen:
                ll_screenHelp.setVisibility(View.VISIBLE);
                break;
            // 全部
            case R.id.btn_all:
                // Each filter button selects itself, sets status to its code, closes the filter
                // panel and reloads page one.
                selectBtn(btn_all);
                status = "";
                ll_screenHelp.setVisibility(View.GONE);
                getInternalRequestList(false, true);
                break;
            // 待审核
            case R.id.btn_checkPending:
                selectBtn(btn_checkPending);
                status = "0";
                ll_screenHelp.setVisibility(View.GONE);
                getInternalRequestList(false, true);
                break;
            // 已同意
            case R.id.btn_agreed:
                selectBtn(btn_agreed);
                status = "1";
                ll_screenHelp.setVisibility(View.GONE);
                getInternalRequestList(false, true);
                break;
            // 已拒绝
            case R.id.btn_rejected:
                selectBtn(btn_rejected);
                status = "2";
                ll_screenHelp.setVisibility(View.GONE);
                getInternalRequestList(false, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // isRefresh is a global flag checked on every resume; it is not reset here, so every
        // resume reloads page one while it stays set.
        if (JiXianCourt.isRefresh) {
            getInternalRequestList(false, true);
        }
        super.onResume();
    }
}
