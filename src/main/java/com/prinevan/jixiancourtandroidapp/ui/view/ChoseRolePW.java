/*
 * Dropdown popup for choosing a role: judge, lawyer, user, juror or clerk. The constructor sizes
 * it to the parent's width, inflates the options and points all five at one click listener; every
 * dismissal unselects the parent. A tap turns the view id into a code from 1 to 5 plus a label,
 * passes both to OnChoseListener, then closes the popup. show() anchors it directly below the
 * parent view.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.R;

/**
 * 选择角色
 */
public class ChoseRolePW extends PopupWindow {
    private Context mContext;
    private View view;
    private OnChoseListener mOnChoseListener;
    private int[] location = new int[2];
    /**
     * Code of the last pick. As a field it carries over between clicks and stays 0 until the first
     * pick.
     */
    private int mRole;//用户 律师 法官角色

    public ChoseRolePW(Context context, View parent, OnChoseListener onChoseListener) {
        super(context);
        mContext = context;
        this.mOnChoseListener = onChoseListener;
        //控制弹出位置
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
        View contentView = inflater.inflate(R.layout.popup_window_chose_role, null, false);
        initView(contentView);
        setContentView(contentView);
        // The parent is unselected on every dismissal, including outside taps and the dismiss()
        // after a pick.
        setOnDismissListener(() -> parent.setSelected(false));
    }

    private void initView(View view) {
        TextView tv_judge = view.findViewById(R.id.tv_judge);
        tv_judge.setOnClickListener(mOnClickListener);
        TextView tv_lawyer = view.findViewById(R.id.tv_lawyer);
        tv_lawyer.setOnClickListener(mOnClickListener);
        TextView tv_user = view.findViewById(R.id.tv_user);
        tv_user.setOnClickListener(mOnClickListener);
        TextView tv_juror = view.findViewById(R.id.tv_juror);
        tv_juror.setOnClickListener(mOnClickListener);
        TextView tv_clerk = view.findViewById(R.id.tv_clerk);
        tv_clerk.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Prompt label, reported only when the clicked id fits no case; mRole then keeps its
            // previous value.
            String roleName = "请选择角色";
            switch (view.getId()) {
                case R.id.tv_judge:
                    mRole = 1;
                    roleName = "法官";
                    break;
                case R.id.tv_lawyer:
                    mRole = 2;
                    roleName = "律师";
                    break;
                case R.id.tv_user:
                    mRole = 3;
                    roleName = "用户";
                    break;
                case R.id.tv_juror:
                    mRole = 4;
                    roleName = "陪审员";
                    break;
                case R.id.tv_clerk:
                    mRole = 5;
                    roleName = "书记员";
                    break;
            }
            // For example, tapping tv_juror reports (4, "陪审员"), and then the popup closes.
            mOnChoseListener.onChose(mRole, roleName);
            dismiss();
        }
    };

    public void show() {
        // Unlike the popups that use showAtLocation, this one anchors below the parent with
        // start-edge gravity through the support-library compat helper.
        PopupWindowCompat.showAsDropDown(this, view, 0, 0, Gravity.START);
    }


    public interface OnChoseListener {
        void onChose(int role, String roleName);
    }
}
