/*
 * Bottom popup offering a duration of half a day or one, two or three days, plus cancel. Every
 * option shares one click listener, which reports the duration as a string to OnChoseListener and
 * then dismisses; cancel dismisses without a callback. The constructor takes the parent's width
 * and installs an animation style, and show() must be called to display it.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.R;

public class ChoseDaysPW extends PopupWindow {
    private View view;
    private OnChoseListener mOnChoseListener;

    public ChoseDaysPW(Context context, View parent, OnChoseListener onChoseListener) {
        super(context);
        this.mOnChoseListener = onChoseListener;
        //控制弹出位置
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // 设置宽度
        setWidth(parent.getWidth());
        // 设置高度
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置外部是否可点击
        setOutsideTouchable(true); // 设置外部是否可以点击
        // 能够获得焦点
        setFocusable(true);
        // 设置背景颜色
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.white));
        this.view = parent;

        //找到布局
        LayoutInflater inflater = LayoutInflater.from(context);
        // Null root means the layout root's own params are ignored; setWidth and setHeight above
        // govern the size.
        View contentView = inflater.inflate(R.layout.popup_window_chose_days, null, false);
        initView(contentView);
        setContentView(contentView);
        // The animation style set here takes effect when show() later displays the popup.
        setAnimationStyle(R.style.main_menu_photo_anim);
    }

    private void initView(View view) {
        TextView tv_05 = view.findViewById(R.id.tv_05);
        tv_05.setOnClickListener(mOnClickListener);
        TextView tv_1 = view.findViewById(R.id.tv_1);
        tv_1.setOnClickListener(mOnClickListener);
        TextView tv_2 = view.findViewById(R.id.tv_2);
        tv_2.setOnClickListener(mOnClickListener);
        TextView tv_3 = view.findViewById(R.id.tv_3);
        tv_3.setOnClickListener(mOnClickListener);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // "0.5" is the default, so tv_05, which has no case of its own, reports half a day.
            String days = "0.5";
            switch (view.getId()) {
                case R.id.tv_1:
                    days = "1";
                    break;
                case R.id.tv_2:
                    days = "2";
                    break;
                case R.id.tv_3:
                    days = "3";
                    break;
                // Returns before the callback, so cancelling never calls onChose.
                case R.id.tv_cancel:
                    dismiss();
                    return;
            }
            // Durations stay strings; for example, a tap on tv_2 reports "2".
            mOnChoseListener.onChose(days);
            dismiss();
        }
    };

    public void show() {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    public interface OnChoseListener {
        void onChose(String days);
    }
}
