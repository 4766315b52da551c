/*
 * Shows the signed-in user's court cases as a paged, pull-to-refresh list, filtered by a status
 * code ("9" for all, "0" to "4" for rejected, applied, filed, closed and cancelled), by party view
 * ("" for mine, "accuser" or "accused") and by a typed keyword. Every filter change, pull,
 * evaluation and resume funnels into getUserMineCase, which rebuilds the shared list that the
 * adapter renders. A request counter makes only the newest request's reply change the list. Each
 * row's look and its buttons depend on the case status and the current party view, and the buttons
 * open screens for payment, hearing notices, documents, judgments, resubmission or defendant
 * details.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.autograph.AutographActivity;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.bean.JudgmentInfo;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.model.dto.InfoDto;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.net.NetClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.home.common.CommonTemplateDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.AddDefendantActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.OnlineFilingActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.OnlinePaymentActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.OpenCourtNoticeActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.common.CaseDocumentActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.EvaluationJuryDialog;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.prinevan.jixiancourtandroidapp.util.StrParseUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineCaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Renders the shared list; rows read type and nowTime from the activity when they are drawn,
     * so these must be current before notifyDataSetChanged.
     */
    private BaseListAdapter<Datas> adapter;
    private List<Datas> list = new ArrayList<Datas>();
    /**
     * Status filter code sent to the server; "9" means all, and initView also falls back to it
     * when the intent extra is empty.
     */
    private String status = "9";
    /**
     * Party view sent to the server: "" lists the user's own filings, "accuser" the cases as
     * plaintiff, "accused" the cases as defendant.
     */
    private String type = "";
    private ListView lv_mineCase;

    private TextView tv_status;
    private LinearLayout ll_status;
    private RelativeLayout rll_, rll_mine;
    private TextView menu_all, menu_one, menu_two, menu_three, menu_four, menu_five;
    private TextView tv_mine, tv_plaintiff, tv_defendant;
    private View v_mine, v_plaintiff, v_defendant;
    private EditText edt_text;
    /**
     * Current time in seconds, set at the start of each fetch and compared with court_time to
     * decide whether a hearing time is still ahead.
     */
    private long nowTime;

    /**
     * Accused ids of the current user, replaced by each reply that carries data; the
     * defendant-info button intersects it with a case's own accused ids.
     */
    private List<String> accusedId;
    private String keywords = "";
    /**
     * Incremented for each fetch; a reply whose captured number no longer matches was overtaken by
     * a later request and is ignored.
     */
    private int requestSeq;


    public MineCaseActivity() {
        super(R.layout.activity_mine_case);
    }

    /**
     * Takes the initial party view and status filter from the launching intent; either may be null
     * here.
     */
    @Override
    protected void getData(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        status = getIntent().getStringExtra("status");
    }

    /**
     * Sets the title, defaults an empty status to "9", then prepares the empty-state view and
     * wires the screen.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我的案件");
        if (TextUtils.isEmpty(status))
            status = "9";
        initNoDataView();
        initView();
    }

    /**
     * Binds the filter controls, builds the row adapter, picks the selected party tab from role
     * and type, labels the status button and hooks pull-to-refresh.
     */
    private void initView() {
        ll_status = findViewById(R.id.ll_status);
        ll_status.setVisibility(View.GONE);
        rll_ = findViewById(R.id.rll_);
        rll_.setOnClickListener(MineCaseActivity.this);
        menu_all = findViewById(R.id.menu_all);
        menu_all.setOnClickListener(MineCaseActivity.this);
        menu_one = findViewById(R.id.menu_one);
        menu_one.setOnClickListener(MineCaseActivity.this);
        menu_two = findViewById(R.id.menu_two);
        menu_two.setOnClickListener(MineCaseActivity.this);
        menu_three = findViewById(R.id.menu_three);
        menu_three.setOnClickListener(MineCaseActivity.this);
        menu_four = findViewById(R.id.menu_four);
        menu_four.setOnClickListener(MineCaseActivity.this);
        menu_five = findViewById(R.id.menu_five);
        menu_five.setOnClickListener(MineCaseActivity.this);
        tv_status = findViewById(R.id.tv_status);
        tv_status.setOnClickListener(MineCaseActivity.this);
        rll_mine = findViewById(R.id.rll_mine);
        rll_mine.setOnClickListener(MineCaseActivity.this);
        tv_mine = findViewById(R.id.tv_mine);
        v_mine = findViewById(R.id.v_mine);

        findViewById(R.id.rll_plaintiff).setOnClickListener(MineCaseActivity.this);
        tv_plaintiff = findViewById(R.id.tv_plaintiff);
        v_plaintiff = findViewById(R.id.v_plaintiff);
        findViewById(R.id.rll_defendant).setOnClickListener(MineCaseActivity.this);
        tv_defendant = findViewById(R.id.tv_defendant);
        v_defendant = findViewById(R.id.v_defendant);
        edt_text = findViewById(R.id.edt_text);
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit refetches the first page with the new keyword, so fast typing starts
            // several requests; requestSeq keeps only the last one's reply.
            @Override
            public void afterTextChanged(Editable s) {
                keywords = s.toString();
                getUserMineCase(false, false);
            }
        });
        lv_mineCase = findViewById(R.id.lv_mineCase);
        // Rows are laid out by Datas.status: 0 rejected, 1 applied, 2 filed, 3 closed, 4
        // cancelled.
        adapter = new BaseListAdapter<Datas>(list, MineCaseActivity.this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = null;
                // Recycled rows keep the visibility and text of the row they showed before, which
                // is why several views are reset before the status switch.
                if (convertView == null) {
                    view = inflater.inflate(R.layout.activity_mine_case_user_item, null);
                } else {
                    view = convertView;
                }
                final Datas datas = (Datas) getItem(position);
                final TextView tv_info = ViewHolder.get(view, R.id.tv_info),
                        tv_caseName = ViewHolder.get(view, R.id.tv_caseName),
                        tv_caseCode = ViewHolder.get(view, R.id.tv_caseCode),
                        tv_status = ViewHolder.get(view, R.id.tv_status),
                        tv_time = ViewHolder.get(view, R.id.tv_time),
                        tv_mineDocument = ViewHolder.get(view, R.id.tv_mineDocument);
                final LinearLayout ll_time = ViewHolder.get(view, R.id.ll_time);
                final TextView tv_status1 = ViewHolder.get(view, R.id.tv_status1);
                final ImageView imv_status = ViewHolder.get(view, R.id.imv_status);
                final TextView tv_openTime = ViewHolder.get(view, R.id.tv_openTime);
                // Opening time, supplement-fee button and remaining-time text are hidden first;
                // only the filed branch turns them back on.
                tv_openTime.setVisibility(View.GONE);
                tv_status1.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                tv_caseName.setText(datas.name);
                switch (datas.status) {
                    case 0://已驳回
                        ll_time.setVisibility(View.VISIBLE);
                        imv_status.setImageResource(R.mipmap.yboh);
                        // Rejected cases show the raw case type without the label used for applied
                        // and cancelled cases.
                        tv_caseCode.setText(datas.type);
                        tv_status.setText("查看驳回原因");
                        tv_mineDocument.setText("重新提交");
                        // The resubmit button is hidden in the plaintiff and defendant views, but
                        // role "2" shows it again whatever the view.
                        if ("accuser".equals(type) || "accused".equals(type)) {
                            tv_mineDocument.setVisibility(View.GONE);
                        } else {
                            tv_mineDocument.setVisibility(View.VISIBLE);
                        }
                        if ("2".equals(JiXianCourt.getInstance().getRole())) {
                            tv_mineDocument.setVisibility(View.VISIBLE);
                        }
                        tv_info.setVisibility(TextUtils.equals("accused", type) ? View.VISIBLE : View.GONE);
                        break;
                    case 1://已申请
                        imv_status.setImageResource(R.mipmap.ysq);
                        // For applied cases the time row is shown only in the defendant view.
                        ll_time.setVisibility(TextUtils.equals("accused", type) ? View.VISIBLE : View.GONE);
                        tv_caseCode.setText(String.format("案件类型：%s", datas.type));
                        // A court_time of "0" means no hearing notice yet, so the link text is
                        // left blank.
                        tv_status.setText("0".equals(datas.court_time) ? "" : "查看开庭公告  ");
                        tv_openTime.setVisibility(View.GONE);
                        tv_status1.setVisibility(View.GONE);
                        tv_time.setVisibility(View.GONE);
                        tv_mineDocument.setText("我的文书");
                        tv_mineDocument.setVisibility(View.GONE);
                        tv_info.setVisibility(TextUtils.equals("accused", type) ? View.VISIBLE : View.GONE);
                        break;
                    case 2://已立案
                        imv_status.setImageResource(R.mipmap.yla);
                        ll_time.setVisibility(View.VISIBLE);
                        tv_caseCode.setText("案号：" + datas.code);
                        // The fee-supplement prompt appears only outside the defendant view and
                        // when a deadline is set; a remaining time containing "-" is shown as
                        // expired.
                        if (!"accused".equals(type) && !"0".equals(datas.deadline)) {
                            tv_status1.setVisibility(View.VISIBLE);
                            tv_status1.setText("补缴费用");
                            tv_time.setVisibility(View.VISIBLE);
                            if (CommonUtil.getSurplusTime(datas.deadline).contains("-")) {
                                tv_time.setText("( 已过期)");
                            } else {
                                tv_time.setText("(剩余" + CommonUtil.getSurplusTime(datas.deadline) + ")");
                            }
                        }
                        if ("0".equals(datas.court_time)) {
                            tv_status.setText("");
                            tv_openTime.setVisibility(View.GONE);
                        } else {
                            tv_status.setText("查看开庭公告  ");
                            // court_time is compared with nowTime in seconds; for example a
                            // court_time of 1000 with nowTime 999 still shows the formatted
                            // opening time, while nowTime 1001 hides it.
                            if (nowTime > StrParseUtil.parseLong(datas.court_time)) {
                                tv_openTime.setVisibility(View.GONE);
                            } else {
                                tv_openTime.setVisibility(View.VISIBLE);
                                tv_openTime.setText(CommonUtil.getStringTime(datas.court_time, "yyyy-MM-dd HH:mm") + " 开庭");
                            }

                        }
                        tv_info.setVisibility(TextUtils.equals("accused", type) ? View.VISIBLE : View.GONE);
                        tv_mineDocument.setText("我的文书");
                        tv_mineDocument.setVisibility(View.VISIBLE);
                        break;
                    case 3://已结案
                        imv_status.setImageResource(R.mipmap.yja);
                        ll_time.setVisibility(View.VISIBLE);
                        tv_caseCode.setText("案号：" + datas.code);
                        tv_status.setText("查看裁判文书");
                        if ("accuser".equals(type) && (datas.evaluate == null || datas.evaluate.equals("0"))) {
                            tv_mineDocument.setText("陪审评价");
                            tv_mineDocument.setVisibility(View.GONE);
                        } else {
                            tv_mineDocument.setVisibility(View.GONE);
                        }
                        tv_info.setVisibility(View.GONE);
                        break;
                    case 4://已取消
                        tv_info.setVisibility(View.GONE);
                        imv_status.setImageResource(R.mipmap.yqx);
                        ll_time.setVisibility(View.GONE);
                        tv_caseCode.setText(String.format("案件类型：%s", datas.type));
                        tv_status.setText("");
                        tv_mineDocument.setVisibility(View.GONE);
                        break;
                }

                // Any visible fee-supplement button opens the online payment screen without case
                // data.
                tv_status1.setOnClickListener(v -> {
                    Intent intent = new Intent(MineCaseActivity.this, OnlinePaymentActivity.class);
                    startActivity(intent);
                });
                // The status link acts by case status: rejection reason, hearing notice or
                // judgment text.
                tv_status.setOnClickListener(v -> {
                    switch (datas.status) {
                        case 0://已驳回
                            // Closing the reason dialog clears images 1 to 3 through setNullImage
                            // and finishes this screen.
                            new TipsDialog(MineCaseActivity.this, "驳回原因", datas.reason, () -> {
                                JiXianCourt.getInstance().setNullImage(1);
                                JiXianCourt.getInstance().setNullImage(2);
                                JiXianCourt.getInstance().setNullImage(3);

                                finish();
                            }).show();
                            break;
                        case 1://已申请
                        case 2://已立案
                            // Same "0" rule as in rendering: no notice means a toast instead of
                            // opening the notice screen.
                            if ("0".equals(datas.court_time)) {
                                toast("未添加开庭公告");
                            } else {
                                Intent intent = new Intent(MineCaseActivity.this, OpenCourtNoticeActivity.class);
                                intent.putExtra("id", datas.id);
                                startActivity(intent);
                            }
                            break;
                        case 3://已结案
                            getCaseJudgement(datas.id);
                            break;
                    }
                });
                // The lower button's meaning depends on status: resubmit a rejected filing, list
                // documents of an applied or filed case, or rate the jury of a closed case.
                tv_mineDocument.setOnClickListener(v -> {
                    switch (datas.status) {
                        // Resubmission reopens the filing form with the case id.
                        case 0: {
                            Intent intent = new Intent(MineCaseActivity.this, OnlineFilingActivity.class);
                            intent.putExtra("id", datas.id);
                            startActivity(intent);
                            break;
                        }
                        case 1:
                        case 2: {
                            Intent intent = new Intent(MineCaseActivity.this, CaseDocumentActivity.class);
                            intent.putExtra("id", datas.id);
                            intent.putExtra("type", type);
                            startActivity(intent);
                            break;
                        }
                        // The chosen rating is sent with the case id; a successful send reloads
                        // the first page.
                        case 3:
                            new EvaluationJuryDialog(datas.jury, MineCaseActivity.this, evaluation -> {
                                putEvaluationJury(datas.id, evaluation);
                            }).show();
                            break;
                    }
                });
                // Passes the whole Datas object as an extra, so Datas must be Parcelable or
                // Serializable.
                view.findViewById(R.id.ll_details).setOnClickListener(v -> {
                    Intent intent = new Intent(MineCaseActivity.this, CaseDetailActivity.class);
                    intent.putExtra("datas", datas);
                    intent.putExtra("type", type);
                    startActivity(intent);
                });

                // Opens the defendant form for the accused entry this user holds in the case, with
                // request code 105.
                tv_info.setOnClickListener(v -> {
                    InfoDto infoDto = new InfoDto();
                    // datas.accusedId is a comma-separated list; for example "12,15" against
                    // accusedId [15, 20] leaves [15], and "15" is sent as the info id.
                    List<String> ids = Arrays.asList(datas.accusedId.split(","));
                    // the accused ids of this case that belong to the current user
                    List<String> matched = new ArrayList<>(accusedId);
                    matched.retainAll(ids);
                    infoDto.id = matched.get(0);
                    Intent intent = new Intent(MineCaseActivity.this, AddDefendantActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("info", infoDto);
                    intent.putExtra("status", "被告");
                    startActivityForResult(intent, 105);
                });
                return view;
            }
        };
        lv_mineCase.setAdapter(adapter);
        // Role "2" has no "mine" tab and defaults an empty view to plaintiff; the type checks
        // below then choose the highlighted tab, so a role "2" user launched with "accused" sees
        // the defendant tab.
        if (JiXianCourt.getInstance().getRole().equals("2")) {
            rll_mine.setVisibility(View.GONE);
            if (TextUtils.isEmpty(type))
                type = "accuser";
            setSelectView(tv_plaintiff, v_plaintiff);
        } else {
            rll_mine.setVisibility(View.VISIBLE);
            setSelectView(tv_mine, v_mine);
        }
        if ("accuser".equals(type)) {
            setSelectView(tv_plaintiff, v_plaintiff);
        } else if ("accused".equals(type)) {
            setSelectView(tv_defendant, v_defendant);
        } else
            setSelectView(tv_mine, v_mine);
        // Labels the status button from the code; an unknown code leaves the label unchanged.
        switch (status) {
            case "9":
                tv_status.setText("全部");
                break;
            case "0":
                tv_status.setText("已驳回");
                break;
            case "1":
                tv_status.setText("已申请");
                break;
            case "2":
                tv_status.setText("已立案");
                break;
            case "3":
                tv_status.setText("已结案");
                break;
            case "4":
                tv_status.setText("已取消");
                break;
        }
        swipyRefreshLayout = findViewById(R.id.swipyRefreshLayout);
        // Pulling down reloads from the first page; pulling up appends the next page.
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getUserMineCase(false, true);
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                getUserMineCase(true, true);
            }
        });

    }

    /**
     * Sends the jury rating for a closed case and refetches the first page on success so the row
     * reflects the rating.
     */
    private void putEvaluationJury(String id, String evaluation) {
        HttpClient.getInstance().putEvaluationJury(id, evaluation, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                getUserMineCase(false, true);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Clears the selected state and underline of all three party tabs, then marks only the given
     * tab and its underline.
     */
    private void setSelectView(TextView textView, View view) {
        tv_mine.setSelected(false);
        tv_plaintiff.setSelected(false);
        tv_defendant.setSelected(false);
        v_mine.setBackgroundColor(Color.WHITE);
        v_plaintiff.setBackgroundColor(Color.WHITE);
        v_defendant.setBackgroundColor(Color.WHITE);
        textView.setSelected(true);
        view.setBackgroundColor(0xFF1FA4FC);
    }


    /**
     * isMore appends the next page instead of replacing the list; flag is passed through to
     * HttpClient as it stands.
     */
    private void getUserMineCase(boolean isMore, boolean flag) {
        nowTime = System.currentTimeMillis() / 1000;
        // The page before the call is saved so a failed request can restore it; for example with
        // offset 3 a refresh asks for page 1 and, if it fails, offset returns to 3.
        final int lastOffset = offset;
        if (!isMore) {
            offset = 1;
        }
        // The number for this request is captured so its reply can be compared with the latest
        // requestSeq.
        final int seq = ++requestSeq;
        HttpClient.getInstance().getUserMineCase(offset, status, type, keywords, MineCaseActivity.this, flag, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // The refresh indicator is stopped even for a stale reply, before the sequence
                // check.
                swipyRefreshLayout.setRefreshing(false);
                if (seq != requestSeq) {
                    return;
                }
                // Only accepted replies advance offset, so after a first-page load offset is 2 and
                // the next pull-up asks for page 2.
                offset++;
                if (isMore) {
                    if (bean.datas == null || bean.datas.size() == 0) {
                        toast("已经拉到最底啦");
                    } else {
                        toast("已加载更多");
                    }
                } else {
                    // A fresh load replaces the list; a load-more keeps it and toasts whether
                    // anything came back.
                    list.clear();
                }
                if (bean.datas != null) {
                    list.addAll(bean.datas);
                    // accusedId is replaced only when the reply has data, so an empty page keeps
                    // the previous ids.
                    accusedId = bean.accusedid;
                }

                adapter.notifyDataSetChanged();
                // The empty-state image shows only when the whole list is empty, not when a
                // load-more page is empty.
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

    /**
     * Fetches the judgment text for a closed case and shows it, asks the user to sign first, or
     * reports there is none.
     */
    private void getCaseJudgement(String id) {
        NetClient.getInstance().getJudgementInfo(id, MineCaseActivity.this, true, JudgmentInfo.class, new NetClient.ResponseListener<JudgmentInfo>() {
            @Override
            public void onResponse(JudgmentInfo response) {
                // The "user_forbidden" code sends the user to the signature screen with this case
                // id and type 1 instead of showing text.
                if (TextUtils.equals("user_forbidden", response.getCode())) {
                    //提醒用户去签名认证
                    Intent intent = new Intent(MineCaseActivity.this, AutographActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else if (response.getData() == null || response.getData().getText() == null || response.getData().getText().isEmpty()) {
                    toast("暂无裁判文书！");
                } else {
                    Intent intent = new Intent(MineCaseActivity.this, CommonTemplateDetailActivity.class);
                    intent.putExtra("string", response.getData().getText());
                    intent.putExtra("type", 6);
                    startActivity(intent);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Reloads the first page every time the screen comes to the front, including the first start,
     * so changes made in screens opened from rows show on return.
     */
    @Override
    protected void onResume() {
        getUserMineCase(false, true);
        super.onResume();
    }

    /**
     * Status menu items set the filter code and label, reload the first page and close the menu;
     * party tabs set type, highlight the tab and reload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_all:
                status = "9";
                tv_status.setText("全部");
                getUserMineCase(false, true);
                ll_status.setVisibility(View.GONE);
                rll_.setVisibility(View.GONE);
                break;
            case R.id.menu_one:
                status = "0";
                tv_status.setText("已驳回");
                getUserMineCase(false, true);
                ll_status.setVisibility(View.GONE);
                rll_.setVisibility(View.GONE);
                break;
            case R.id.menu_two:
                status = "1";
                tv_status.setText("已申请");
                getUserMineCase(false, true);
                ll_status.setVisibility(View.GONE);
                rll_.setVisibility(View.GONE);
                break;
            case R.id.menu_three:
                status = "2";
                tv_status.setText("已立案");
                getUserMineCase(false, true);
                ll_status.setVisibility(View.GONE);
                rll_.setVisibility(View.GONE);
                break;
            case R.id.menu_four:
                status = "3";
                tv_status.setText("已结案");
                getUserMineCase(false, true);
                ll_status.setVisibility(View.GONE);
                rll_.setVisibility(View.GONE);
                break;
            case R.id.menu_five:
                status = "4";
                tv_status.setText("已取消");
                getUserMineCase(false, true);
                ll_status.setVisibility(View.GONE);
                rll_.setVisibility(View.GONE);
                break;
            case R.id.rll_mine:
                setSelectView(tv_mine, v_mine);
                type = "";
                getUserMineCase(false, true);
                break;
            case R.id.rll_plaintiff:
                setSelectView(tv_plaintiff, v_plaintiff);
                type = "accuser";
                getUserMineCase(false, true);
                break;
            case R.id.rll_defendant:
                setSelectView(tv_defendant, v_defendant);
                type = "accused";
                getUserMineCase(false, true);
                break;
            // The status button toggles the menu and rll_ together, so both are always shown or
            // hidden as a pair.
            case R.id.tv_status:
                if (ll_status.getVisibility() == View.VISIBLE) {
                    ll_status.setVisibility(View.GONE);
                    rll_.setVisibility(View.GONE);
                } else {
                    ll_status.setVisibility(View.VISIBLE);
                    rll_.setVisibility(View.VISIBLE);
                }
                break;
            // Tapping rll_ only closes an open menu and never opens it.
            case R.id.rll_:
                if (ll_status.getVisibility() == View.VISIBLE) {
                    ll_status.setVisibility(View.GONE);
                    rll_.setVisibility(View.GONE);
                }
                break;
        }
    }
}
