/*
 * Shows one case passed in through the launching Intent and lets the user take it on as agent.
 * getData stores the Serializable "data" extra. initView binds the views and fills them from that
 * record through setViewData, and each plaintiff or defendant row is filled by setItemView. The
 * agent button sends the case's auth_code through putAgentCase, and the screen closes once the
 * server answers with success.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.lawyer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseImageAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.view.GridViewForScrollView;
import com.prinevan.jixiancourtandroidapp.ui.view.ListViewForScrollView;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

public class AgentCaseActivity extends BaseActivity {

    /**
     * Case record read from the Intent, which every other method reads. getData must have stored
     * it before initView runs, or setViewData and the click handler fail on a null.
     */
    private Data data;

    private TextView tv_courtName;

    private TextView tv_caseCode;

    private TextView tv_caseName;

    private ListViewForScrollView lv_plaintiff;

    private ListViewForScrollView lv_defendant;

    private TextView tv_inviteCode;

    private TextView tv_caseTarget;

    private TextView tv_litigationRequest;

    private TextView tv_factsReasons;

    private GridViewForScrollView gv_indictment;

    public AgentCaseActivity() {
        super(R.layout.activity_agent_case);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        data = (Data) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("代理案件");
        initView();
    }

    private void initView() {
        tv_courtName = findViewById(R.id.tv_courtName);
        tv_caseCode = findViewById(R.id.tv_caseCode);
        tv_caseName = findViewById(R.id.tv_caseName);
        lv_plaintiff = findViewById(R.id.lv_plaintiff);
        lv_defendant = findViewById(R.id.lv_defendant);
        tv_inviteCode = findViewById(R.id.tv_inviteCode);
        tv_caseTarget = findViewById(R.id.tv_caseTarget);
        tv_litigationRequest = findViewById(R.id.tv_litigationRequest);
        tv_factsReasons = findViewById(R.id.tv_factsReasons);
        gv_indictment = findViewById(R.id.gv_indictment);
        // Three images per row for the indictment grid; the per-party material grids in
        // setItemView use the same count.
        gv_indictment.setNumColumns(3);

        // The handler reads data.auth_code at click time, so it sends whatever record the field
        // holds at that moment.
        findViewById(R.id.btn_agentCase).setOnClickListener(v -> {
            putAgentCase(data.auth_code);
        });

        setViewData(data);
    }

    /**
     * Fills the header text fields straight from the record and builds two list adapters, one over
     * data.accuser for plaintiffs and one over data.accused for defendants. Both share setItemView
     * and differ only in the row layout they inflate.
     */
    private void setViewData(Data data) {
        tv_courtName.setText(data.court);
        tv_caseCode.setText(String.format("案号：%s",data.code));
        // The invite code view is cleared rather than filled from the record.
        tv_inviteCode.setText("");
        tv_caseName.setText(data.name);
        lv_plaintiff.setAdapter(new BaseListAdapter<Data>(data.accuser, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when the list has no recycled view to reuse. setItemView
                // runs on every call, so a reused row is refilled with the item now at that
                // position.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.case_plaintiff_item, null);
                }
                setItemView((Data) getItem(position), convertView);
                return convertView;
            }
        });
        lv_defendant.setAdapter(new BaseListAdapter<Data>(data.accused, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.case_defendant_item, null);
                }
                setItemView((Data) getItem(position), convertView);
                return convertView;
            }
        });
        tv_caseTarget.setText(data.subject);
        tv_litigationRequest.setText(data.claim);
        tv_factsReasons.setText(data.fact);
        // The indictment field is turned into an image list by CommonUtil.getImageList and shown
        // in the three-column grid.
        gv_indictment.setAdapter(new BaseImageAdapter(CommonUtil.getImageList(data.indictment,-1),this));
    }

    /**
     * Fills one party row. It looks up each field in the row view, writes the party's values
     * through CommonUtil.setTextContent, adjusts visibility by party type, then binds the row's
     * own material image grid from data.reference.
     */
    private void setItemView(Data data, View view) {
        EditText edt_name = view.findViewById(R.id.edt_name);
        // Moves the cursor to the end of the name whenever focus changes, both on gaining and on
        // losing it.
        edt_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edt_name.setSelection(edt_name.getText().toString().length());
            }
        });
        TextView tv_type = view.findViewById(R.id.tv_type);
        EditText edt_sex = view.findViewById(R.id.edt_sex);
        EditText edt_birthday = view.findViewById(R.id.edt_birthday);
        EditText edt_nation = view.findViewById(R.id.edt_nation);
        EditText edt_job = view.findViewById(R.id.edt_job);
        EditText edt_position = view.findViewById(R.id.edt_position);
        EditText edt_domicile = view.findViewById(R.id.edt_domicile);
        EditText edt_localeAddress = view.findViewById(R.id.edt_localeAddress);
        EditText edt_phone = view.findViewById(R.id.edt_phone);
        EditText edt_idCard = view.findViewById(R.id.edt_idCard);
        EditText edt_landline = view.findViewById(R.id.edt_landline);

        edt_name.setText(CommonUtil.setTextContent("", "979797", data.name));
        // The type label is the text from CommonUtil.getTypeStr wrapped in parentheses, so a
        // returned X shows as "(X)".
        tv_type.setText(String.format("(%s)", CommonUtil.getTypeStr(data.userType)));
        edt_sex.setText(CommonUtil.setTextContent("", "979797", CommonUtil.getSexStr(data.sex)));
        edt_nation.setText(CommonUtil.setTextContent("", "979797", data.nation));
        edt_job.setText(CommonUtil.setTextContent("", "979797", data.job));
        edt_position.setText(CommonUtil.setTextContent("", "979797", data.position));
        edt_domicile.setText(CommonUtil.setTextContent("", "979797", data.domicile));
        edt_localeAddress.setText(CommonUtil.setTextContent("", "979797", data.locale_address));
        edt_idCard.setText(CommonUtil.setTextContent("", "979797", data.ID_code));
        edt_phone.setText(CommonUtil.setTextContent("", "979797", data.phone));
        edt_landline.setText(CommonUtil.setTextContent("", "979797", data.landline));

        // Maps the userType string to a small code: "1" gives 0, "2" gives 1, "3" gives 2. Any
        // other value keeps -1, which matches no case below, so the row's visibility is left as
        // inflated. A null userType throws in this switch, since Java cannot switch on a null
        // String.
        int case_code = -1;
        switch (data.userType) {
            case "1":
                case_code = 0;
                break;
            case "2":
                case_code = 1;
                break;
            case "3":
                case_code = 2;
                break;
        }
        // Type 0 shows ll_role1 and type 2 hides it. Type 1 leaves it as it is and hides the landline
        // field when there is no landline.
        switch (case_code) {
            case 0:
                view.findViewById(R.id.ll_role1).setVisibility(View.VISIBLE);
                break;
            case 1:
                // With a landline the text is written again as above; without one the field is
                // removed from the layout with GONE rather than left blank.
                if (!TextUtils.isEmpty(data.landline)) {
                    edt_landline.setText(CommonUtil.setTextContent("", "979797", data.landline));
                } else {
                    edt_landline.setVisibility(View.GONE);
                }
                break;
            case 2:
                view.findViewById(R.id.ll_role1).setVisibility(View.GONE);
                break;
        }

        GridViewForScrollView gv_material = view.findViewById(R.id.gv_material);
        gv_material.setNumColumns(3);
        gv_material.setAdapter(new BaseImageAdapter(CommonUtil.getImageList(data.reference, -1), this));
    }

    /**
     * Sends the auth code to the server through HttpClient.putAgentCase. On success it shows a
     * toast and finishes the activity.
     */
    private void putAgentCase(String auth_code) {
        HttpClient.getInstance().putAgentCase(auth_code, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                toast("代理成功");
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

}
