/*
 * Lists the juror's own cases under two tabs that send status "2" or "3", with pull-down refresh
 * and pull-up paging. The status field holds the selected tab and is sent, together with role "4",
 * on every request. getJuryMineCase resets offset to 1 for a fresh load and advances it after each
 * success, and load-more appends only items not already listed. onResume, tab clicks and a pull
 * from the top all reload from page 1.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.jury;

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
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***** 我的案件 */
public class JuryCaseActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_waiting, tv_done;
    private View v_waiting, v_done;
    private List<Datas> list = new ArrayList<>();
    private ListView lv_juryCase;
    private BaseListAdapter<Datas> adapter;
    /**
     * Starts at "2" to match the waiting tab that initView selects. Rows also read this value
     * while binding.
     */
    private String status = "2";

    public JuryCaseActivity() {
        super(R.layout.activity_jury_case);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        // The first load happens here rather than in initView. Every return to this screen reloads
        // page 1.
        getJuryMineCase(false, true);
        super.onResume();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我的案件");
        initNoDataView();
        findViewById(R.id.rll_waiting).setOnClickListener(this);
        tv_waiting = (TextView) findViewById(R.id.tv_waiting);
        v_waiting = findViewById(R.id.v_waiting);
        findViewById(R.id.rll_done).setOnClickListener(this);
        tv_done = (TextView) findViewById(R.id.tv_done);
        v_done = findViewById(R.id.v_done);
        initList();
        setSelectView(tv_waiting, v_waiting);

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        // A pull at the top reloads page 1, and a pull at the bottom asks for the next page. Both
        // response callbacks stop this layout's spinner.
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
                // The status is set before the load, so the request already carries the new tab.
                status = "2";
                setSelectView(tv_waiting, v_waiting);
                break;
            case R.id.rll_done:
                status = "3";
                setSelectView(tv_done, v_done);
                break;

        }
        // Every click reloads from page 1, even on the tab that is already selected.
        getJuryMineCase(false, true);
    }

    /*** 初始化为我的案件列表 */
    private void initList() {
        lv_juryCase = (ListView) findViewById(R.id.lv_juryCase);
        lv_juryCase.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Datas data = getItem(position);

                // A new row is inflated on every bind instead of reusing convertView.
                View view = inflater.inflate(R.layout.jurt_info_item, null);
                TextView tv_caseName = ViewHolder.get(view, R.id.tv_caseName),
                        tv_caseCode = ViewHolder.get(view, R.id.tv_caseCode),
                        tv_juror = ViewHolder.get(view, R.id.tv_juror),
                        tv_time = ViewHolder.get(view, R.id.tv_time),
                        tv_forum = ViewHolder.get(view, R.id.tv_forum);

                tv_caseName.setText(data.name);
                tv_caseCode.setText("案号：" + data.code);
                tv_juror.setText("陪审员：" + data.jury);
                tv_time.setText(CommonUtil.getStringTime(data.court_time, "yyyy-MM-dd HH:mm") + " 开庭");
                tv_forum.setText("开庭法庭：" + data.forum);

                // On the "2" tab, time and courtroom are hidden, and on any other tab they are
                // shown. A non-empty forum then shows both anyway; for example, status "2" with a
                // forum of "第一法庭" leaves them visible.
                tv_time.setVisibility((TextUtils.equals(status, "2")) ? View.GONE : View.VISIBLE);
                tv_forum.setVisibility((TextUtils.equals(status, "2")) ? View.GONE : View.VISIBLE);

                if(data.forum!= null && !data.forum.isEmpty()){
                    tv_time.setVisibility(View.VISIBLE);
                    tv_forum.setVisibility(View.VISIBLE);
                };

                view.setOnClickListener(onClickListener -> {
                });

                return view;
            }
        });
    }

    /*** 设置选中效果 */
    private void setSelectView(TextView view, View v) {
        tv_waiting.setSelected(false);
        tv_done.setSelected(false);
        v_waiting.setBackgroundColor(0xffffffff);
        v_done.setBackgroundColor(0xffffffff);
        view.setSelected(true);
        v.setBackgroundColor(0xff1fa4fc);
    }

    /*** 获取我的案件列表 */
    private void getJuryMineCase(boolean isLoadMore, boolean showLoading) {
        // Saved so a failed request can undo the offset change. For example, after two pages
        // offset is 3: load-more asks for page 3 and becomes 4 on success, while a refresh sets 1
        // and becomes 2. On failure, either one returns to 3.
        final int lastOffset = offset;
        if (!isLoadMore)
            offset = 1;

        Map<String, String> params = new HashMap<>();
        params.put("role", "4");
        params.put("status", status);

        HttpClient.getInstance().getJuryMineCase(offset, params, this, showLoading, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                swipyRefreshLayout.setRefreshing(false);
                // The offset advances on every success, before the empty and duplicate checks.
                offset++;
                List<Datas> page = bean.datas;
                if (isLoadMore) {
                    // A null or empty page only shows the toast. The code then falls through, adds
                    // nothing and still notifies the adapter.
                    if (bean.datas == null || bean.datas.size() == 0)
                        toast("已经拉到最底啦");
                    else {
                        // Items whose id already appears in the list are skipped. If no new item
                        // is left, this is treated as the end and the adapter is not notified.
                        // List ids must not be null, because equals is called on them.
                        page = CommonUtil.notListed(list, bean.datas);
                        if(page.isEmpty()){
                            toast("已经拉到最底啦");
                            return;
                        }else{
                            toast("已加载更多");
                        }
                    }

                }else
                    list.clear();

                // The guard covers a null datas in both the refresh and the load-more branch.
                if (page != null)
                    list.addAll(page);
                adapter.notifyDataSetChanged();
                // The no-data image depends on the whole list, not on this page. A load-more never
                // shows it while earlier items remain.
                if (list.size() == 0){
                    showNoDataView(R.mipmap.no_data);
                }else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner stops and the offset goes back to where it was. The list
                // stays unchanged.
                swipyRefreshLayout.setRefreshing(false);
                offset = lastOffset;
            }
        });
    }

}
