/*
 * Lists the supplementary fee entries for one case and lets the user add a new entry or change a
 * pending one. initView binds an adapter to the shared list and calls getFeeList, which replaces
 * the list contents. getFeeList then disables the add button when the first entry is still unpaid
 * or under review. The add button and each row's modify button open an AddPaymentDialog, whose
 * values go to postAddPayment (new entry for the case) or putAddPayment (existing entry). On
 * success, both close the dialog and reload the list.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.ui.view.AddPaymentDialog;
import com.prinevan.jixiancourtandroidapp.ui.view.ListViewForScrollView;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddPaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Case record from the intent. Its id keys the fee list and new entries.
     */
    private Datas datas;
    private ListViewForScrollView lv_addPayment;
    private BaseListAdapter<Datas> adapter;
    /**
     * Adapter backing list. getFeeList clears and refills it in place, so the adapter keeps the
     * same reference.
     */
    private List<Datas> list = new ArrayList<>();
    private TextView tv_caseName, tv_caseCode;
    private Button btn_addPayment;
    /**
     * Holds the most recently opened dialog. Both success callbacks dismiss whichever one this
     * field points to.
     */
    private AddPaymentDialog addPaymentDialog;

    public AddPaymentActivity() {
        super(R.layout.activity_add_payment);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        datas = (Datas) getIntent().getSerializableExtra("datas");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("补充缴费");
        tv_caseName = (TextView) findViewById(R.id.tv_caseName);
        tv_caseCode = (TextView) findViewById(R.id.tv_caseCode);
        tv_caseName.setText(datas.name);
        tv_caseCode.setText("案号：" + datas.code);
        lv_addPayment = (ListViewForScrollView) findViewById(R.id.lv_addPayment);
        adapter = new BaseListAdapter<Datas>(list, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Recycled rows are reused, so every field shown below must be reset on each bind.
                if (view == null) {
                    view = inflater.inflate(R.layout.activity_add_payment_item, null);
                }
                Datas bean = (Datas) adapter.getItem(i);
                TextView tv_fee = (TextView) ViewHolder.get(view, R.id.tv_fee);
                TextView tv_status = (TextView) ViewHolder.get(view, R.id.tv_status);
                TextView tv_time = (TextView) ViewHolder.get(view, R.id.tv_time);
                ImageButton btn_modifyFee = (ImageButton) ViewHolder.get(view, R.id.btn_modifyFee);
                tv_fee.setText("费用：" + bean.fee + "元");
                // Status 1 is paid, 3 expired and 5 rejected. Statuses 2 and 4 show the remaining
                // time until the deadline. Only status 2 shows the modify button, and 4 (under
                // review) hides it.
                switch (bean.status) {
                    case 1:
                        tv_status.setText("(已缴清)");
                        tv_status.setTextColor(0xff02ac60);
                        btn_modifyFee.setVisibility(View.GONE);
                        break;
                    case 2:
                        tv_status.setText("(剩余" + CommonUtil.getSurplusTime(bean.deadline) + ")");
                        tv_status.setTextColor(0xff109eff);
                        btn_modifyFee.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        tv_status.setText("(已过期)");
                        tv_status.setTextColor(0xffff0000);
                        btn_modifyFee.setVisibility(View.GONE);
                        break;
                    case 4:
                        tv_status.setText("(剩余" + CommonUtil.getSurplusTime(bean.deadline) + ")");
                        tv_status.setTextColor(0xff109eff);
                        btn_modifyFee.setVisibility(View.GONE);
                        break;
                    case 5:
                        tv_status.setText("(已驳回)");
                        tv_status.setTextColor(0xffff0000);
                        btn_modifyFee.setVisibility(View.GONE);
                        break;
                }
                tv_time.setText(CommonUtil.getStringTime(bean.create_time, "yyyy-MM-dd HH:mm"));
                // The lambda captures this row's bean, so the dialog's result updates that entry's
                // id.
                btn_modifyFee.setOnClickListener((v) -> {
                    addPaymentDialog = new AddPaymentDialog(AddPaymentActivity.this, (fee, deadline) -> {
                        putAddPayment(bean.id, fee, deadline, true);
                    });
                    addPaymentDialog.show();
                });
                return view;
            }
        };
        lv_addPayment.setAdapter(adapter);
        btn_addPayment = (Button) findViewById(R.id.btn_addPayment);
        btn_addPayment.setOnClickListener(this);
        // The selected state marks the button as active. getFeeList clears it together with
        // enabled.
        btn_addPayment.setSelected(true);
        getFeeList(true);
    }

    private void getFeeList(boolean isShow) {
        HttpClient.getInstance().getFeeList(datas.id, this, isShow, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                list.clear();
                list.addAll(response.datas);
                adapter.notifyDataSetChanged();
                // Only the first entry decides. Status 4 or 2 disables adding, and nothing in this
                // class enables the button again.
                if (list.size() != 0) {
                    if (4 == list.get(0).status) {
                        btn_addPayment.setEnabled(false);
                        btn_addPayment.setText("缴费审核中");
                        btn_addPayment.setSelected(false);
                    } else if (2 == list.get(0).status) {
                        btn_addPayment.setEnabled(false);
                        btn_addPayment.setText("未缴清，无法补充缴费");
                        btn_addPayment.setSelected(false);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void postAddPayment(String fee, String deadline, boolean isShow) {
        Map<String, String> map = new HashMap<>();
        // A new entry is keyed by the case id inside the form map.
        map.put("id", datas.id);
        map.put("fee", fee);
        map.put("deadline", deadline);
        HttpClient.getInstance().postAddPayment(map, this, isShow, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // Close the dialog, then reload so the new entry and the button state come from
                // the server.
                addPaymentDialog.dismiss();
                getFeeList(true);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
    /**
     * Updates one entry: its id goes as a separate argument, and the map carries only fee and
     * deadline.
     */
    private void putAddPayment(String id,String fee, String deadline, boolean isShow) {
        Map<String, String> map = new HashMap<>();
        map.put("fee", fee);
        map.put("deadline", deadline);
        HttpClient.getInstance().putAddPayment(id,map, this, isShow, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // Same refresh as postAddPayment: close the dialog, then reload the list and
                // button state.
                addPaymentDialog.dismiss();
                getFeeList(true);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addPayment:
                // A new dialog replaces the field, so postAddPayment's success dismisses this one.
                addPaymentDialog = new AddPaymentDialog(AddPaymentActivity.this, (fee, deadline) -> {
                    postAddPayment(fee, deadline, true);
                });
                addPaymentDialog.show();
                break;
        }
    }
}
