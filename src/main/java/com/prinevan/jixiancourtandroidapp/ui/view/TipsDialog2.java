/*
 * Shows a three-button prompt at 90% of the screen width as soon as it is constructed, using "提示"
 * as the title when none is given. Cancel runs the optional dismiss listener, confirm runs the
 * constructor's listener, and quit only closes; each then dismisses. It has no choice listener and
 * no setters for button text or visibility.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.R;

public class TipsDialog2 extends Dialog {


    /**
     * Set through setmOnDismissListener and read at click time, so setting it after the
     * constructor has shown the dialog still works.
     */
    private OnDismissListener mOnDismissListener;
    private TextView tv_title, tv_message;

    public TipsDialog2(Context context, String title, String message, final OnCustomListener listener) {
        super(context, R.style.Dialog_style);
        setContentView(R.layout.dialog_tips2);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setText("提示");
        }

        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }

        // Closes without notifying any listener.
        findViewById(R.id.btn_quit).setOnClickListener(view -> {
            dismiss();
        });

        findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismissListener();
            }
            dismiss();
        });
        findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            listener.onCustomListener();
            dismiss();
        });

        // 设置宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Same sizing as TipsDialog: 90% of the display width, e.g. 720 px becomes 648 px.
        params.width = (int) (point.x * 0.9);
        window.setAttributes(params);

        show();

    }

    public void setmOnDismissListener(OnDismissListener mOnDismissListener) {

        this.mOnDismissListener = mOnDismissListener;
    }

    public interface OnCustomListener {
        void onCustomListener();
    }

    public interface OnDismissListener {
        void onDismissListener();
    }
}
