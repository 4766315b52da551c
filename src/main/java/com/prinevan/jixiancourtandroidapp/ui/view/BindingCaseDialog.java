/*
 * Builds the whole dialog in its constructor: it sets the content view, wires cancel and confirm,
 * and widens the window. A caller only constructs it and calls show(). A successful lookup starts
 * the next screen before the dialog is dismissed, and a failed one leaves the entered code in
 * place for another try.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.home.lawyer.AgentCaseActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

/**
 * 绑定代理案件: a lawyer enters a case's invite code. Confirm looks the case up by the code
 * (GET /v1/lawyer/case?code=) and opens AgentCaseActivity with it under "data", where the lawyer
 * takes the case on. On an error the dialog stays open.
 */
public class BindingCaseDialog extends Dialog {

    public BindingCaseDialog(Activity activity) {
        super(activity, R.style.Dialog_style);
        setContentView(R.layout.dialog_binding_case);
        setCancelable(true);
        // The dialog can be closed by back or by a tap outside, besides the cancel button.
        setCanceledOnTouchOutside(true);
        EditText edt_code = findViewById(R.id.edt_code);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Trimming makes input of only spaces count as empty, so it gets the prompt toast
            // without a request.
            String code = edt_code.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                CommonUtil.showToast(activity, "请输入邀请码");
                return;
            }
            // Each confirm sends a new request; pressing it again before a reply can start the
            // next screen twice.
            HttpClient.getInstance().getBindingCaseDetail(code, activity, true, new HttpClient.ResponseListener() {
                @Override
                public void onResponse(Bean bean) {
                    Intent intent = new Intent(activity, AgentCaseActivity.class);
                    // The whole data object of the response goes under "data", unchanged.
                    intent.putExtra("data", bean.data);
                    activity.startActivity(intent);
                    // Dismissing only on success keeps the dialog and its entered code open after
                    // a failed lookup.
                    dismiss();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        });

        // 90% of the display width.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getSize gives the display size in pixels that the app can use, without some system
        // decorations.
        wm.getDefaultDisplay().getSize(size);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: a width of 1080 px gives 972 px; the height stays as the dialog theme sets it.
        lp.width = (int) (size.x * 0.9);
        window.setAttributes(lp);
    }
}
