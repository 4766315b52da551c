/*
 * Builds an internal request from a title, a department, a request type and body text, and shows
 * the approval chain for the chosen type. Selections cascade. Departments load when the screen
 * starts. Picking a department loads its request types and clears any earlier type and workflow.
 * Picking a type loads that type's workflow and draws it. Each lookup replaces its list when the
 * server answers, so each dialog reads whatever has arrived so far. Submission checks the visible
 * fields, disables the button while the request is in flight, and closes the screen on success.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.view.CourtTypeDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddInternalRequestActivity extends BaseActivity implements View.OnClickListener {
    private EditText edt_title;
    private TextView tv_department;
    private TextView tv_type;
    private Button btn_sure;
    private EditText edt_content;
    private List<Datas> departmentList = new ArrayList<>(); //部门列表
    private List<Datas> requestTypeList = new ArrayList<>(); //请示类型列表
    private List<Datas> workflowList = new ArrayList<>(); //审批流程
    /**
     * Set whenever a type is picked and not reset on a department change. The cleared type label
     * still blocks submission until a new pick overwrites this value.
     */
    private String requestTypeId;

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    public AddInternalRequestActivity() {
        super(R.layout.activity_add_internal_request);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("内部请示");
        initView();
        // Loaded without waiting. The department row refuses to open until departmentList is
        // filled.
        getDepartment();
    }

    private void initView() {
        edt_title = findViewById(R.id.edt_title);
        CommonUtil.setEditViewLimit(edt_title, 15);
        findViewById(R.id.ll_selectDepartment).setOnClickListener(this);
        findViewById(R.id.ll_selectType).setOnClickListener(this);
        tv_department = findViewById(R.id.tv_department);
        tv_type = findViewById(R.id.tv_type);
        edt_content = findViewById(R.id.edt_content);
        btn_sure = findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
    }

    private void getDepartment() {
        HttpClient.getInstance().getDepartment(this, false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                departmentList.clear();
                departmentList.addAll(bean.datas);
            }

            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
    }

    /**
     * Runs after a department pick. Until it answers, requestTypeList is empty and the type row
     * shows the no-types toast.
     */
    private void getRequestType(String departmentId) {
        HttpClient.getInstance().getRequestType(departmentId, this, false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                requestTypeList.clear();
                requestTypeList.addAll(bean.datas);
            }

            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
    }


    private void getWorkflow(String type) {
        HttpClient.getInstance().getWorkflow(type, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                workflowList.clear();
                workflowList.addAll(bean.datas);
                // Drawn only after the reply arrives, replacing any chain already shown.
                setWorkflowView(workflowList);
            }

            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
    }

    private void setWorkflowView(List<Datas> list) {
        LinearLayout ll_workflow = findViewById(R.id.ll_workflow);
        // Clearing first means an empty list, as passed after a department change, simply removes
        // the old chain.
        ll_workflow.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final View itemView = LayoutInflater.from(this).inflate(R.layout.h_workflow_item, null);
            CircleImageView cimv_attendeeAvatar = (CircleImageView) ViewHolder.get(itemView, R.id.cimv_attendeeAvatar);
            TextView tv_attendeeAvatar = (TextView) ViewHolder.get(itemView, R.id.tv_attendeeAvatar);
            TextView tv_name = (TextView) ViewHolder.get(itemView, R.id.tv_name);
            View v_ = ViewHolder.get(itemView, R.id.v_);
            // The connector view v_ is hidden on the last step so the chain does not trail past
            // its end.
            if (i == list.size() - 1) {
                v_.setVisibility(View.GONE);
            } else {
                v_.setVisibility(View.VISIBLE);
            }
            // With no avatar URL, a text badge shows the last two characters of the name. For
            // example, a three-character name shows its final two, and names of two characters or
            // fewer show whole.
            if (TextUtils.isEmpty(list.get(i).avatar)) {
                cimv_attendeeAvatar.setVisibility(View.GONE);
                tv_attendeeAvatar.setVisibility(View.VISIBLE);
                if (list.get(i).name.length() > 2) {
                    tv_attendeeAvatar.setText(list.get(i).name.substring(list.get(i).name.length() - 2));
                } else {
                    tv_attendeeAvatar.setText(list.get(i).name);
                }
            } else {
                cimv_attendeeAvatar.setVisibility(View.VISIBLE);
                tv_attendeeAvatar.setVisibility(View.GONE);
                JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + list.get(i).avatar, cimv_attendeeAvatar, R.mipmap.logo);
            }
            // The name label follows the same last-two-characters rule as the badge.
            if (list.get(i).name.length() > 2) {
                tv_name.setText(list.get(i).name.substring(list.get(i).name.length() - 2));
            } else {
                tv_name.setText(list.get(i).name);
            }
            ll_workflow.addView(itemView);
        }
        // With no steps there is no content to prefill, and reading index 0 would fail.
        if (list.isEmpty()) {
            return;
        }
        // The first step's content, when present, replaces whatever is in the body field, so
        // picking a type can overwrite text the user typed.
        String content = list.get(0).content;
        if (content != null && !content.isEmpty()) {
            edt_content.setText(content);
        }
    }

    private void postAddInternalRequest() {
        if (TextUtils.isEmpty(edt_title.getText().toString().trim())) {
            toast("标题不能为空");
            return;
        }
        // Department and type are checked through their labels. The department handler clears the
        // type label, so a type must be picked again after changing department.
        if (TextUtils.isEmpty(tv_department.getText().toString())) {
            toast("请选择部门");
            return;
        }
        if (TextUtils.isEmpty(tv_type.getText().toString())) {
            toast("请选择请示类型");
            return;
        }
        if (TextUtils.isEmpty(edt_content.getText().toString().trim())) {
            toast("内容不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("title", edt_title.getText().toString());
        params.put("text", edt_content.getText().toString());
        // The type label and requestTypeId are set together by the type picker, so this is
        // non-null once the label check passes.
        params.put("type", requestTypeId);
        // Disabled to stop repeat submissions while waiting. Only the error path re-enables it,
        // because success closes the screen.
        btn_sure.setEnabled(false);
        HttpClient.getInstance().postAddInternalRequest(params, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                btn_sure.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                postAddInternalRequest();
                break;
            case R.id.ll_selectDepartment:
                if (departmentList.size() == 0) {
                    toast("正在获取部门");
                    return;
                }
                new CourtTypeDialog(this, departmentList, new CourtTypeDialog.OnCustomListener() {
                    @Override
                    public void onCustomListener(Datas datas) {
                        // A new department resets everything that depends on it: loaded types, the
                        // type label and the drawn workflow.
                        requestTypeList.clear();
                        // Departments carry det_id and det_title, while request types use id and
                        // name.
                        getRequestType(datas.det_id);
                        tv_department.setText(datas.det_title);
                        tv_type.setText("");
                        workflowList.clear();
                        setWorkflowView(workflowList);
                    }
                }).setDialogTitle("选择部门");
                break;
            case R.id.ll_selectType:
                // Request types belong to a department, so one must be chosen first.
                if (TextUtils.isEmpty(tv_department.getText().toString())) {
                    toast("请先选择部门");
                    return;
                }
                if (requestTypeList.size() == 0) {
                    toast("暂无类型");
                    return;
                }
                new CourtTypeDialog(this, requestTypeList, new CourtTypeDialog.OnCustomListener() {
                    @Override
                    public void onCustomListener(Datas datas) {
                        tv_type.setText(datas.name);
                        requestTypeId = datas.id;
                        getWorkflow(datas.id);
                    }
                }).setDialogTitle("选择请示类型");
                break;

        }
    }
}
