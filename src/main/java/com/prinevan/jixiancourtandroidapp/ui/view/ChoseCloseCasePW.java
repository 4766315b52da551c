/*
 * Popup listing four ways to close a case (judgment, mediation, withdrawal, other), shown over the
 * parent's window at the parent's width. The constructor inflates the layout and wires every
 * option to one shared click listener. It also clears the parent's selected state whenever the
 * popup closes. A tap turns the clicked view into a numeric code and a label, hands both to the
 * caller's OnChoseListener, then dismisses; callers call show() to display it.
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
 * 选择结案方式
 */
public class ChoseCloseCasePW extends PopupWindow {
    private Context mContext;
    private View view;
    private OnChoseListener mOnChoseListener;
    private int[] location = new int[2];
    /**
     * Code of the last chosen method, 1 to 4. As a field it carries over between clicks, so an id
     * matching no case reports the previous value (0 before any choice).
     */
    private int mRole;//结案方式
    private View contentView;

    public ChoseCloseCasePW(Context context, View parent, OnChoseListener onChoseListener) {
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
        // Inflated with a null root, so the layout root's own params are dropped; the width and
        // height set above decide the popup's size.
        contentView = inflater.inflate(R.layout.popup_window_close_case, null, false);
        initView(contentView);
        setContentView(contentView);
        // Runs on every dismissal, whether from an option tap or a touch outside, so the parent's
        // selected look always resets.
        setOnDismissListener(() -> parent.setSelected(false));
    }

    private void initView(View view) {
        TextView tv_user = view.findViewById(R.id.tv_user);
        tv_user.setOnClickListener(mOnClickListener);
        TextView tv_lawyer = view.findViewById(R.id.tv_lawyer);
        tv_lawyer.setOnClickListener(mOnClickListener);
        TextView tv_judge = view.findViewById(R.id.tv_judge);
        tv_judge.setOnClickListener(mOnClickListener);
        TextView tv_clerk = view.findViewById(R.id.tv_clerk);
        tv_clerk.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Prompt text, reported only when the clicked id matches none of the cases.
            String roleName = "请选择结案方式";
            switch (view.getId()) {
                case R.id.tv_user:
                    mRole = 1;
                    roleName = "判决";
                    break;
                case R.id.tv_lawyer:
                    mRole = 2;
                    roleName = "调解";
                    break;
                case R.id.tv_judge:
                    mRole = 3;
                    roleName = "撤诉";
                    break;
                case R.id.tv_clerk:
                    mRole = 4;
                    roleName = "其他";
                    break;
            }
            // The listener runs before dismiss(), so the dismiss listener that clears the parent's
            // selection runs after the caller has handled the choice.
            mOnChoseListener.onChose(mRole, roleName);
            dismiss();
        }
    };

    public void show() {
        // With the parent as anchor and Gravity.BOTTOM, the popup appears at the bottom of the
        // parent's window, not directly under the parent.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    public interface OnChoseListener {
        void onChose(int role, String roleName);
    }
}
