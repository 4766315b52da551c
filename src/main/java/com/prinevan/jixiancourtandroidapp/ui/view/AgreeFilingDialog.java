/*
 * Shows a filing form where the user enters a case code and a case name and picks a judge from a
 * list fetched over HTTP, then passes the three values to an OnCustomListener. The constructor
 * sizes the window to 90% of the display width and calls initView. initView binds the views,
 * attaches an adapter over the list field and starts the request. The response refills that list.
 * Tapping a row stores the judge id and hides the picker panel. onClick handles cancel, confirm
 * and the control that opens or closes the picker.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AgreeFilingDialog extends Dialog implements View.OnClickListener {
    private OnCustomListener mOnCustomListener;
    /**
     * Must be an Activity, because getJudgeList casts it for the HTTP call.
     */
    private Context mContext;
    private EditText edt_caseCode;
    private EditText edt_caseName;
    private TextView tv_selectJudge;
    private ListView lv_judge;

    /**
     * judgeId is set only by tapping a judge row, so confirm cannot succeed until the list has
     * loaded and a row has been chosen. caseCode and caseName are filled in by the confirm
     * handler.
     */
    private String judgeId, caseCode, caseName;
    private BaseListAdapter<Datas> adapter;
    private LinearLayout ll_selectJudge;
    /**
     * The same list object is shared with the adapter and refilled in place, so the adapter always
     * reads the current contents.
     */
    private List<Datas> list = new ArrayList<>();

    public AgreeFilingDialog(Context context, OnCustomListener onCustomListener) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_agree_filing);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.mContext = context;
        this.mOnCustomListener = onCustomListener;
        //设置宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point point = new Point();
        d.getSize(point);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (point.x * 0.9);
        dialogWindow.setAttributes(p);
        initView();
    }

    private void initView() {
        edt_caseCode = findViewById(R.id.edt_caseCode);
        edt_caseName = findViewById(R.id.edt_caseName);
        tv_selectJudge = findViewById(R.id.tv_selectJudge);
        tv_selectJudge.setOnClickListener(this);
        ll_selectJudge = findViewById(R.id.ll_selectJudge);
        ll_selectJudge.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        lv_judge = findViewById(R.id.lv_judge);
        lv_judge.setAdapter(adapter = new BaseListAdapter<Datas>(list, mContext) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.common_text_view, null);
                }
                final Datas datas = (Datas) getItem(position);
                ((TextView) ViewHolder.get(convertView, R.id.tv_text)).setText(datas.name);
                // Rows are recycled, so the listener is attached again on every call; each row
                // then acts on the item now at its position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_selectJudge.setText(datas.name);
                        judgeId = datas.id;
                        ll_selectJudge.setVisibility(View.GONE);
                    }
                });
                return convertView;
            }
        });
        getJudgeList();
    }

    /**
     * 获取法官列表
     */
    private void getJudgeList() {
        // If the request fails, the list is left unchanged and no judge can be picked.
        HttpClient.getInstance().getJudgeList("", "", "", 1, (Activity) mContext, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // Clearing before adding replaces any earlier result rather than appending to it.
                list.clear();
                list.addAll(bean.datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // The checks run in the order code, name, judge; the first one that fails shows
                // its toast and stops. The trimmed text is tested, but the untrimmed text is kept.
                if (TextUtils.isEmpty(edt_caseCode.getText().toString().trim())) {
                    CommonUtil.showToast(mContext, "请填写案件号");
                    return;
                } else {
                    caseCode = edt_caseCode.getText().toString();
                }
                if (TextUtils.isEmpty(edt_caseName.getText().toString().trim())) {
                    CommonUtil.showToast(mContext, "请填写案件名");
                    return;
                } else {
                    caseName = edt_caseName.getText().toString();
                }
                if (TextUtils.isEmpty(judgeId)) {
                    CommonUtil.showToast(mContext, "请选择法官");
                    return;
                }
                // The dialog is dismissed only after the listener has been called with all three
                // values.
                mOnCustomListener.onCustomListener(caseCode, caseName, judgeId);
                dismiss();
                break;
            case R.id.tv_selectJudge:
                // Opens or closes the judge picker; tapping a row also closes it.
                if (ll_selectJudge.getVisibility() == View.VISIBLE) {
                    ll_selectJudge.setVisibility(View.GONE);
                } else {
                    ll_selectJudge.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public interface OnCustomListener {
        void onCustomListener(String caseCode, String caseName, String judgeId);
    }

}
