/*
 * Shows a list of court entries at the bottom of the screen, lets the user mark one by tapping it,
 * and on confirm passes that entry's title and id to a listener. The adapter and the confirm
 * button share the selected index: the adapter paints the chosen row red, and the confirm button
 * reads the index. The dialog shows itself while it is being constructed, so the caller does not
 * call show().
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.List;

/**
 * @description: 选择类诉法庭
 */
public class SelectForumDialog extends Dialog{

    private BaseListAdapter<Datas> adapter;
    private ListView lv_;
    private TextView mTitle;
    private List<Datas> forumList;
    /**
     * Index into forumList of the tapped row, or -1 while nothing has been picked. Confirm checks
     * for -1 before reading the list.
     */
    private int selectItem = -1;

    public SelectForumDialog(Context context, List<Datas> forumList, OnCustomListener onCustomListener) {
        super(context, R.style.Dialog_style);
        this.forumList = forumList;
        init(context, onCustomListener);
    }

    private void init(Context context, OnCustomListener onCustomListener){
        //是否可以按“返回键”消失
        this.setCancelable(true);
        //点击屏幕时是否消失,false 不消失
        this.setCanceledOnTouchOutside(true);

        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_forum, null);
        // Called before the content view and window size are set, so creating the dialog already
        // puts it on screen.
        show();
        // 设置Dialog的View
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        this.setContentView(view);
        // 获取Dialog的属性，进行修改
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = d.widthPixels; // 宽度
        // Full screen width and 40% of the screen height, truncated: on a 1080 by 2340 display the
        // sheet is 1080 by 936 pixels.
        lp.height = (int) (d.heightPixels * 0.4); // 高度
        // 将属性设置给窗体
        window.setAttributes(lp);

        lv_ = (ListView) view.findViewById(R.id.lv_);
        mTitle = (TextView)view.findViewById(R.id.tv_dialogTitle);

        adapter = new BaseListAdapter<Datas>(forumList, context) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = convertView == null ? inflater.inflate(R.layout.common_dialog_text_item,
                        null) : convertView;
                Datas jobInfo = (Datas) getItem(position);

                TextView tv_text = (TextView) ViewHolder.get(convertView, R.id.tv_text);
                tv_text.setText(jobInfo.ft_title);

                // The colour is set on every bind because rows are recycled. Without this, a
                // reused view that once held the selected row would stay red.
                if(selectItem == position){
                    tv_text.setTextColor(Color.RED);
                }else{
                    tv_text.setTextColor(0xFF1F1F1F);
                }

                convertView.setOnClickListener(v -> {
                    // Records the tap and redraws the whole list, so the row chosen before goes
                    // back to the normal colour.
                    selectItem = position;
                    notifyDataSetChanged();
                });

                return convertView;
            }
        };

        lv_.setAdapter(adapter);

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if(selectItem == -1){
                CommonUtil.showToast(context,"未选择法庭");
                return;
            }

            onCustomListener.onCustomListener(forumList.get(selectItem).ft_title, forumList.get(selectItem).ft_id);
            dismiss();
        });
    }

    /**
     * Called with a String, this overload writes into the layout's title view rather than the
     * window title. It does nothing if the layout has no such view.
     */
    public void setTitle(String title){
        if(mTitle != null)
            mTitle.setText(title);
    }

    public interface OnCustomListener {
        void onCustomListener(String ft_title, String ft_id);
    }


}
