/*
 * Shows the document-sending records of one case, split into plaintiff, defendant and third-party
 * tabs, with a line naming every recipient and role. getData reads the case and a type flag from
 * the intent. initView builds the list and header, selects the plaintiff tab and then starts the
 * first load. Every load goes through getJudgeSendingDocumentList. Its callback checks which tab
 * is selected when the response arrives and fills the shared list from the matching array. Tab
 * clicks change the selection before reloading, and onResume reloads while JiXianCourt.isRefresh
 * is set.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.model.dto.InfoDto;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.AddDefendantActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SendingDocumentRecordsDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_caseName, tv_caseCode, tv_causeAction, tv_judge, tv_plaintiff, tv_defendant, tv_thirdParty,tv_sending;
    private View v_plaintiff, v_defendant, v_thirdParty;
    private ListView lv_;
    private BaseListAdapter<Data> adapter;
    private List<Data> list = new ArrayList<>();
    /**
     * The case passed in as the "datas" extra. Its id keys every request, its fields fill the
     * header, and it is forwarded to the record detail screen.
     */
    private Datas datas;
    /**
     * When this is 1, the case id is sent as the accuser id. Any other value sends it as the
     * accused id, including the default 0 used when the extra is missing.
     */
    private int type;

    public SendingDocumentRecordsDetailActivity() {
        super(R.layout.activity_sending_document_records_detail);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // The intent must carry "datas", because later code reads datas.id and its fields without
        // a null check.
        datas = (Datas) getIntent().getSerializableExtra("datas");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("发送文书记录");
        initNoDataView();
        // The views, the adapter and the plaintiff selection must exist before the request, since
        // the response callback reads them.
        initView();
        // With type 1 the call is made as (id, ""), and otherwise as ("", id). The same choice is
        // repeated for every reload.
        if (1 == type) {
            getJudgeSendingDocumentList(datas.id, "", true);
        } else {
            getJudgeSendingDocumentList("", datas.id, true);
        }
    }

    private void initView() {
        lv_ = (ListView) this.findViewById(R.id.lv_);
        // The adapter is kept in a field so both response callbacks can notify it after changing
        // the shared list.
        lv_.setAdapter(adapter = new BaseListAdapter<Data>(list, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when the ListView offers no recycled view. A recycled row
                // is rebound completely below.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.activity_case_send_situation_detail_item, null);
                }
                Data data = getItem(position);
                TextView tv_name = ViewHolder.get(convertView, R.id.tv_name),
                        tv_caseCode = ViewHolder.get(convertView, R.id.tv_caseCode),
                        tv_status = ViewHolder.get(convertView, R.id.tv_status),
                        tv_time = ViewHolder.get(convertView, R.id.tv_time);

                tv_name.setText(data.title);
                tv_caseCode.setText("案号：" + data.code);
                // Only status 1 shows "已送达" in green. Every other value, 0 included, shows "未送达"
                // in red.
                if (data.status == 1) {
                    tv_status.setText("已送达");
                    tv_status.setTextColor(0xFF02AC60);
                } else {
                    tv_status.setText("未送达");
                    tv_status.setTextColor(0xFFff0000);
                }
                tv_time.setText(CommonUtil.getStringTime(data.create_time, "yyyy-MM-dd HH:mm"));
                // The listener is set again on every bind, so a recycled row always opens the
                // record it currently shows. The detail screen gets both this record and the whole
                // case.
                convertView.setOnClickListener(v -> {
                    Intent intent = new Intent(SendingDocumentRecordsDetailActivity.this, SendingDocumentDetailActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("datas", SendingDocumentRecordsDetailActivity.this.datas);
                    startActivity(intent);
                });

                return convertView;
            }
        });
        tv_caseName = (TextView) findViewById(R.id.tv_caseName);
        tv_caseCode = (TextView) findViewById(R.id.tv_caseCode);
        tv_causeAction = (TextView) findViewById(R.id.tv_causeAction);
        tv_judge = (TextView) findViewById(R.id.tv_judge);
        tv_sending = (TextView) findViewById(R.id.tv_sending);
        tv_plaintiff = (TextView) findViewById(R.id.tv_plaintiff);
        tv_defendant = (TextView) findViewById(R.id.tv_defendant);
        tv_thirdParty = (TextView) findViewById(R.id.tv_thirdParty);
        v_plaintiff = findViewById(R.id.v_plaintiff);
        v_defendant = findViewById(R.id.v_defendant);
        v_thirdParty = findViewById(R.id.v_thirdParty);

        // All four views send their clicks to onClick, which tells them apart by view id.
        findViewById(R.id.rll_plaintiff).setOnClickListener(this);
        findViewById(R.id.rll_defendant).setOnClickListener(this);
        findViewById(R.id.rll_thirdParty).setOnClickListener(this);
        findViewById(R.id.imv_add).setOnClickListener(this);

        /*** 设置原告选中状态 */
        setSelectView(tv_plaintiff, v_plaintiff);
        // The header is filled from the intent data alone and needs no network result.
        setViewData();
    }

    private void setViewData() {
        // TextUtils.isEmpty is true for both null and "", so either value falls back to case_name.
        if (TextUtils.isEmpty(datas.name))
            tv_caseName.setText(datas.case_name);
        else
            tv_caseName.setText(datas.name);
        tv_caseCode.setText("案号：" + datas.code);
        tv_causeAction.setText(datas.type);
        tv_judge.setText(datas.judge);
    }

    /**
     * Clears all three tabs and underlines, then marks one of them. Afterwards exactly one tab is
     * selected, which the response callback relies on to choose its array.
     */
    private void setSelectView(TextView view, View v) {
        tv_plaintiff.setSelected(false);
        tv_defendant.setSelected(false);
        tv_thirdParty.setSelected(false);
        v_plaintiff.setBackgroundColor(0xffffffff);
        v_defendant.setBackgroundColor(0xffffffff);
        v_thirdParty.setBackgroundColor(0xffffffff);
        view.setSelected(true);
        v.setBackgroundColor(0xff1fa4fc);
    }

    /*** 获取发送文书列表 */
    private void getJudgeSendingDocumentList(String accuser_id, String accused_id, boolean type) {
        //角色(1:原告2:被告3:第三人4:其他 5:补充受送达人信息)
        String role_type = "";
        // Objects.equals tolerates a null role. A role of "1" sends "4", a role of "5" sends "5",
        // and any other role sends an empty role_type.
        if (Objects.equals(JiXianCourt.getInstance().getNewRole(), "1")) {
            role_type = "4";
        }
        if (Objects.equals(JiXianCourt.getInstance().getNewRole(), "5")) {
            role_type = "5";
        }
        HttpClient.getInstance().getJudgeSendingDocumentList(accuser_id, accused_id, role_type, this, type, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // The list is cleared before adding, so it holds only the selected tab's records.
                // The tab is read when the response arrives, not when the request was sent.
                list.clear();
                if (tv_defendant.isSelected())
                    list.addAll(bean.data.accused);
                else if (tv_plaintiff.isSelected())
                    list.addAll(bean.data.accuser);
                else if (tv_thirdParty.isSelected())
                    list.addAll(bean.data.other);

                // An empty result shows the no-data image. Otherwise that image is hidden again,
                // in case an earlier load had shown it.
                if (list.size() == 0)
                    showNoDataView(R.mipmap.no_data);
                else v_noData.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();


                // Builds a comma-separated list of "name(role)". For example, users A with role 2
                // and B with role 7 give "A(被告),B(证人)".
                String sending = "";
                for (InfoDto dto : bean.data.users) {
                    // Role 1, or any value outside 2 to 10, keeps this default label.
                    String s1 = "原告";
                    switch (dto.role) {
                        case 2:
                            s1 = "被告";
                            break;
                        case 3:
                            s1 = "第三人";
                            break;
                        case 4:
                            s1 = "其他";
                            break;
                        case 5:
                            s1 = "补充受送达人信息";
                            break;
                        case 6:
                            s1 = "委托诉讼代理人";
                            break;
                        case 7:
                            s1 = "证人";
                            break;
                        case 8:
                            s1 = "鉴定人";
                            break;
                        case 9:
                            s1 = "勘验";
                            break;
                        case 10:
                            s1 = "翻译人员";
                            break;
                    }
                    // The first entry has no leading comma, and each later entry is prefixed with
                    // one.
                    if (TextUtils.isEmpty(sending)) {
                        sending = String.format("%s(%s)", dto.name, s1);
                    } else {
                        sending = sending + "," + String.format("%s(%s)", dto.name, s1);
                    }
                }
                // When users is empty, the line is set to "" and so clears any earlier text.
                tv_sending.setText(sending);
            }

            // On error the list is cleared, so it never shows records of another tab, and the
            // failure is reported.
            @Override
            public void onErrorResponse(VolleyError error) {
                list.clear();
                adapter.notifyDataSetChanged();
                showNoDataView(R.mipmap.no_data);
                Toast.makeText(SendingDocumentRecordsDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        // The flag is read but not reset here. The reload keeps whichever tab is currently
        // selected.
        if (JiXianCourt.isRefresh) {
            if (1 == type) {
                getJudgeSendingDocumentList(datas.id, "", true);
            } else {
                getJudgeSendingDocumentList("", datas.id, true);
            }
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each tab case changes the selection first and then reloads. The request is the same for
        // all three tabs, and only the selection decides which array is shown.
        switch (v.getId()) {
            case R.id.rll_plaintiff:
                setSelectView(tv_plaintiff, v_plaintiff);
                if (1 == type) {
                    getJudgeSendingDocumentList(datas.id, "", true);
                } else {
                    getJudgeSendingDocumentList("", datas.id, true);
                }
                break;
            case R.id.rll_defendant:
                setSelectView(tv_defendant, v_defendant);
                if (1 == type) {
                    getJudgeSendingDocumentList(datas.id, "", true);
                } else {
                    getJudgeSendingDocumentList("", datas.id, true);
                }
                break;
            case R.id.rll_thirdParty:
                setSelectView(tv_thirdParty, v_thirdParty);
                if (1 == type) {
                    getJudgeSendingDocumentList(datas.id, "", true);
                } else {
                    getJudgeSendingDocumentList("", datas.id, true);
                }
                break;
            case R.id.imv_add:    // 添加
                // Opens the add screen with the case id. The result comes back under request code
                // 105.
                Intent intent = new Intent(this, AddDefendantActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("code", 0);
                intent.putExtra("id", datas.id);
                startActivityForResult(intent, 105);
                break;
        }
    }
}
