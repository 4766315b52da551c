/*
 * Bottom-sheet picker for judging staff that reuses the court picker's layout. Each row shows an
 * entry's name, or its it_title when the name is empty, and tapping a row marks it red. Row taps
 * set the selected index, which the confirm button reads before handing the whole chosen Datas
 * object to the listener and closing the dialog. Construction shows the dialog at once, so callers
 * only build it and, if they wish, set a title.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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

import java.util.List;

/**
 * @description: 裁判人员选择
 */
public class SelectJudgeDialog extends Dialog {

    private TextView tv_dialogTitle;
    private BaseListAdapter<Datas> adapter;
    private List<Datas> forumList;
    private ListView lv_;
    /**
     * -1 means nothing has been chosen. Row taps set it to that row's position.
     */
    private int selectItem = -1;

    public SelectJudgeDialog(Context context, List<Datas> forumList, OnCustomListener onCustomListener) {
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
        // The dialog is shown before its content and size are applied, so construction alone
        // displays it.
        show();
        // 设置Dialog的View
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        this.setContentView(view);
        // 获取Dialog的属性，进行修改
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = d.widthPixels; // 宽度
        // The height is 40% of the screen height, truncated: 1920 pixels gives 768.
        lp.height = (int) (d.heightPixels * 0.4); // 高度
        // 将属性设置给窗体
        window.setAttributes(lp);
        tv_dialogTitle = (TextView)view.findViewById(R.id.tv_dialogTitle);
        lv_ = (ListView) view.findViewById(R.id.lv_);

        adapter = new BaseListAdapter<Datas>(forumList, context) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = convertView == null ? inflater.inflate(R.layout.common_dialog_text_item, null) : convertView;
                Datas jobInfo = (Datas) getItem(position);
                TextView tv_text = (TextView) ViewHolder.get(convertView, R.id.tv_text);
                // The name takes priority. If both name and it_title are empty, setText is not
                // called for this row.
                if(!TextUtils.isEmpty(jobInfo.name))
                    tv_text.setText(jobInfo.name);
                else if(!TextUtils.isEmpty(jobInfo.it_title))
                    tv_text.setText(jobInfo.it_title);

                // The colour is set on every bind so that recycled rows lose the red of an earlier
                // selection.
                if(selectItem == position){
                    tv_text.setTextColor(Color.RED);
                }else{
                    tv_text.setTextColor(0xFF1F1F1F);
                }

                convertView.setOnClickListener(v -> {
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
            // 未选择时不回调
            if(selectItem == -1)
                return;
            // The listener receives the list's own element object, so changes it makes to that
            // object are seen through forumList.
            onCustomListener.onCustomListener(forumList.get(selectItem));
            dismiss();
        });
    }

    /**
     * 设置标题
     * @param title
     */
    public void setDialogTitle(String title){
        // A null or empty title leaves the layout's title unchanged.
        if(!TextUtils.isEmpty(title))
            tv_dialogTitle.setText(title);
    }
    
    public interface OnCustomListener {
        void onCustomListener(Datas datas);
    }



}
