/*
 * Lists users' identity-verification submissions for review, paging them from the server into a
 * pull-to-refresh list. initView(Bundle) sets up the empty view, the adapter and the refresh
 * listener, then getCaseList loads page 1 with a progress dialog. onResume reloads page 1 without
 * a dialog. getCaseList shares the inherited offset page counter and the list with the adapter: a
 * pull from the top replaces the rows, and a pull from the bottom appends the next page. Tapping a
 * row copies the first user's identity fields into a Datas and opens CertificationActivity.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.bean.UserAuth;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.NetClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.CertificationActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户审核
 *
 */
public class JudgeUserAuthActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter; getCaseList changes it in place and then notifies the
     * adapter, so this reference must stay the one the adapter holds.
     */
    private List<UserAuth.DataBean> list = new ArrayList<>();
    private BaseListAdapter<UserAuth.DataBean> adapter;
    /**
     * Sent unchanged as the "status" parameter on every request; nothing in this class assigns it
     * again.
     */
    private String status = "";

    public JudgeUserAuthActivity() {
        super(R.layout.activity_judge_user_auth);
    }


    @Override
    protected void getData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("用户审核");
        initNoDataView();
        initView();
        getCaseList(false, true);
    }

    private void initView() {
        ListView lv_ = (ListView) findViewById(R.id.lv_auth);
        lv_.setAdapter(adapter = new BaseListAdapter<UserAuth.DataBean>(list, this) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                // Rows are recycled: a view is inflated only when none is passed in, and every
                // field is rewritten below, so no stale values carry over.
                if (v == null) {
                    v = inflater.inflate(R.layout.activity_id_type_item, null);
                }
                UserAuth.DataBean dataBean = (UserAuth.DataBean) getItem(position);
                // Only the first entry of users is shown and passed on, so each record needs at
                // least one.
                UserAuth.DataBean.UsersBean usersBean = dataBean.users.get(0);
                ImageView imv_ = ViewHolder.get(v, R.id.imv_);
                TextView tv_type = ViewHolder.get(v, R.id.tv_type);
                TextView tv_name = ViewHolder.get(v, R.id.tv_name);
                TextView tv_card = ViewHolder.get(v, R.id.tv_card);
                TextView tv_status = ViewHolder.get(v, R.id.tv_status);
                tv_name.setText(dataBean.name);
                String str = usersBean.ID_code;
                // Masks the ID number by replacing characters 4 to 13 with ten asterisks, and the
                // Math.min bounds keep substring in range. For an 18-character code, positions 4
                // to 13 are hidden and the first four and last four stay visible. replace swaps
                // every occurrence of that slice, not only the one at position 4.
                String substring = str.substring(Math.min(4, str.length()), Math.min(14, str.length()));
                tv_card.setText(usersBean.ID_code.replace(substring, "**********"));
                // Status 0 shows rejected, 1 under review and 2 approved; any other value shows
                // not uploaded.
                switch (dataBean.status) {
                    case 0:
                        tv_status.setText("未通过");
                        break;
                    case 1:
                        tv_status.setText("审核中");
                        break;
                    case 2:
                        tv_status.setText("已通过");
                        break;
                    default:
                        tv_status.setText("未上传");
                        break;
                }
                v.setOnClickListener(view -> {
                    Datas datas = new Datas();
                    datas.id = usersBean.id;
                    datas.isChildren = 101;
                    datas.ID_Code = usersBean.ID_code;
                    datas.front = usersBean.front;
                    datas.back = usersBean.back;
                    datas.ID_type = usersBean.ID_type;
                    datas.name = dataBean.name;
                    datas.status = dataBean.status;
                    datas.create_time = usersBean.create_time;

                    Intent intent = new Intent(JudgeUserAuthActivity.this, CertificationActivity.class);
                    // CertificationActivity gets this record under the "datas" extra.
                    intent.putExtra("datas", datas);
                    startActivity(intent);
                });
                return v;
            }
        });

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        // A top pull reloads from page 1, and a bottom pull asks for the page after the last one
        // fetched.
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getCaseList(false, true);
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                getCaseList(true, true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 without a dialog each time the screen comes back to the front, so
        // decisions made in CertificationActivity show in the list.
        getCaseList(false, false);
    }

    /**
     * Page bookkeeping: a refresh resets offset to 1 before the request, success sets it to the
     * requested page plus one, and failure restores lastOffset. For example, after pages 1 and 2
     * offset is 3; a load-more asks for page 3 and leaves offset at 4 on success or at 3 on error.
     */
    private void getCaseList(final boolean isLoadMore, boolean showDialog) {
        final int lastOffset = offset;
        if (!isLoadMore) {
            offset = 1;
        }
        // Captured as a final so the callback works from the page actually requested, whatever
        // offset holds by then.
        final int page = offset;
        Map<String, String> map = new HashMap<>(4);
        map.put("page", String.valueOf(page));
        map.put("status", status);
        map.put("keywords", "");
        NetClient.getInstance().userAuth(map, this, showDialog, UserAuth.class, new NetClient.ResponseListener<UserAuth>() {
            @Override
            public void onResponse(UserAuth response) {
                swipyRefreshLayout.setRefreshing(false);
                offset = page + 1;
                if (isLoadMore) {
                    // A counts of 0 is reported as the end of the list, but the response's data is
                    // still appended.
                    if (response.counts == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    // Only a refresh clears the list, so a load-more adds rows after the existing
                    // ones.
                    list.clear();
                }
                list.addAll(response.data);
                adapter.notifyDataSetChanged();
                // The empty view depends on the whole list, not on the page just received.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                swipyRefreshLayout.setRefreshing(false);
                // Restoring lastOffset also undoes the reset to 1 made by a refresh that failed.
                offset = lastOffset;
            }
        });
    }

}
