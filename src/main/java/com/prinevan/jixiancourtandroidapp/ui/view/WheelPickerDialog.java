/*
 * Shows a bottom sheet listing the given strings, full screen width and 40% of screen height, as
 * soon as it is constructed. Tapping a row passes its text and 1-based position to the listener
 * and closes the dialog. The cancel view, back key and outside touch close it without a callback.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部列表选择对话框
 */
public class WheelPickerDialog extends Dialog {

    private List<String> dialogDtoList = new ArrayList<>();
    private int item = 0;


    public WheelPickerDialog(Context context, List<String> dialogDto, final OnCustomListener onCustomListener) {
        super(context, R.style.Dialog_style);
        // The caller's list reference replaces the empty default and becomes the adapter's data in
        // init.
        this.dialogDtoList = dialogDto;
        init(context, onCustomListener);

    }



    private void init(Context context, OnCustomListener onCustomListener) {

        // 构造布局
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_picker, null);

        // show() runs before the window is configured and the content is set, so the gravity, size
        // and content below are applied to the visible dialog.
        show();

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        params.width = display.widthPixels;
        // Example: a 1080×2340 display gives a sheet 1080 px wide and 936 px tall.
        params.height = (int) (display.heightPixels * 0.4);
        window.setAttributes(params);


        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        //选择器
        ListView listView = findViewById(R.id.lv_);
        BaseListAdapter adapter = new BaseListAdapter<String>(dialogDtoList, context) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.common_dialog_text_item, null);
                }
                final String dialogDto = (String) getItem(position);
                TextView tv_text = convertView.findViewById(R.id.tv_text);

                tv_text.setText(dialogDto);

                // The click handler is set again on every bind, so a recycled row reports its
                // current text and position, not those of the row it was first made for.
                convertView.setOnClickListener(v -> {

                    // Position is sent as a 1-based string: the first row gives "1".
                    onCustomListener.onCustomListener(dialogDto, (position + 1) + "");
                    WheelPickerDialog.this.dismiss();
                });

                return convertView;
            }
        };

        listView.setAdapter(adapter);
    }



    /**
     * Works any time after construction, since init has already set the content view.
     */
    public void setDialogTitle(String title) {
        ((TextView) findViewById(R.id.tv_dialogTitle)).setText(title);
    }

    public interface OnCustomListener {
        void onCustomListener(String text, String position);
    }
}
