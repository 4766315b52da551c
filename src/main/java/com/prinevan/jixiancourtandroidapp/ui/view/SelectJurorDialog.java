/*
 * Offers three juror choices as fixed rows, each with an icon and a name, with the first row
 * pre-selected. A row click updates selectItem and moves the selected state to that row's icon and
 * label, which the layout's selectors can style. Confirm reports the chosen entry's name and id to
 * the listener. One onClick handler serves all five clickable views by switching on the view id.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;

import java.util.ArrayList;
import java.util.List;

public class SelectJurorDialog extends Dialog implements View.OnClickListener{

    private OnCustomListener mOnCustomListener;

    /**
     * Holds its own copy of the caller's list contents, so later adds or removes on the caller's
     * list do not change the choices. Only the first three entries are shown or can be selected.
     */
    private List<Datas> jurorList = new ArrayList<>();
    private ImageView imv_1,imv_2,imv_3;
    private TextView tv_1,tv_2,tv_3;
    /**
     * Starts at 0 to match the first row being selected in initView, so confirming without any tap
     * reports the first juror.
     */
    private int selectItem = 0;

    public SelectJurorDialog(Context context, List<Datas> jurorList, OnCustomListener onCustomListener) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_select_juror);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.mOnCustomListener = onCustomListener;
        this.jurorList.clear();
        this.jurorList.addAll(jurorList);

        //获取屏幕宽度
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        //修改宽度占比
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (size.x * 0.9);
        window.setAttributes(layoutParams);

        initView();
    }

    private void initView(){
        findViewById(R.id.ll_1).setOnClickListener(this);
        findViewById(R.id.ll_2).setOnClickListener(this);
        findViewById(R.id.ll_3).setOnClickListener(this);

        imv_1 = findViewById(R.id.img_1);
        imv_2 = findViewById(R.id.img_2);
        imv_3 = findViewById(R.id.img_3);

        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);

        // Needs at least three entries. A shorter list throws IndexOutOfBoundsException here,
        // during construction.
        tv_1.setText(jurorList.get(0).name);
        tv_2.setText(jurorList.get(1).name);
        tv_3.setText(jurorList.get(2).name);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        selectView(imv_1,tv_1);
    }

    /**
     * Clears the selected state on all three icons and labels before setting it on the given pair,
     * so exactly one row appears selected.
     */
    private void selectView(ImageView imv, TextView tv){
        imv_1.setSelected(false);
        imv_2.setSelected(false);
        imv_3.setSelected(false);

        tv_1.setSelected(false);
        tv_2.setSelected(false);
        tv_3.setSelected(false);

        imv.setSelected(true);
        tv.setSelected(true);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            // Confirm reports the choice but does not dismiss. The dialog stays open until the
            // cancel button, the back key or an outside touch closes it.
            mOnCustomListener.onCustomListener(jurorList.get(selectItem).name,jurorList.get(selectItem).id);
        } else if (id == R.id.ll_1) {
            selectItem = 0;
            selectView(imv_1,tv_1);
        } else if (id == R.id.ll_2) {
            selectItem = 1;
            selectView(imv_2,tv_2);
        } else if (id == R.id.ll_3) {
            selectItem = 2;
            selectView(imv_3,tv_3);
        }
    }

    public interface OnCustomListener {
        void onCustomListener(String jurorName, String jurorId);
    }
}
