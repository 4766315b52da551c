/*
 * Bottom popup for choosing morning or afternoon, or cancelling. All three options share one click
 * listener: morning reports 1 and afternoon reports 2 through OnTypeChoseListener, followed by
 * dismissal, while cancel closes with no callback. The constructor sizes the popup to the parent's
 * width and sets its animation, and show() displays it.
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

/**
 * 选择上午，下午
 *
 */
public class MorningChosePW extends PopupWindow {
    private View view;
    private OnTypeChoseListener mOnChoseListener;

    public MorningChosePW(Context context, View parent, OnTypeChoseListener onChoseListener) {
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
        View contentView = inflater.inflate(R.layout.popup_window_morning_chose, null, false);
        initView(contentView);
        setContentView(contentView);
        // The animation style applies from the next call to show().
        setAnimationStyle(R.style.main_menu_photo_anim);
    }

    private void initView(View view) {
        TextView tv_morning = view.findViewById(R.id.tv_morning);
        tv_morning.setOnClickListener(mOnClickListener);
        TextView tv_afternoon = view.findViewById(R.id.tv_afternoon);
        tv_afternoon.setOnClickListener(mOnClickListener);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 0 is reported only if the clicked id matches no case.
            int type = 0;
            switch (view.getId()) {
                case R.id.tv_morning:
                    type = 1;
                    break;
                case R.id.tv_afternoon:
                    type = 2;
                    break;
                // Returns early, so cancel never reaches onChose.
                case R.id.tv_cancel:
                    dismiss();
                    return;
            }
            mOnChoseListener.onChose(type);
            dismiss();
        }
    };

    public void show() {
        // Anchored to the parent's window with BOTTOM gravity, so the popup shows at the window
        // bottom whatever the parent's position.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    public interface OnTypeChoseListener {
        void onChose(int type);
    }
}
