/*
 * Lists official documents in three tabs (pending approval "0", approved "1", sent by me "2"),
 * with a status filter and keyword search, and opens FileDetailsActivity for a tapped row. Every
 * change of tab, filter button, search text, pull gesture or resume funnels into
 * getFileManageList, which sends type, status, keywords and the page offset and then replaces or
 * extends the shared list behind the adapter. offset, keywords, swipyRefreshLayout and v_noData
 * are not declared here, so they come from BaseActivity and hold state between calls. requestSeq
 * makes sure that when several requests overlap, only the last one started can change the list.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
 * @description 公文管理
 */
public class FileManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row holding the search and filter controls; setSelectView hides it on the pending tab and
     * shows it on the other two.
     */
    private RelativeLayout ll_choose;
    private TextView tv_pendingApproval;
    private View v_pendingApproval;
    private TextView tv_approvalFinish;
    private View v_approvalFinish;
    private TextView tv_mine;
    private View v_mine;
    private LinearLayout ll_search;
    private LinearLayout ll_screen;
    /**
     * Search input panel, opened by ll_search and closed by tv_cancelSearch or a tab switch.
     */
    private LinearLayout ll_searchHelp;
    /**
     * Status filter panel, opened by ll_screen and closed by choosing a filter button or switching
     * to the approved or mine tabs.
     */
    private LinearLayout ll_screenHelp;
    private Button btn_all;
    private Button btn_checkPending;
    private Button btn_agreed;
    private Button btn_rejected;
    private EditText edt_search;

    /**
     * 0代表待审核，1代表已通过，2代表已拒绝
     */
    private String status;

    /**
     * Backing list shared with the adapter; getFileManageList mutates it in place and then
     * notifies the adapter, so it must never be replaced with another list.
     */
    private List<Datas> list = new ArrayList<>();
    private BaseListAdapter<Datas> adapter;

    /**
     * Identifies the latest list request. Responses to older requests are ignored.
     */
    private int requestSeq;

    /**
     * 0代表待审核，1代表已审核 2 代表我发起的
     */
    private String type = "0";
    /**
     * The list view; it is bound in initView(Bundle) after the helper initView() has bound the
     * other controls.
     */
    private ListView lv_;

    public FileManageActivity() {
        super(R.layout.activity_file_manage);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // This replaces the field's "0" default with the extra, which may be null; initView resets
        // null or empty back to "0".
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("公文管理");
        // The no-data view is prepared first because the response callback shows or hides
        // v_noData.
        initNoDataView();
        initView();

        lv_ = findViewById(R.id.lv_);
        // The adapter is assigned inside the setAdapter call so getView can reach it through the
        // field.
        lv_.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is; ViewHolder.get looks up its child views.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_file_manage_item, null);
                }
                Datas item = (Datas) adapter.getItem(position);
                TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
                TextView tv_department = ViewHolder.get(convertView, R.id.tv_department);
                TextView tv_applicant = ViewHolder.get(convertView, R.id.tv_applicant);
                TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
                ImageView imv_status = ViewHolder.get(convertView, R.id.imv_status);

                tv_title.setText(item.title);
                tv_department.setText(item.dep);
                // Guards against null because string concatenation would show "null" after the
                // label.
                String user = "";
                if (item.user == null) {
                    user = "";
                } else {
                    user = item.user;
                }
                // On the "sent by me" tab the person shown is the approver; on the other tabs it
                // is the applicant.
                if (TextUtils.equals(type, "2")) {
                    tv_applicant.setText("审批人：" + user);
                } else {
                    tv_applicant.setText("申请人：" + user);
                }
                tv_time.setText("申请日期：" + CommonUtil.getStringTime(item.create_time, "yyyy年MM月dd日 HH:mm"));

                // Only 0, 1 and 2 set an icon, so a reused row with any other status keeps the
                // icon it showed before.
                switch (item.status) {
                    // 待审核
                    case 0:
                        imv_status.setImageResource(R.mipmap.dsh_2);
                        break;
                    // 已通过
                    case 1:
                        imv_status.setImageResource(R.mipmap.yty_2);
                        break;
                    // 已拒绝
                    case 2:
                        imv_status.setImageResource(R.mipmap.yjj_2);
                        break;
                }
                // The listener is replaced on every bind and captures this row's item; type is
                // read from the field at click time, so the current tab is passed on.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FileManageActivity.this, FileDetailsActivity.class);
                        intent.putExtra("id", item.id);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        });

        // The pending tab is highlighted first; the "2" branch below may switch the highlight to
        // the mine tab.
        setSelectView(tv_pendingApproval, v_pendingApproval);

        // 下拉刷新上拉加载
        swipyRefreshLayout = findViewById(R.id.swipyRefreshLayout);
        // Pulling down reloads from page 1; pulling up appends the next page. Both show the
        // indicator.
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getFileManageList(false, true);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    getFileManageList(true, true);
                }
            }
        });

        // Covers a missing "type" extra, which getData left as null.
        if (TextUtils.isEmpty(type)) {
            type = "0";
        }
        if ("2".equals(type)) {
            selectBtn(btn_all);
            setSelectView(tv_mine, v_mine);
            ll_searchHelp.setVisibility(View.GONE);
            ll_screenHelp.setVisibility(View.GONE);
            // Clearing the search box fires afterTextChanged, which starts a request of its own;
            // the call below starts later with a higher sequence number, so only its response is
            // applied.
            edt_search.setText("");
        }
        getFileManageList(false, true);
    }

    /**
     * 获得公文(审批)列表（分页）
     */
    private void getFileManageList(boolean isLoadMore, boolean isIndicate) {
        // A fresh load always restarts at page 1.
        if (!isLoadMore) {
            offset = 1;
        }
        // Each call takes a new number; a response is applied only if no later call has started
        // since. Typing "a" then "ab" sends requests 1 and 2, and if 1 returns last it is dropped.
        final int seq = ++requestSeq;
        HttpClient.getInstance().getFileManageList(offset, type, status, keywords, FileManageActivity.this, isIndicate, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // A stale response returns before touching the spinner, offset or list.
                if (seq != requestSeq) {
                    return;
                }
                swipyRefreshLayout.setRefreshing(false);
                // offset names the next page to ask for: a refresh sends 1 and leaves 2, so the
                // next pull-up asks for page 2 and leaves 3.
                offset++;
                if (isLoadMore) {
                    // Load-more only reports whether anything came back; its results are appended
                    // after the rows already there.
                    if (bean.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    // A refresh clears the old rows so the page-1 results replace them rather than
                    // duplicating them.
                    list.clear();
                }
                list.addAll(bean.datas);
                adapter.notifyDataSetChanged();

                // The empty view depends on the whole list, so a load-more that returns nothing
                // keeps the rows already shown.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error path does not check requestSeq; it only stops the refresh spinner.
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Binds the tab, search and filter controls and routes their clicks to onClick.
     */
    private void initView() {
        ll_choose = findViewById(R.id.ll_choose);

        findViewById(R.id.rll_pendingApproval).setOnClickListener(this);
        tv_pendingApproval = findViewById(R.id.tv_pendingApproval);
        v_pendingApproval = findViewById(R.id.v_pendingApproval);
        findViewById(R.id.rll_approvalFinish).setOnClickListener(this);
        tv_approvalFinish = findViewById(R.id.tv_approvalFinish);
        v_approvalFinish = findViewById(R.id.v_approvalFinish);
        findViewById(R.id.rll_mine).setOnClickListener(this);
        tv_mine = findViewById(R.id.tv_mine);
        v_mine = findViewById(R.id.v_mine);
        ll_search = findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        ll_screen = findViewById(R.id.ll_screen);
        ll_screen.setOnClickListener(this);
        ll_searchHelp = findViewById(R.id.ll_searchHelp);
        findViewById(R.id.tv_cancelSearch).setOnClickListener(this);
        ll_screenHelp = findViewById(R.id.ll_screenHelp);
        btn_all = findViewById(R.id.btn_all);
        btn_all.setOnClickListener(this);
        btn_checkPending = findViewById(R.id.btn_checkPending);
        btn_checkPending.setOnClickListener(this);
        btn_agreed = findViewById(R.id.btn_agreed);
        btn_agreed.setOnClickListener(this);
        btn_rejected = findViewById(R.id.btn_rejected);
        btn_rejected.setOnClickListener(this);
        edt_search = findViewById(R.id.edt_search);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads page 1 with the new keywords and no indicator, so each
                // keystroke starts a request and requestSeq keeps only the latest.
                keywords = s.toString();
                getFileManageList(false, false);
            }
        });
    }

    /**
     * Exactly one filter button is selected: all four are cleared, then the given one is set.
     */
    private void selectBtn(Button btn) {
        btn_all.setSelected(false);
        btn_checkPending.setSelected(false);
        btn_agreed.setSelected(false);
        btn_rejected.setSelected(false);
        btn.setSelected(true);
    }

    /**
     * The chosen tab's label is selected and its underline turns blue while the other two go
     * white; the filter row is hidden only when the pending tab is the one selected.
     */
    private void setSelectView(TextView tv, View view) {
        tv_pendingApproval.setSelected(false);
        tv_approvalFinish.setSelected(false);
        tv_mine.setSelected(false);
        v_pendingApproval.setBackgroundColor(Color.WHITE);
        v_approvalFinish.setBackgroundColor(Color.WHITE);
        v_mine.setBackgroundColor(Color.WHITE);
        tv.setSelected(true);
        view.setBackgroundColor(0xFF1FA4FC);

        if (tv_pendingApproval.isSelected()) {
            ll_choose.setVisibility(View.GONE);
        } else {
            ll_choose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rll_pendingApproval:
                // Unlike the other two tabs, this one leaves the search text as it is. The status
                // filter is cleared because the filter bar is hidden here.
                type = "0";
                status = "";
                selectBtn(btn_all);
                setSelectView(tv_pendingApproval, v_pendingApproval);
                getFileManageList(false, true);
                break;
            case R.id.rll_approvalFinish:
                // Switching to the approved tab resets the filter to all and clears the search
                // text, which starts an extra request through the text watcher.
                type = "1";
                ll_searchHelp.setVisibility(View.GONE);
                status = "";
                ll_screenHelp.setVisibility(View.GONE);
                edt_search.setText("");
                selectBtn(btn_all);
                setSelectView(tv_approvalFinish, v_approvalFinish);
                getFileManageList(false, true);
                break;
            case R.id.rll_mine:
                // The mine tab resets filter and search in the same way as the approved tab.
                type = "2";
                status = "";
                selectBtn(btn_all);
                setSelectView(tv_mine, v_mine);
                ll_searchHelp.setVisibility(View.GONE);
                ll_screenHelp.setVisibility(View.GONE);
                edt_search.setText("");
                getFileManageList(false, true);
                break;
            // These two only open their panels; the request is sent later by typing or by a filter
            // button.
            case R.id.ll_search:
                ll_searchHelp.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_screen:
                ll_screenHelp.setVisibility(View.VISIBLE);
                break;
            // The filter buttons set status to "" (all), "0", "1" or "2", close the panel and
            // reload from page 1.
            case R.id.btn_all:
                selectBtn(btn_all);
                ll_screenHelp.setVisibility(View.GONE);
                status = "";
                getFileManageList(false, true);
                break;
            case R.id.btn_checkPending:
                selectBtn(btn_checkPending);
                ll_screenHelp.setVisibility(View.GONE);
                status = "0";
                getFileManageList(false, true);
                break;
            case R.id.btn_agreed:
                selectBtn(btn_agreed);
                status = "1";
                ll_screenHelp.setVisibility(View.GONE);
                getFileManageList(false, true);
                break;
            case R.id.btn_rejected:
                selectBtn(btn_rejected);
                ll_screenHelp.setVisibility(View.GONE);
                status = "2";
                getFileManageList(false, true);
                break;
            case R.id.tv_cancelSearch:
                ll_searchHelp.setVisibility(View.GONE);
                // 隐藏软键盘
                InputMethodManager imm1 = (InputMethodManager) FileManageActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closing the search panel hides the keyboard but keeps the typed keywords, so the
                // list stays filtered.
                imm1.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
                break;
        }
    }

    @Override
    protected void onResume() {
        // The list reloads on resume only when the JiXianCourt.isRefresh flag is set, for example
        // after a document has been approved.
        if (JiXianCourt.isRefresh) {
            getFileManageList(false, true);
        }
        super.onResume();
    }
}
