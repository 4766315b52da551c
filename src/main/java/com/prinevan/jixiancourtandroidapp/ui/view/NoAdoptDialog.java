package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.R;

/**
 * 认证未通过: shows why the real-name submission was rejected. "关闭" closes it and calls the
 * listener; "去修改" only closes it so the record can be corrected. Back and outside taps are
 * ignored, so one of the two must be chosen.
 */
public class NoAdoptDialog extends Dialog {

    public NoAdoptDialog(Activity activity, String reason, OnCustomListener onCustomListener) {
        super(activity, R.style.Dialog_style);
        setContentView(R.layout.dialog_no_adopt);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_message)).setText(reason);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            onCustomListener.onCustomListener();
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());

        // 80% of the display width.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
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
