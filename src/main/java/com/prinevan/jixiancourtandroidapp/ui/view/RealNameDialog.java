package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Window;
import android.view.WindowManager;

import com.prinevan.jixiancourtandroidapp.R;

/**
 * 实名认证提示: asks an unverified user to verify their real name first. "去认证" calls the listener;
 * cancel, back or an outside tap only close it.
 */
public class RealNameDialog extends Dialog {

    public RealNameDialog(Context context, OnCustomListener onCustomListener) {
        super(context, R.style.Dialog_style);
        setContentView(R.layout.dialog_real_name);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            onCustomListener.onCustomListener();
            dismiss();
        });

        // 80% of the display width.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (size.x * 0.8);
        window.setAttributes(lp);
    }

    public interface OnCustomListener {
        void onCustomListener();
    }
}
