/*
 * Shows a paged list of court cases for one year, filtered by status and, in supervision mode
 * (type extra 1), by a chosen judge. Tab clicks, the year picker, the judge picker and
 * pull-to-refresh each change the shared filter fields (status, status1, mYear, mJudge) and then
 * call getCaseList. getCaseList builds the request from those fields and the inherited page
 * counter offset. Each response either replaces or extends the list behind the adapter, and passes
 * the per-status totals to setNumber, which fills the count badges on the tabs. The second tab row
 * narrows closed cases and is shown and sent to the server only while the closed status is
 * selected.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.bean.CaseDelivery;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.NetClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.mine.judge.SelectJudgeActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 司法管理
 */
public class JudiciaryManageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_ja;
    private TextView tv_all, tv_pendingTrial, tv_caseClosed, tv_cancelled, tv_allNo, tv_allPT, tv_allCl, tv_allCd;
    private TextView tv_judge;
    private View v_all, v_pendingTrial, v_caseClosed, v_cancelled;
    private int mType;          //1 司法监督
    /**
     * Status filter sent to the server: empty for all cases, or 2, 3 or 4 as set by the tabs in
     * onClick. It starts empty to match the preselected all tab.
     */
    private String status = "";
    /**
     * Closing-type filter, 1 to 4 from the second tab row, added to the request only while status
     * is 3. It starts at 1 to match tv_pj being preselected in initView.
     */
    private String status1 = "1";
    /**
     * Year filter as a string; starts from CommonUtil.getYear() and is replaced by the picker in
     * changeYear.
     */
    private String mYear = String.valueOf(CommonUtil.getYear());

    private TextView tv_pjNo, tv_tjNo, tv_csNo, tv_qtNo, tv_pj, tv_tj, tv_cs, tv_qt;
    private View v_pj, v_tj, v_cs, v_qt;
    /**
     * Id of the judge picked in SelectJudgeActivity; empty until a pick is made, and only sent
     * when mType is 1.
     */
    private String mJudge = "";
    /**
     * Backing list shared with the adapter; getCaseList clears or appends to it and then notifies
     * the adapter, so it must stay the same instance.
     */
    private List<CaseDelivery.DataBean.ListBean> list = new ArrayList<>();
    private BaseListAdapter<CaseDelivery.DataBean.ListBean> adapter;

    public JudiciaryManageActivity() {
        super(R.layout.activity_judiciary_manage);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which gives the management mode; only 1 turns on
        // the supervision behaviour.
        mType = intent.getIntExtra("type", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Supervision mode also shows the judge selector and sends the judge with each
        // request.
        setTitle(mType == 1 ?"司法监督":"司法管理");
        // The no-data view is looked up and hidden before the first request, so getCaseList can
        // toggle it when the response arrives.
        initNoDataView();
        initView();

        // First load: page 1 with the progress dialog, using the default filters.
        getCaseList(false, true);
        // Only sets the judge label to the all-judges text; no request is made for it.
        if (mType == 1)
            getJudgeList();
    }

    @Override
    public void onClick(View view) {
        // Each tab sets the status filter, and the click then always reloads from page 1 without a
        // progress dialog. An id not in the switch keeps the old status but still reloads.
        switch (view.getId()) {
            case R.id.rll_all:
                setSelectView(tv_all, v_all);
                status = "";
                break;
            case R.id.rll_pendingTrial:
                setSelectView(tv_pendingTrial, v_pendingTrial);
                status = "2";
                break;
            case R.id.rll_caseClosed:
                setSelectView(tv_caseClosed, v_caseClosed);
                status = "3";
                break;
            case R.id.rll_cancelled:
                setSelectView(tv_cancelled, v_cancelled);
                status = "4";
                break;
        }
        // The closing-type row applies only to closed cases, in step with getCaseList, which adds
        // the type parameter only when status is 3.
        ll_ja.setVisibility("3".equals(status) ? View.VISIBLE : View.GONE);
        getCaseList(false, false);
    }

    /**
     * 初始化View
     */
    private void initView() {
        findViewById(R.id.rll_all).setOnClickListener(this);
        tv_judge = (TextView) findViewById(R.id.tv_judge);
        tv_all = (TextView) findViewById(R.id.tv_all);
        v_all = findViewById(R.id.v_all);
        ll_ja = (LinearLayout) findViewById(R.id.ll_ja);
        tv_pjNo = (TextView) findViewById(R.id.tv_pjNo);
        tv_tjNo = (TextView) findViewById(R.id.tv_tjNo);
        tv_csNo = (TextView) findViewById(R.id.tv_csNo);
        tv_qtNo = (TextView) findViewById(R.id.tv_qtNo);
        findViewById(R.id.rll_pendingTrial).setOnClickListener(this);
        tv_pendingTrial = (TextView) findViewById(R.id.tv_pendingTrial);
        v_pendingTrial = findViewById(R.id.v_pendingTrial);
        findViewById(R.id.rll_caseClosed).setOnClickListener(this);
        tv_caseClosed = (TextView) findViewById(R.id.tv_caseClosed);
        v_caseClosed = findViewById(R.id.v_caseClosed);
        findViewById(R.id.rll_cancelled).setOnClickListener(this);
        tv_cancelled = (TextView) findViewById(R.id.tv_cancelled);
        v_cancelled = findViewById(R.id.v_cancelled);
        findViewById(R.id.rll_pj).setOnClickListener(onClickListener);
        tv_pj = (TextView) findViewById(R.id.tv_pj);
        v_pj = findViewById(R.id.v_pj);
        findViewById(R.id.rll_tj).setOnClickListener(onClickListener);
        tv_tj = (TextView) findViewById(R.id.tv_tj);
        v_tj = findViewById(R.id.v_tj);
        findViewById(R.id.rll_cs).setOnClickListener(onClickListener);
        tv_cs = (TextView) findViewById(R.id.tv_cs);
        v_cs = findViewById(R.id.v_cs);
        findViewById(R.id.rll_qt).setOnClickListener(onClickListener);
        tv_qt = (TextView) findViewById(R.id.tv_qt);
        v_qt = findViewById(R.id.v_qt);
        tv_pjNo = (TextView) findViewById(R.id.tv_pjNo);
        tv_tjNo = (TextView) findViewById(R.id.tv_tjNo);
        tv_csNo = (TextView) findViewById(R.id.tv_csNo);
        tv_qtNo = (TextView) findViewById(R.id.tv_qtNo);
        // Preselects the first closing-type tab so the highlight agrees with status1's starting
        // value of 1.
        setSelectView2(tv_pj, v_pj);

        tv_allNo = (TextView) findViewById(R.id.tv_allNo);
        tv_allPT = (TextView) findViewById(R.id.tv_allPT);
        tv_allCl = (TextView) findViewById(R.id.tv_allCl);
        tv_allCd = (TextView) findViewById(R.id.tv_allCd);

        // The highlight starts on the all tab, in line with status starting empty.
        setSelectView(tv_all, v_all);
        ListView lv_mineCase = (ListView) findViewById(R.id.lv_mineCase);
        adapter = new BaseListAdapter<CaseDelivery.DataBean.ListBean>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the ListView offers one and inflates a new row only
                // otherwise.
                View view = convertView;
                if (view == null) {
                    view = inflater.inflate(R.layout.activity_mine_caes_manage_item, null);
                }

                CaseDelivery.DataBean.ListBean caseDelivery = getItem(position);
                TextView tv_caseName = ViewHolder.get(view, R.id.tv_caseName);
                TextView tv_caseCode = ViewHolder.get(view, R.id.tv_caseCode);
                TextView tv_states = ViewHolder.get(view, R.id.tv_states);
                tv_caseName.setText(caseDelivery.getName());
                tv_caseCode.setText(String.format("案号：%s",caseDelivery.getCode()));
                // Maps the case status code to a label and color: 2 pending hearing, 3 closed, 4
                // cancelled. These are the same codes the tabs send as filters.
                int status = caseDelivery.getStatus();
                switch (status) {
                    case 2:
                        tv_states.setText("待开庭");
                        tv_states.setTextColor(ContextCompat.getColor(JudiciaryManageActivity.this, R.color.t37CA57));
                        break;
                    case 3:
                        tv_states.setText("已结案");
                        tv_states.setTextColor(ContextCompat.getColor(JudiciaryManageActivity.this, R.color.t109eff));
                        break;
                    case 4:
                        tv_states.setText("已取消");
                        tv_states.setTextColor(ContextCompat.getColor(JudiciaryManageActivity.this, R.color.tff0000));
                        break;
                }


                return view;
            }
        };
        lv_mineCase.setAdapter(adapter);

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout);
        // Pulling down from the top reloads page 1; pulling up at the bottom requests the next
        // page and appends it. Both show the progress dialog.
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getCaseList(false, true);
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                getCaseList(true, true);
            }
        });
        findViewById(R.id.imv_rl).setOnClickListener(view -> {
            changeYear();
        });

        // Opens the judge picker with the current judge id; the result comes back to
        // onActivityResult under request code 112.
        tv_judge.setOnClickListener(view -> {
            Intent intent = new Intent(this, SelectJudgeActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("string", mJudge);
            intent.putExtra("code", 101);
            startActivityForResult(intent, 112);
        });
        // The judge selector is only shown in supervision mode, matching the judge parameter being
        // sent only when mType is 1.
        tv_judge.setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 选择年
     */
    private void changeYear() {
        // The picker spans 15 years ending now, computed as 15 times 365 days, so leap days are
        // not counted: 15 × 365 × 86,400,000 ms = 473,040,000,000 ms. The 1000L literal keeps the
        // product in long arithmetic, since in int it would overflow.
        TimePickerDialog mDialog = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, l) -> {
                    // The picker returns milliseconds; dividing by 1000 passes seconds as a string
                    // to CommonUtil.getStringTime with a year-only pattern. A pick then reloads
                    // from page 1.
                    mYear = CommonUtil.getStringTime(String.valueOf(l / 1000), "yyyy");
                    getCaseList(false, false);
                })
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("年份选择")
                .setYearText("年")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 365 * 15)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.t1fa4fc))
                .setType(Type.YEAR)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
        mDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 设置选中View
     */
    private void setSelectView(TextView textView, View view) {
        // Clears all four status tabs first, so only one ends up highlighted: the passed text view
        // is selected and its underline gets the accent color, while the others turn white.
        tv_all.setSelected(false);
        tv_pendingTrial.setSelected(false);
        tv_caseClosed.setSelected(false);
        tv_cancelled.setSelected(false);

        v_all.setBackgroundColor(Color.WHITE);
        v_pendingTrial.setBackgroundColor(Color.WHITE);
        v_caseClosed.setBackgroundColor(Color.WHITE);
        v_cancelled.setBackgroundColor(Color.WHITE);

        textView.setSelected(true);
        view.setBackgroundColor(0xff1fa4fc);
    }

    /**
     * 设置选中View
     */
    private void setSelectView2(TextView textView, View view) {
        // Same pattern as setSelectView, for the closing-type row.
        tv_pj.setSelected(false);
        tv_tj.setSelected(false);
        tv_cs.setSelected(false);
        tv_qt.setSelected(false);

        v_pj.setBackgroundColor(Color.WHITE);
        v_tj.setBackgroundColor(Color.WHITE);
        v_cs.setBackgroundColor(Color.WHITE);
        v_qt.setBackgroundColor(Color.WHITE);

        textView.setSelected(true);
        view.setBackgroundColor(0xff1fa4fc);

    }

    /**
     * Handler for the closing-type row: sets status1 and reloads from page 1. Clicks here only
     * change results while status is 3, because the type parameter is sent only then.
     */
    private View.OnClickListener onClickListener = view -> {
        switch (view.getId()) {
            case R.id.rll_pj:
                setSelectView2(tv_pj, v_pj);
                status1 = "1";
                break;
            case R.id.rll_tj:
                setSelectView2(tv_tj, v_tj);
                status1 = "2";
                break;
            case R.id.rll_cs:
                setSelectView2(tv_cs, v_cs);
                status1 = "3";
                break;
            case R.id.rll_qt:
                setSelectView2(tv_qt, v_qt);
                status1 = "4";
                break;
        }
        getCaseList(false, false);
    };

    @Override
    protected void initNoDataView() {
        // Assigns the inherited no-data views used by showNoDataView and by the response handler.
        v_noData = findViewById(R.id.noDataView);
        iv_noData = (ImageView) findViewById(R.id.iv_noData);
        v_noData.setVisibility(View.GONE);
    }

    /**
     * 获取页面数据
     *
     * @param isLoadMore     是否加载更多
     * @param isShowProgress 是否显示请求加载框
     */
    private void getCaseList(boolean isLoadMore, boolean isShowProgress) {
        // A fresh load resets the page counter to 1; load-more keeps the counter that the last
        // successful response advanced.
        if (!isLoadMore) {
            offset = 1;
        }

        // Builds the query from the filter fields as they are at the time of the call; any later
        // filter change needs a new call.
        Map<String, String> map = new HashMap<>();
        map.put("year", mYear);
        map.put("status", status);
        if (mType == 1) {
            map.put("judge", mJudge);
        }
        map.put("page", String.valueOf(offset));
        // The closing type is only sent for closed cases; Objects.equals also tolerates a null
        // status.
        if (Objects.equals("3", status)) map.put("type", status1);
        NetClient.getInstance().getCaseDelivery(mType, map, this, isShowProgress, CaseDelivery.class, new NetClient.ResponseListener<CaseDelivery>() {
            @Override
            public void onResponse(CaseDelivery response) {
                swipyRefreshLayout.setRefreshing(false);
                // Advanced only on success, so after a failure the next bottom pull asks for the
                // same page again. Example: a fresh load requests page 1 and offset becomes 2, so
                // the next pull-up requests page 2.
                offset++;
                if (isLoadMore) {
                    if (response.getData().getList().size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    // A fresh load replaces the list; load-more keeps the existing rows and
                    // appends.
                    list.clear();
                }
                list.addAll(response.getData().getList());
                adapter.notifyDataSetChanged();
                // The empty check uses the whole list, so an empty extra page after earlier rows
                // keeps the list visible and only shows the bottom-reached toast.
                if (list.size() == 0) {
                    showNoDataView(R.mipmap.no_data);
                } else {
                    v_noData.setVisibility(View.GONE);
                }
                // Counts come with every response, including load-more pages, so the badges are
                // redrawn each time.
                setNumber(response.getData().getTimes());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops the refresh spinner and leaves the current list and offset as they were.
                swipyRefreshLayout.setRefreshing(false);
                toast("加载失败");
            }
        });
    }


    /**
     * 显示默认法官（全部）
     */
    private void getJudgeList() {
        tv_judge.setText(Html.fromHtml("<font color='#1f1f1f'>法官：</font><font color= '#109eff'>全部</font>"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick is handled; a cancelled picker leaves the judge filter unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 112:
                    // The picked judge's name goes into the label, and its id becomes the judge
                    // filter before page 1 is reloaded.
                    Datas datas = (Datas) data.getSerializableExtra("datas");
                    tv_judge.setText(Html.fromHtml("<font color='#1f1f1f'>法官：</font>" +
                            "<font color= '#109eff'>" + datas.name + "</font>"));
                    mJudge = datas.id;
                    getCaseList(false, true);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 统计各状态的案件数
     */
    private void setNumber(List<CaseDelivery.DataBean.TimesBean> times) {
        int allNo = 0;
        int pendingTrial = 0; // 2待开庭
        int caseClosed = 0; //  3已结案
        int cancelled = 0;
        int pjNo = 0;
        int tjNo = 0;
        int csNo = 0;
        int qtNo = 0; // 其他

        // Each entry holds a count for one status and closing-type pair, and null entries are
        // skipped. Any status other than 2 or 3 falls to default and counts as cancelled. Only
        // status-3 entries feed the closing-type counts, where types other than 1 to 3 count as
        // other. Example: entries (2, 5), (3, type 1, 4) and (4, 1) give all 10, pending 5, closed
        // 4, cancelled 1, and 4 on the first closing-type tab.
        for (int i = 0; i < times.size(); i++) {
            CaseDelivery.DataBean.TimesBean timesBean = times.get(i);
            if (timesBean == null) continue;

            allNo += timesBean.getTimes();
            switch (timesBean.getCs_status()) {
                case 2:
                    pendingTrial += timesBean.getTimes();
                    break;
                case 3:
                    caseClosed += timesBean.getTimes();
                    break;
                default:
                    cancelled += timesBean.getTimes();
            }

            if (timesBean.getCs_status() == 3) {
                switch (timesBean.getCs_down_type()) {
                    case 1:
                        pjNo += timesBean.getTimes();
                        break;
                    case 2:
                        tjNo += timesBean.getTimes();
                        break;
                    case 3:
                        csNo += timesBean.getTimes();
                        break;
                    default:
                        qtNo += timesBean.getTimes();
                        break;
                }
            }

        }
        // A zero count hides its badge instead of showing 0.
        tv_allNo.setVisibility(allNo == 0 ? View.GONE : View.VISIBLE);
        tv_allNo.setText(String.valueOf(allNo));

        tv_allPT.setVisibility(pendingTrial == 0 ? View.GONE : View.VISIBLE);
        tv_allPT.setText(String.valueOf(pendingTrial));

        tv_allCl.setVisibility(caseClosed == 0 ? View.GONE : View.VISIBLE);
        tv_allCl.setText(String.valueOf(caseClosed));

        tv_allCd.setVisibility(cancelled == 0 ? View.GONE : View.VISIBLE);
        tv_allCd.setText(String.valueOf(cancelled));

        // 根据个数多少 ,修正字体大小
        int length = String.valueOf(allNo).length();
        // The font shrinks by 1.6 per digit of the total: 5 gives size 14.4, 10 gives 12.8, 1000
        // gives 9.6. All four status badges share the size derived from allNo.
        float v = 16 - length * 1.6f;
        tv_allNo.setTextSize(v);
        tv_allPT.setTextSize(v);
        tv_allCl.setTextSize(v);
        tv_allCd.setTextSize(v);


        tv_pjNo.setVisibility(pjNo == 0 ? View.GONE : View.VISIBLE);
        tv_pjNo.setText(String.valueOf(pjNo));

        tv_tjNo.setVisibility(tjNo == 0 ? View.GONE : View.VISIBLE);
        tv_tjNo.setText(String.valueOf(tjNo));

        tv_csNo.setVisibility(csNo == 0 ? View.GONE : View.VISIBLE);
        tv_csNo.setText(String.valueOf(csNo));


        tv_qtNo.setVisibility(qtNo == 0 ? View.GONE : View.VISIBLE);
        tv_qtNo.setText(String.valueOf(qtNo));

        // The closing-type badges are sized from pjNo's digit count only, not from the largest of
        // the four counts.
        length = String.valueOf(pjNo).length();
        v = 16 - length * 1.6f;
        tv_pjNo.setTextSize(v);
        tv_tjNo.setTextSize(v);
        tv_csNo.setTextSize(v);
        tv_qtNo.setTextSize(v);
    }

}
