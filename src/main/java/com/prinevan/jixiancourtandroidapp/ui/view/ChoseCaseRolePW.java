/*
 * A popup lists five case roles as tappable text views. Tapping one reports a role code from 6 to
 * 10 and its display name to an OnChoseListener, then closes the popup. The popup is as wide as
 * the view passed in, and show() places it at the bottom of that view's window.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prinevan.jixiancourtandroidapp.R;

public class ChoseCaseRolePW extends PopupWindow {

    /**
     * Code of the last chosen role; it starts at 0 and is not reset between taps.
     */
    private int mRole;

    private View view;


    public ChoseCaseRolePW(Context context, View view, OnChoseListener onChoseListener) {
        // Field initializers, including mOnClickListener, run right after this super call, so
        // initView below already sees a non-null listener.
        super(context);

        mOnChoseListener = onChoseListener;
        int[] location = new int[2];

        view.getLocationInWindow(location);
        setWidth(view.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Being focusable and outside-touchable, with the background set below, lets a tap outside
        // the popup or the back key dismiss it.
        setFocusable(true);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.white));

        this.view = view;

        View contentView = LayoutInflater.from(context).inflate(
                R.layout.popup_window_case_role, null, false);
        initView(contentView);

        setContentView(contentView);
    }

    public interface OnChoseListener {
        void onChose(int role, String name);
    }

    private OnChoseListener mOnChoseListener;


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String roleName;
            switch (v.getId()) {
                case R.id.tv_6:
                    mRole = 6;
                    roleName="委托诉讼代理人";
                    break;
                case R.id.tv_7:
                    mRole = 7;
                    roleName="证人";
                    break;
                case R.id.tv_8:
                    mRole = 8;
                    roleName="鉴定人";
                    break;
                case R.id.tv_9:
                    mRole = 9;
                    roleName="勘验";
                    break;
                case R.id.tv_10:
                    mRole = 10;
                    roleName="翻译人员";
                    break;
                default:
                    roleName="请选择角色";
                    break;
            }

            // The listener runs before dismiss, while the popup is still showing.
            mOnChoseListener.onChose(mRole, roleName);

            dismiss();
        }
    };

    private void initView(View contentView) {
        contentView.findViewById(R.id.tv_6).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_7).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_8).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_9).setOnClickListener(mOnClickListener);
        contentView.findViewById(R.id.tv_10).setOnClickListener(mOnClickListener);
    }

    public void show() {
        // The view supplies the window. Gravity.BOTTOM with zero offsets puts the popup at the
        // bottom edge of that window, not directly under the view.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

}
