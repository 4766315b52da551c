/*
 * Shows a paged list of cases or mediation records in one of two modes, online mediation or remote
 * court hearing, chosen by the "type" extra. Tapping a row opens a live video room, a mediation
 * screen or a mediation-document screen. The selected state of tv_case is the tab flag: it decides
 * which endpoint a refresh calls, how rows are drawn and what a tap does, and every list response
 * handler drops its data when the tab no longer matches. All loaders share list, adapter and the
 * offset page counter; the role string from JiXianCourt picks between the getJudge... calls for
 * role "1" and the getUser... calls for roles "2" and "3".
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.prinevan.jixiancourtandroidapp.ui.home.common.MediateDetailActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.prinevan.multi_video_chat.openlive.ui.LiveRoomActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线调解/远程开庭
 * */
public class RemoteCourtActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_case;
    private TextView tv_record;
    private TextView tv_status,tv_mine, tv_plaintiff, tv_defendant;
    private View v_case;
    private View v_record;
    private View v_mine, v_plaintiff, v_defendant;
    private LinearLayout ll_case, ll_, ll_status, ll_mine;
    private ListView lv_mineCase;
    /**
     * Shared by all four list loaders and handed to the adapter; loaders clear it and append to
     * it, then call notifyDataSetChanged, so rows always show whichever tab last loaded.
     */
    private List<Datas> list = new ArrayList<>();
    private BaseListAdapter<Datas> adapter;
    /** 1:在线调解 其他:远程开庭*/
    private int intentType;
    private RelativeLayout rll_mine,rll_;
    /**
     * Party filter sent to getUserMineCase: "" for the submitted-by-me list, "accuser" for
     * plaintiff, "accused" for defendant. It is set in initView() for roles "2" and "3" and by the
     * dropdown taps, and it is read when each request is built.
     */
    private String type = "";

    public RemoteCourtActivity() {
        super(R.layout.activity_remote_court);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intentType = intent.getIntExtra("type",0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initNoDataView();
        // Binds every view used below and starts the first load, so it must run before ll_case,
        // lv_mineCase and swipyRefreshLayout are touched here, or those calls would hit null
        // fields.
        initView();
        if (1 == intentType) {
            setTitle("在线调解");
            ll_case.setVisibility(View.VISIBLE);
        } else {
            setTitle("远程开庭");
            ll_case.setVisibility(View.GONE);
        }
        // Rows are drawn according to the current tab, so a tab switch followed by
        // notifyDataSetChanged redraws every visible row in the other style.
        adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_remote_court_item, null);
                }
                final Datas datas = (Datas) getItem(position);
                TextView tv_caseName = ViewHolder.get(convertView, R.id.tv_caseName);
                TextView tv_caseCode = ViewHolder.get(convertView, R.id.tv_caseCode);
                TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
                ImageView imv_status = ViewHolder.get(convertView, R.id.imv_status);
                tv_caseName.setText(datas.name);
                tv_caseCode.setText("案号：" + datas.code);
                // On the case tab a row shows only name and case number; on the record tab it also
                // shows the formatted create_time and a signing-status icon.
                if (tv_case.isSelected()) {
                    tv_time.setVisibility(View.GONE);
                    imv_status.setVisibility(View.GONE);
                } else {
                    tv_time.setVisibility(View.VISIBLE);
                    imv_status.setVisibility(View.VISIBLE);
                    tv_time.setText("调解日期：" + CommonUtil.
                            getStringTime(datas.create_time, "yyyy-MM-dd HH:mm:ss"));
                    // An isSign value of 0 shows the weiqz image; any other value shows yiqz.
                    if (datas.isSign == 0) {
                        imv_status.setImageResource(R.mipmap.weiqz);
                    } else {
                        imv_status.setImageResource(R.mipmap.yiqz);
                    }
                }
                // The listener is set again on every bind, so a recycled convertView always
                // captures the Datas of its current position rather than the row it first showed.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Case tab: court mode goes to a court room and mediation mode goes to a
                        // mediation screen. Record tab: the mediation-document check in
                        // getIsIntent runs instead.
                        if (tv_case.isSelected()) {
                            if (intentType != 1) {
                                // Role "1" first posts the open-court notice and enters the room
                                // on success. Other roles only join if the server reports an
                                // existing channel.
                                if ("1".equals(JiXianCourt.getInstance().getRole())) {
                                    postOpenCourtNotice(datas.id);
                                } else {
                                    getOpenCourtNotice(datas.id);
                                }
                            } else {
                                // Role "1" opens OnlineAdjustmentActivity with the case id. Other
                                // roles must pass the getMediateStatus channel check first.
                                if ("1".equals(JiXianCourt.getInstance().getRole())) {
                                    Intent intent = new Intent(RemoteCourtActivity.this, OnlineAdjustmentActivity.class);
                                    intent.putExtra("id", datas.id);
                                    startActivity(intent);
                                } else {
                                    getMediateStatus(datas.id);
                                }
                            }
                        } else {
                            getIsIntent(datas.id);
                        }
                    }
                });
                return convertView;
            }
        };
        lv_mineCase.setAdapter(adapter);
        // A top pull reloads page 1 (isLoadMore false) and a bottom pull appends the next page
        // (isLoadMore true). Both use the same tab and role routing as the initial load, and a
        // role outside "1" to "3" sends no request.
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    if (tv_case.isSelected()) {
                        if ("1".equals(JiXianCourt.getInstance().getRole())) {
                            getJudgeCase(false,true);
                        } else if ("2".equals(JiXianCourt.getInstance().getRole())) {
                            getUserMineCase(false,true);
                        } else if ("3".equals(JiXianCourt.getInstance().getRole())) {
                            getUserMineCase(false,true);
                        }
                    } else {
                        if ("1".equals(JiXianCourt.getInstance().getRole())) {
                            getJudgeMediateRecord(false,true);
                        } else if ("2".equals(JiXianCourt.getInstance().getRole())) {
                            getUserMediateRecord(false,true);
                        } else if ("3".equals(JiXianCourt.getInstance().getRole())) {
                            getUserMediateRecord(false,true);
                        }
                    }
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (tv_case.isSelected()) {
                        if ("1".equals(JiXianCourt.getInstance().getRole())) {
                            getJudgeCase(true,true);
                        } else if ("2".equals(JiXianCourt.getInstance().getRole())) {
                            getUserMineCase(true,true);
                        } else if ("3".equals(JiXianCourt.getInstance().getRole())) {
                            getUserMineCase(true,true);
                        }
                    } else {
                        if ("1".equals(JiXianCourt.getInstance().getRole())) {
                            getJudgeMediateRecord(true,true);
                        } else if ("2".equals(JiXianCourt.getInstance().getRole())) {
                            getUserMediateRecord(true,true);
                        } else if ("3".equals(JiXianCourt.getInstance().getRole())) {
                            getUserMediateRecord(true,true);
                        }
                    }
                }
            }
        });


    }

    /**
     * 判断是否有调解书 0：暂无调解书 其他：进入调解书页面
     */
    private void getIsIntent(final String id) {
        // The server's isJump flag decides the outcome: 0 gives a toast, and any other value opens
        // MediateDetailActivity with the same id.
        HttpClient.getInstance().getMediateRecordStatus(id, this, true
                , new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        if (bean.data.isJump == 0) {
                            toast("暂无调解书");
                        } else {
                            Intent intent = new Intent(RemoteCourtActivity.this, MediateDetailActivity.class);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {

                    }
                });
    }

    private void initView() {
        // rll_ is an overlay shown and hidden together with the ll_status dropdown, so tapping
        // outside the dropdown closes it.
        rll_ = findViewById(R.id.rll_);
        rll_.setOnClickListener(this);
        tv_status = findViewById(R.id.tv_status);
        tv_status.setOnClickListener(this);
        ll_status = findViewById(R.id.ll_status);
        ll_case = findViewById(R.id.ll_case);
        ll_ = findViewById(R.id.ll_);
        lv_mineCase = findViewById(R.id.lv_mineCase);
        swipyRefreshLayout = findViewById(R.id.swipyRefreshLayout);
        findViewById(R.id.rll_case).setOnClickListener(this);
        tv_case = findViewById(R.id.tv_case);
        v_case = findViewById(R.id.v_case);
        findViewById(R.id.rll_record).setOnClickListener(this);
        tv_record = findViewById(R.id.tv_record);
        v_record = findViewById(R.id.v_record);
        ll_mine = findViewById(R.id.ll_mine);
        tv_mine = findViewById(R.id.tv_mine);
        tv_mine.setOnClickListener(this);
        tv_plaintiff = findViewById(R.id.tv_plaintiff);
        tv_plaintiff.setOnClickListener(this);
        tv_defendant = findViewById(R.id.tv_defendant);
        tv_defendant.setOnClickListener(this);
        // The case tab is selected before loading because the list response handlers discard data
        // unless tv_case is selected.
        setSelectView2(tv_case, v_case);
        if ("1".equals(JiXianCourt.getInstance().getRole())) {
            getJudgeCase(false,true);
            tv_status.setVisibility(View.GONE);
        } else if ("2".equals(JiXianCourt.getInstance().getRole())) {
            tv_status.setVisibility(View.VISIBLE);
            ll_mine.setVisibility(View.GONE);
            // Role "2" starts on the plaintiff filter with ll_mine hidden, and the status button
            // shows the matching label.
            type="accuser";//原告
            getUserMineCase(false,true);
            tv_status.setText("原告");
        } else if ("3".equals(JiXianCourt.getInstance().getRole())) {
            tv_status.setVisibility(View.VISIBLE);
            ll_mine.setVisibility(View.VISIBLE);
            // Role "3" starts on the "" filter, which the label names as the submitted-by-me list,
            // and keeps ll_mine visible.
            type="";
            tv_status.setText("我提交的");
            getUserMineCase(false,true);
        }
    }

    /**
     * Joins a mediation room whose channel is "ad" followed by the case id (id "15" gives "ad15"),
     * keeping it apart from court rooms, which use the bare id. A failed request shows a toast and
     * closes this activity.
     */
    private void getMediateStatus(final String id) {
        HttpClient.getInstance().getMediateStatus(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                if (bean.data.channel_exist) {
                    forwardToLiveRoom(1, "ad" + id);
                } else {
                    toast("该案件暂未调解或已结束");
                }
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                toast("该案件在线调解已结束");
                finish();
            }
        });
    }

    /**
     * 立案列表
     * */
    private void getJudgeCase(final boolean isLoadMore, boolean showProgress) {
        // A fresh load restarts at page 1 and empties the list at once, so stale rows from the
        // other tab are not shown while the request runs.
        if (!isLoadMore) {
            offset = 1;
            list.clear();
        }
        // offset is read when the call is made. The "" and "2" arguments are fixed for every call
        // made from this activity.
        HttpClient.getInstance().getJudgeCase(offset,"","2", this, showProgress, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // Drops the page if the user switched to the record tab while this request was in
                // flight.
                if (!tv_case.isSelected()) {
                    return;
                }
                swipyRefreshLayout.setRefreshing(false);
                // offset advances on every successful response, even an empty one. Example: page 1
                // loads and offset becomes 2; a bottom pull asks for page 2, gets nothing, shows
                // the end-of-list toast, and offset becomes 3.
                offset++;
                if (isLoadMore) {
                    if (bean.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    // Clearing again on a fresh-load response replaces anything another response
                    // appended since the request was sent, so a reload shows only page 1.
                    list.clear();
                }
                list.addAll(bean.datas);
                adapter.notifyDataSetChanged();
                // An empty list after merging shows the no-data image; otherwise the placeholder
                // is hidden.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                // An error only stops the spinner and leaves offset unchanged, so the next bottom
                // pull asks for the same page again.
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 开庭
     * */
    private void postOpenCourtNotice(final String id) {
        // On success enters the court room with the bare case id as channel; an error response
        // does nothing.
        HttpClient.getInstance().postOpenCourtNotice(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                forwardToLiveRoom(1, id);
            }

            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
    }

    /**
     * 是否能开庭
     * 开庭通知开庭页面
     */
    private void getOpenCourtNotice(final String id) {
        HttpClient.getInstance().getOpenCourtNotice(id, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // Non-posting roles join only when the server reports that the court channel
                // exists.
                if (bean.data.channel_exist) {
                    forwardToLiveRoom(1, id);
                } else {
                    toast("该案件暂未开庭或已结束");
                }
            }

            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
    }

    /**
     * The extra keys "C_Role" and "ecHANEL" are passed exactly as spelled here. Every caller in
     * this class passes 1 as the role.
     */
    private void forwardToLiveRoom(int role, String channel) {
        Intent intent = new Intent(this, LiveRoomActivity.class);
        intent.putExtra("C_Role", role);
        intent.putExtra("ecHANEL", channel);
        startActivity(intent);
    }

    /**
     * 立案列表\调解记录
     * */
    private void setSelectView2(TextView textView, View view) {
        // Both tabs are cleared before one is selected, so exactly one of tv_case and tv_record is
        // selected. The list handlers and the row drawing rely on this.
        tv_case.setSelected(false);
        tv_record.setSelected(false);
        v_case.setBackgroundColor(Color.WHITE);
        v_record.setBackgroundColor(Color.WHITE);
        textView.setSelected(true);
        // Opaque ARGB color used to underline the active tab; the inactive underline is set to
        // white above.
        view.setBackgroundColor(0xff1fa4fc);
    }

    /**
     * 我提交的\原告\被告
     * */
    private void setSelectView(TextView textView, View view) {
        // Same one-of-three selection pattern as setSelectView2, applied to the filter entries and
        // their underline views.
        tv_mine.setSelected(false);
        tv_plaintiff.setSelected(false);
        tv_defendant.setSelected(false);
        v_mine.setBackgroundColor(Color.WHITE);
        v_plaintiff.setBackgroundColor(Color.WHITE);
        v_defendant.setBackgroundColor(Color.WHITE);
        textView.setSelected(true);
        view.setBackgroundColor(0xff1fa4fc);
    }

    /**
     * 调解员调解记录
     * */
    private void getJudgeMediateRecord(final boolean isLoadMore, boolean showProgress){
        // Paging works as in getJudgeCase, but the response is kept only while the record tab is
        // selected.
        if (!isLoadMore) {
                offset = 1;
                list.clear();
        }
        HttpClient.getInstance().getJudgeMediateRecord(offset, this, showProgress,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        if (!tv_record.isSelected()) {
                            return;
                        }
                        swipyRefreshLayout.setRefreshing(false);
                        offset++;
                        if (isLoadMore) {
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
                    public void onErrorResponse(VolleyError e) {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * 用户调解记录
     * */
    private void getUserMediateRecord(final boolean isLoadMore, boolean showProgress){
        if (!isLoadMore) {
            offset = 1;
            list.clear();
        }
        // Uses the same offset counter as the case loaders, which is safe only because every tab
        // switch triggers a fresh load that resets offset to 1.
        HttpClient.getInstance().getUserMediateRecord(offset, this, showProgress,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        // Drops the page if the user switched back to the case tab before this
                        // response arrived.
                        if (!tv_record.isSelected()) {
                            return;
                        }
                        swipyRefreshLayout.setRefreshing(false);
                        offset++;
                        if (isLoadMore) {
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
                    public void onErrorResponse(VolleyError e) {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_status://原告/我提交的
                // Toggles the dropdown and its overlay together so they never disagree about
                // visibility.
                if (ll_status.getVisibility() == View.VISIBLE) {
                    ll_status.setVisibility(View.GONE);
                    rll_.setVisibility(View.GONE);
                } else {
                    ll_status.setVisibility(View.VISIBLE);
                    rll_.setVisibility(View.VISIBLE);
                }
                break;
            // A tap on the overlay only closes an open dropdown; it never opens it.
            case R.id.rll_:
                if (ll_status.getVisibility() == View.VISIBLE) {
                    ll_status.setVisibility(View.GONE);
                    rll_.setVisibility(View.GONE);
                }
                break;
            // Switching to the case tab always reloads from page 1. For roles "2" and "3" the last
            // chosen type filter stays in effect.
            case R.id.rll_case: //立案列表
                setSelectView2(tv_case, v_case);
                if ("1".equals(JiXianCourt.getInstance().getRole())) {
                    getJudgeCase(false,true);
                    tv_status.setVisibility(View.GONE);
                } else if ("2".equals(JiXianCourt.getInstance().getRole())) {
                    tv_status.setVisibility(View.VISIBLE);
                    ll_mine.setVisibility(View.GONE);
                    getUserMineCase(false,true);
                } else if ("3".equals(JiXianCourt.getInstance().getRole())) {
                    tv_status.setVisibility(View.VISIBLE);
                    ll_mine.setVisibility(View.VISIBLE);
                    getUserMineCase(false,true);
                }
                break;
            case R.id.rll_record://调解记录
                setSelectView2(tv_record, v_record);
                // The filter button is hidden on the record tab because the record loaders take no
                // type. This load runs without a progress dialog (showProgress false).
                tv_status.setVisibility(View.GONE);
                if ("1".equals(JiXianCourt.getInstance().getRole())) {
                    getJudgeMediateRecord(false,false);
                } else if ("2".equals(JiXianCourt.getInstance().getRole())) {
                    getUserMediateRecord(false,false);
                } else if ("3".equals(JiXianCourt.getInstance().getRole())) {
                    getUserMediateRecord(false,false);
                }
                break;
            case R.id.tv_mine://我提交的
                // type is set before getUserMineCase because the request reads the field when it
                // is built; reversing the two lines would fetch the previous filter.
                type = "";
                tv_status.setText("我提交的");
                getUserMineCase(false,true);
                ll_status.setVisibility(View.GONE);
                rll_.setVisibility(View.GONE);
                break;
            case R.id.tv_plaintiff://原告
                tv_status.setText("原告");
                // Plaintiff filter: set the label and type, reload from page 1, then close the
                // dropdown and overlay.
                type="accuser";
                getUserMineCase(false,true);
                ll_status.setVisibility(View.GONE);
                rll_.setVisibility(View.GONE);
                break;
            case R.id.tv_defendant://被告
                tv_status.setText("被告");
                // Defendant filter, handled the same way as the plaintiff branch.
                type = "accused";
                getUserMineCase(false,true);
                ll_status.setVisibility(View.GONE);
                rll_.setVisibility(View.GONE);
                break;


        }
    }

    /**
     * 用户的立案列表
     * */
    private void getUserMineCase(final boolean isLoadMore, boolean showProgress) {
        // Used by roles "2" and "3". It resets paging like the other loaders and sends offset, the
        // fixed "2", the current type filter and "".
        if (!isLoadMore) {
            offset = 1;
            list.clear();
        }
        HttpClient.getInstance().getUserMineCase(offset,"2",type,"",this, showProgress,
                new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        // The case-tab guard is shared with getJudgeCase, so a late response
                        // cannot fill the record tab with case rows.
                        if (!tv_case.isSelected()) {
                            return;
                        }
                        swipyRefreshLayout.setRefreshing(false);
                        offset++;
                        if (isLoadMore) {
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
                    public void onErrorResponse(VolleyError e) {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                });
    }





}
