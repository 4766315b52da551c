package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.bean.JudgmentInfo;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.net.NetClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.home.common.CommonTemplateDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog2;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class JudgeCaseActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_all, tv_pendingTrial, tv_caseClosed, tv_cancelled;
    private View v_all, v_pendingTrial, v_caseClosed, v_cancelled;
    private EditText edt_search;
    private ListView lv_mineCase;

    private BaseListAdapter<Datas> adapter;
    private List<Datas> list = new ArrayList<>();
    private int requestSeq;

    //查询条件
    private String status;//案件状态

    public JudgeCaseActivity() {
        super(R.layout.activity_judge_case);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        status = getIntent().getStringExtra("status");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我的案件");
        initNoDataView();
        if (TextUtils.isEmpty(status)) {
            status = "9";
        }
        initView();
        getJudgeCase(false, true);
    }

    private void initView() {
        findViewById(R.id.rll_all).setOnClickListener(this);
        tv_all = findViewById(R.id.tv_all);
        v_all = findViewById(R.id.v_all);
        findViewById(R.id.rll_pendingTrial).setOnClickListener(this);
        tv_pendingTrial = findViewById(R.id.tv_pendingTrial);
        v_pendingTrial = findViewById(R.id.v_pendingTrial);
        findViewById(R.id.rll_caseClosed).setOnClickListener(this);
        tv_caseClosed = findViewById(R.id.tv_caseClosed);
        v_caseClosed = findViewById(R.id.v_caseClosed);
        findViewById(R.id.rll_cancelled).setOnClickListener(this);
        tv_cancelled = findViewById(R.id.tv_cancelled);
        v_cancelled = findViewById(R.id.v_cancelled);
        setSelectView(tv_all, v_all);
        lv_mineCase = findViewById(R.id.lv_mineCase);
        lv_mineCase.setAdapter(adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_mine_case_judge_item, null);
                }
                Datas datas = (Datas) this.getItem(position);
                TextView tv_caseName = ViewHolder.get(convertView, R.id.tv_caseName);
                TextView tv_caseCode = ViewHolder.get(convertView, R.id.tv_caseCode);
                TextView tv_manageCase = ViewHolder.get(convertView, R.id.tv_manageCase);
                TextView tv_mineDocument = ViewHolder.get(convertView, R.id.tv_mineDocument);
                TextView tv_unpaid = ViewHolder.get(convertView, R.id.tv_unpaid);
                TextView tv_states = ViewHolder.get(convertView, R.id.tv_states);
                LinearLayout ll_time = ViewHolder.get(convertView, R.id.ll_time);
                tv_unpaid.setVisibility(View.GONE);
                tv_caseName.setText(datas.name);
                tv_caseCode.setText("案号：" + datas.code);
                ll_time.setVisibility(View.VISIBLE);
                switch (datas.status) {
                    case 2://待开庭
                        tv_states.setText("待开庭");
                        tv_manageCase.setVisibility(View.VISIBLE);
                        tv_mineDocument.setText("我的文书");
                        tv_manageCase.setText("管理案件");
                        tv_manageCase.setEnabled(true);
                        break;
                    case 3://已结案

                        tv_states.setText("已结案");
                        tv_mineDocument.setText("裁判文书");
                        if (datas.appeal == 0) {
                            tv_manageCase.setText("是否上诉");
                        } else if (datas.appeal == 1) {
                            tv_manageCase.setText("该案件已经上诉");
                            tv_manageCase.setEnabled(false);
                        } else {
                            tv_manageCase.setText("该案件未上诉");
                            tv_manageCase.setEnabled(false);
                        }
                        switch (datas.downType) {
                            //结案方式：(1、判决 2、调解 3、撤诉 4、其他 )
                            case "1":
                                tv_states.setText("已结案(判决)");//判决
                                break;
                            case "2":
                                tv_states.setText("已结案(调解)");//调解
                                break;
                            case "3":
                                tv_states.setText("已结案(撤诉)");//撤诉
                                break;
                            case "4":
                                tv_states.setText("已结案(其他)");//其他
                                break;
                        }
                        break;
                    case 4:
                        tv_manageCase.setVisibility(View.GONE);
                        ll_time.setVisibility(View.GONE);
                        tv_states.setVisibility(View.GONE);
                        tv_unpaid.setVisibility(View.VISIBLE);
                        break;
                }
                tv_mineDocument.setOnClickListener(v -> {
                    switch (datas.status) {
                        case 2:
                            //我的文书
                            Intent intent = new Intent(JudgeCaseActivity.this, SendingDocumentRecordsDetailActivity.class);
                            intent.putExtra("datas", datas);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            break;
                        case 3:
                            //裁判文书
                            getCaseJudgement(datas.id);
                            break;
                    }
                });
                tv_manageCase.setOnClickListener(v -> {
                    if (datas.status == 2) {
                        //管理案件
                        Intent intent = new Intent(JudgeCaseActivity.this, ManageCaseActivity.class);
                        intent.putExtra("datas", datas);
                        startActivity(intent);
                    } else {
                        //是否上诉
                        doAppeal(datas);
                    }
                });
                convertView.findViewById(R.id.ll_).setOnClickListener(v -> {
                    //案件详情
                    Intent intent = new Intent(JudgeCaseActivity.this, JudgeCaseDetailActivity.class);
                    intent.putExtra("datas", datas);
                    startActivity(intent);
                });
                return convertView;
            }
        });
        edt_search = findViewById(R.id.edt_search);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                keywords = editable.toString();
                getJudgeCase(false, false);
            }
        });
        swipyRefreshLayout = findViewById(R.id.swipyRefreshLayout);
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                //刷新
                getJudgeCase(false, true);
            } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                //加载更多
                getJudgeCase(true, true);
            }
        });
    }

    private void getCaseJudgement(String id) {
        NetClient.getInstance().getJudgementInfo(id,
                this, true, JudgmentInfo.class, new NetClient.ResponseListener<JudgmentInfo>() {
                    @Override
                    public void onResponse(JudgmentInfo judgmentInfo) {
                        if (judgmentInfo.getData() == null || judgmentInfo.getData().getText() == null || judgmentInfo.getData().getText().isEmpty()) {
                            toast("暂无裁判文书！");
                        } else {
                            Intent intent = new Intent(JudgeCaseActivity.this, CommonTemplateDetailActivity.class);
                            intent.putExtra("string", judgmentInfo.getData().getText());
                            intent.putExtra("type", 6);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
    }

    private void doAppeal(Datas datas) {
        new TipsDialog2(this, "", "确认后无法修改,请谨慎选择", () -> {
            //同意
            appeal(datas.id, "1");
        }).setmOnDismissListener(() -> {
            //不同意
            appeal(datas.id, "2");
        });
    }

    private void appeal(String id, String status) {
        HttpClient.getInstance().judgeAppeal(id, status, this, false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                getJudgeCase(false, true);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rll_all:
                setSelectView(tv_all, v_all);
                status = "9";
                getJudgeCase(false, true);
                break;
            case R.id.rll_pendingTrial:
                setSelectView(tv_pendingTrial, v_pendingTrial);
                status = "2";
                getJudgeCase(false, true);
                break;
            case R.id.rll_caseClosed:
                setSelectView(tv_caseClosed, v_caseClosed);
                status = "3";
                getJudgeCase(false, true);
                break;
            case R.id.rll_cancelled:
                setSelectView(tv_cancelled, v_cancelled);
                status = "4";
                getJudgeCase(false, true);
                break;
        }
    }

    private void setSelectView(TextView textView, View view) {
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

    @Override
    protected void onResume() {
        if (JiXianCourt.isRefresh) {
            getJudgeCase(false, true);
        }
        super.onResume();
    }

    private void getJudgeCase(boolean isLoadMore, boolean isProgress) {
        if (!isLoadMore) {
            offset = 1;
        }
        final int seq = ++requestSeq;
        final int page = offset;
        HttpClient.getInstance().getJudgeCase(offset, keywords, status, this,
                isProgress, new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean bean) {
                        swipyRefreshLayout.setRefreshing(false);
                        if (seq != requestSeq) {
                            return;
                        }
                        offset = page + 1;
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
                    public void onErrorResponse(VolleyError volleyError) {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
