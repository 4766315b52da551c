/*
 * Dialog showing a tip with a confirm button. Confirm calls OnCustomListener and closes, while
 * back or an outside tap closes it without a callback.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prinevan.jixiancourtandroidapp.R;

public class RealNameTipDialog extends Dialog {

    public RealNameTipDialog(Context context, OnCustomListener onCustomListener) {
        super(context, R.style.Dialog_style);
        setContentView(R.layout.dialog_real_name_tip);
        // 设置是否可取消
        setCancelable(true);
        // 按空白处能否取消
        setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss().
                onCustomListener.onCustomListener();
                dismiss();
            }
        });

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        //设置窗口宽高
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Window set to 80% of the display width and 50% of its height; for example, 1080×1920
        // becomes 864×960.
        lp.width = (int) (size.x * 0.8);
        lp.height = (int) (size.y * 0.5);
        window.setAttributes(lp);
    }

    public interface OnCustomListener {
        void onCustomListener();
    }

}
