/*
 * Shows a centred dialog that asks for a reason, sized to 90% of the screen width, and passes the
 * typed text to the caller's listener when confirm is pressed with non-blank input. The
 * constructor builds and wires the whole dialog, so setDialogTitle and setDialogContent can be
 * chained on the new instance before it is shown.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

/**
 * @description: 不予立案dialog
 */
public class RefuseFilingDialog extends Dialog{

    /**
     * Receives the typed reason on confirm. It is called without a null check, so the constructor
     * needs a non-null listener.
     */
    private OnCustomListener mOnCustomListener;

    private Context mContext;

    private EditText edt_text;
    private TextView tv_title;

    public RefuseFilingDialog(Context context, OnCustomListener onCustomListener) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_refuse_filing);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.mContext = context;
        this.mOnCustomListener = onCustomListener;

        //获取屏幕宽度
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        //修改宽度占比
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is the display width in pixels times 0.9, truncated: a 1080-pixel-wide screen
        // gives 972.
        layoutParams.width = (int) (size.x * 0.9);
        window.setAttributes(layoutParams);

        edt_text = (EditText) findViewById(R.id.edt_text);
        tv_title = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Blank or whitespace-only input shows a toast and keeps the dialog open. Valid text
            // is passed to the listener untrimmed, surrounding spaces included.
            if(TextUtils.isEmpty(edt_text.getText().toString().trim())){
                CommonUtil.showToast(mContext,"请填写驳回理由");
                return;
            }
            mOnCustomListener.onCustomListener(edt_text.getText().toString());
            dismiss();
        });

    }

    /**
     * A null or empty title keeps the layout's own title. Returning this allows chaining.
     */
    public RefuseFilingDialog setDialogTitle(String title){
        if(!TextUtils.isEmpty(title))
            tv_title.setText(title);

        return this;
    }

    /**
     * Sets the field's hint, not its text. Null or empty content keeps the layout's hint, and
     * returning this allows chaining.
     */
    public RefuseFilingDialog setDialogContent(String content){
        if(!TextUtils.isEmpty(content))
            edt_text.setHint(content);

        return this;
    }

    public interface OnCustomListener {
        void onCustomListener(String text);
    }
}
