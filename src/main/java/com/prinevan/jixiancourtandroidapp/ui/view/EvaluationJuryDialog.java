package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.R;

/**
 * 陪审员评价: rates the case's jurors (names in jury) in stars, 5 to begin with. Confirm hands the
 * whole stars to the listener as text, e.g. "4", the evaluate value of PUT /v1/jury/judge.
 */
public class EvaluationJuryDialog extends Dialog {

    public EvaluationJuryDialog(String jury, Activity activity, OnCustomListener onCustomListener) {
        super(activity, R.style.Dialog_style);
        setContentView(R.layout.dialog_evaluation_jury);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_jury)).setText("陪审员：" + jury);
        RatingBar rating_bar = findViewById(R.id.rating_bar);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            onCustomListener.onCustomListener((int) rating_bar.getRating() + "");
            dismiss();
        });

        // 90% of the display width.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (size.x * 0.9);
        window.setAttributes(lp);
    }

    public interface OnCustomListener {
        void onCustomListener(String evaluation);
    }
}
