package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.R;

/**
 * 加载对话框: a spinner with a line of text ("加载中", "上传中···"...). Back closes it; an outside
 * tap does not.
 */
public class LoadingDialog extends Dialog {

    private final TextView tv_text;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog_style);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        tv_text = findViewById(R.id.tv_text);
    }

    public void setText(String text) {
        tv_text.setText(text);
    }

    /**
     * The window has no title bar, so the title is shown as the text under the spinner.
     */
    @Override
    public void setTitle(CharSequence title) {
        tv_text.setText(title);
    }
}
