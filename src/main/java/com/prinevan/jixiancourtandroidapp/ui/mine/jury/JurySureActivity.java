/*
 * Shows the user's jury cases in two tabs: a pending list and a finished list. Each tab maps to a
 * server list type, which is sent with a fixed role. Tab clicks, a top pull and every resume
 * reload page one through getJuryMineCase, while a bottom pull appends the next page. All of these
 * share the inherited offset page counter and the one list the adapter draws. Pending rows open a
 * dialog whose answer goes to doSure, which reloads page one quietly after success.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.jury;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JurySureActivity extends BaseActivity implements View.OnClickListener {
    private List<Datas> list = new ArrayList<Datas>();
    private BaseListAdapter<Datas> adapter;
    /**
     * Only the row adapter reads this, and nothing in this class changes it from "2". As a result,
     * the time and forum rows stay hidden unless an item has a forum.
     */
    private String status = "2";
    /**
     * Server list type for the selected tab: "cs_user_jury_list" for pending, "cs_jury_list" for
     * done. It is sent with each request and also decides whether rows react to taps.
     */
    private String type = "cs_user_jury_list";
    private TextView tv_waiting, tv_done;
    private View v_waiting, v_done;
    private ListView lv_juryCase;

    public JurySureActivity() {
        super(R.layout.activity_jury_sure);
    }

    @Override
    protected void getData(Bundle bundle) {

    }

    @Override
    protected void onResume() {
        // Reloads page one on every resume, replacing whatever list was shown before.
        getJuryMineCase(false, true);
        super.onResume();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我的陪审");
        initNoDataView();

        findViewById(R.id.rll_waiting).setOnClickListener(this);
        tv_waiting = findViewById(R.id.tv_waiting);
        v_waiting = findViewById(R.id.v_waiting);

        findViewById(R.id.rll_done).setOnClickListener(this);
        tv_done = findViewById(R.id.tv_done);
        v_done = findViewById(R.id.v_done);

        initList();
        // Highlights the pending tab to match the starting value of type.
        setSelectView(tv_waiting, v_waiting);

        swipyRefreshLayout = findViewById(R.id.swipyRefreshLayout);
        // TOP resets to page one and replaces the list. BOTTOM requests the page at offset and
        // appends it.
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getJuryMineCase(false, true);
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                getJuryMineCase(true, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rll_waiting:
                type = "cs_user_jury_list";
                setSelectView(tv_waiting, v_waiting);
                break;
            case R.id.rll_done:
                type = "cs_jury_list";
                setSelectView(tv_done, v_done);
                break;
        }
        // Runs after either tab click, so the list is replaced with page one of the newly chosen
        // type.
        getJuryMineCase(false, true);
    }

    private void initList() {
        lv_juryCase = this.findViewById(R.id.lv_juryCase);
        lv_juryCase.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                Datas item = getItem(position);

                // A fresh row is inflated on each call; the recycled view argument is not reused.
                View inflate = inflater.inflate(R.layout.jurt_info_item, null);
                TextView tv_name = ViewHolder.get(inflate, R.id.tv_caseName);
                TextView tv_code = ViewHolder.get(inflate, R.id.tv_caseCode);
                TextView tv_juror = ViewHolder.get(inflate, R.id.tv_juror);
                TextView tv_time = ViewHolder.get(inflate, R.id.tv_time);
                TextView tv_forum = ViewHolder.get(inflate, R.id.tv_forum);


                tv_name.setText(item.name);
                tv_code.setText("案号：" + item.code);
                tv_juror.setText("陪审员：" + item.jury);
                tv_time.setText(CommonUtil.getStringTime(item.court_time, "yyyy-MM-dd HH:mm") + " 开庭");
                tv_forum.setText("开庭法庭：" + item.forum);

                // Time and forum are hidden while status is "2", then forced visible below when
                // forum is non-empty. For example, a null or empty forum keeps both hidden.
                tv_time.setVisibility(TextUtils.equals(status, "2") ? View.GONE : View.VISIBLE);
                tv_forum.setVisibility(TextUtils.equals(status, "2") ? View.GONE : View.VISIBLE);

                if (item.forum != null && !item.forum.isEmpty()) {
                    tv_time.setVisibility(View.VISIBLE);
                    tv_forum.setVisibility(View.VISIBLE);
                }

                // Done-tab rows return here with no click listener, so only pending rows open the
                // attendance dialog.
                if (TextUtils.equals("cs_jury_list", type)) {
                    return inflate;
                }

                inflate.setOnClickListener(view1 -> {
                    // Confirming sends "1" for this case id, and the dismiss listener sends "0".
                    TipsDialog dialog = new TipsDialog(JurySureActivity.this, "", "是否参加本次陪审?",
                            () -> doSure(item.id, "1"));
                    dialog.setOnDismissListener(() -> doSure(item.id, "0"));
                    dialog.setHideCancel(false);
                    dialog.setSureAndCancel("确认参加", "取消参加");
                    dialog.show();
                });
                return inflate;
            }
        });
    }

    /**
     * sure is "1" to attend or "0" to decline. Success reloads page one with no progress
     * indicator, and both outcomes stop the refresh spinner.
     */
    private void doSure(String id, String sure) {
        HttpClient.getInstance().putJurSure(id, sure, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                swipyRefreshLayout.setRefreshing(false);
                getJuryMineCase(false, false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setSelectView(TextView view, View v) {
        tv_waiting.setSelected(false);
        tv_done.setSelected(false);
        v_waiting.setBackgroundColor(Color.WHITE);
        v_done.setBackgroundColor(Color.WHITE);
        view.setSelected(true);
        // Every tab is reset to unselected and white first, so only the chosen tab ends up
        // highlighted.
        v.setBackgroundColor(0xFF1FA4FC);
    }

    private void getJuryMineCase(final boolean isLoadMore, boolean showProgress) {
        // Kept so a failed request can put the page counter back. Example: with offset 3, a
        // refresh sets it to 1; on error it returns to 3, so the next bottom pull still asks for
        // page 3.
        final int lastOffset = offset;
        if (!isLoadMore) {
            offset = 1;
        }
        Map<String, String> map = new HashMap<>();
        // Each request carries role "4" and the current tab's type.
        map.put("role", "4");
        map.put("type", type);

        HttpClient.getInstance().getJuryMineCase(offset, map, this, showProgress, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                swipyRefreshLayout.setRefreshing(false);
                // Incremented after every success, so offset names the next page to fetch; after a
                // refresh it becomes 2.
                offset++;
                if (isLoadMore) {
                    if (response.datas == null || response.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        // Returned ids that are already listed are skipped. If none is new, the page
                        // is treated as the end: the method toasts and returns before appending or
                        // notifying, but offset has already been incremented.
                        List<Datas> fresh = CommonUtil.notListed(list, response.datas);
                        if (fresh.isEmpty()) {
                            toast("已经拉到最底啦");
                            return;
                        }
                        response.datas = fresh;
                        toast("已加载更多");
                    }
                } else {
                    // A refresh replaces the list. A null datas then leaves the list empty and
                    // leads to the no-data view.
                    list.clear();
                }
                // For a load more that returned an empty page, nothing is added but the adapter is
                // still notified.
                if (response.datas != null) {
                    list.addAll(response.datas);
                }

                adapter.notifyDataSetChanged();
                // The empty-state check runs on the whole list, so an empty load-more page keeps
                // the existing rows visible.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                swipyRefreshLayout.setRefreshing(false);
                offset = lastOffset;
            }
        });
    }
}
