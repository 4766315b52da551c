/*
 * Bottom dialog listing Datas items so the user can pick one. The constructor runs init(), which
 * shows the dialog at once, so callers do not call show() themselves. init() sets the content,
 * stretches the window to full width and half the screen height, and binds a list adapter. Each
 * row reports its Datas to OnCustomListener and closes the dialog. setDialogTitle() can be called
 * after construction because init() has already found the title view.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Dialog;
import android.content.Context;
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
 * 选择法院
 *
 */
public class CourtTypeDialog extends Dialog {
    private BaseListAdapter<Datas> adapter;
    private ListView lv_data;
    private Context context;
    private TextView tv_title;
    private List<Datas> dataList;
    private OnCustomListener onCustomListener;

    public interface OnCustomListener {
        void onCustomListener(Datas data);
    }

    public CourtTypeDialog(Context context, List<Datas> dataList, OnCustomListener onCustomListener) {
        super(context, R.style.Dialog_style);
        this.dataList = dataList;
        this.context = context;
        this.onCustomListener = onCustomListener;
        init();
    }

    public void init() {

        // 设置是否可取消
        setCancelable(true);
        // 设置是否能取消
        setCanceledOnTouchOutside(true);
        //初始化界面控件
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_court_type, null);
        tv_title = view.findViewById(R.id.tv_title);
        //显示弹框
        this.show();
        //设置窗口宽度为充满全屏
        Window window = this.getWindow();
        //从底部弹出
        window.setGravity(Gravity.BOTTOM);
        //设置内容
        setContentView(view);
        // Sized after the content is set; for example, a 1080×1920 display yields a window 1080
        // wide and 960 tall.
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        lp.height = (int) (0.5 * dm.heightPixels);
        window.setAttributes(lp);

        // Dialog.findViewById finds this button only because setContentView above has already
        // attached the layout.
        findViewById(R.id.dialog_select_time_imv_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        lv_data = view.findViewById(R.id.lv_data);
        adapter = new BaseListAdapter<Datas>(dataList, context) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, and a new row is inflated only when the list passes no
                // reusable view.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.common_dialog_text_item, null);
                }
                Datas data = (Datas) getItem(position);
                TextView tv_text = (TextView) ViewHolder.get(convertView, R.id.tv_text);
                // Label fallback: ct_title if non-empty, otherwise det_title if non-empty,
                // otherwise name.
                if (!TextUtils.isEmpty(data.ct_title)) {
                    tv_text.setText(data.ct_title);
                } else if (!TextUtils.isEmpty(data.det_title)) {
                    tv_text.setText(data.det_title);
                } else {
                    tv_text.setText(data.name);
                }

                // The listener is replaced each time the row is bound, so a recycled row always
                // reports the item now at its position, not the item it first showed.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCustomListener.onCustomListener(data);
                        dismiss();
                    }
                });
                return convertView;
            }
        };
        lv_data.setAdapter(adapter);

    }

    public void setDialogTitle(String title) {
        // Relies on tv_title, which init() assigns during construction.
        tv_title.setText(title);
    }

}
