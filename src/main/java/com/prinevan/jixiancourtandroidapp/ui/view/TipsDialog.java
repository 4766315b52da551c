/*
 * Builds and immediately shows a confirm/cancel prompt at 90% of the screen width, with an
 * optional title and message. The constructor wires three views. Cancel notifies the dismiss and
 * choice listeners with false. Confirm notifies the constructor's listener and the choice listener
 * with true. The third view only closes. Each click reads the listener fields at that moment, so
 * setters called after the constructor has shown the dialog still take effect.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.R;

/**
 * 提示对话框
 */
public class TipsDialog extends Dialog {

    private TextView tv_title, tv_message;

    /**
     * Called only from the cancel button, not on every dismissal; confirm, the close view and
     * outside touches skip it.
     */
    private OnDismissListener mOnDismissListener;
    /**
     * Receives false from the cancel button and true from the confirm button.
     */
    private OnChoseListener mOnChoseListener;

    public TipsDialog(Context context, String title, String message, final OnCustomListener listener) {
        super(context, R.style.Dialog_style);
        setContentView(R.layout.dialog_tips);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);

        // TextUtils.isEmpty treats null and "" alike, so either falls back to the default title;
        // an empty message keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setText("提示");
        }

        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }

        findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismissListener();
            }
            if (mOnChoseListener != null) {
                mOnChoseListener.onChoseListener(false);
            }
            dismiss();
        });
        // Runs the constructor's listener before the choice listener, then closes; a null listener
        // is skipped.
        findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            if (listener != null) {
                listener.onCustomListener();
            }
            if (mOnChoseListener != null) {
                mOnChoseListener.onChoseListener(true);
            }
            dismiss();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            dismiss();
        });

        // 设置宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a 1080 px wide display gives 972 px; the cast drops any fraction.
        params.width = (int) (point.x * 0.9);
        window.setAttributes(params);

        show();

    }


    public void setOnDismissListener(OnDismissListener mOnDismissListener) {

        this.mOnDismissListener = mOnDismissListener;
    }

    /**
     * Returns the dialog so the call can be chained onto the constructor.
     */
    public TipsDialog setOnChoseListener(OnChoseListener mOnChoseListener) {
        this.mOnChoseListener = mOnChoseListener;
        return this;
    }

    public void setSureAndCancel(String sureText, String cancelText) {
        ((TextView) findViewById(R.id.btn_confirm)).setText(sureText);
        ((TextView) findViewById(R.id.btn_cancel)).setText(cancelText);
    }

    public void setHideCancel(boolean hide) {
        findViewById(R.id.tv_cancel).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public interface OnCustomListener {
        void onCustomListener();
    }

    public interface OnDismissListener {
        void onDismissListener();
    }

    public interface OnChoseListener {
        void onChoseListener(boolean isAgree);
    }

    /** The form AddCourtNoticeActivity implements; it goes through setOnChoseListener. */
    public interface OnTipsOnChoseListener extends OnChoseListener {
        void chose(boolean isChoose);

        /**
         * Passes the flag through unchanged, so implementers write only chose.
         */
        @Override
        default void onChoseListener(boolean isAgree) {
            chose(isAgree);
        }
    }
}
