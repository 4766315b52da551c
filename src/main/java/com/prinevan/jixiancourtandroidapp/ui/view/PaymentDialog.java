/*
 * Dialog showing a title and price and letting the user pick one of three payment methods before
 * confirming. The method buttons only toggle selection through setSelectBtn(). The pay button
 * turns the selection into a code (1 Alipay, 2 WeChat Pay, 3 offline) for OnCustomListener and
 * then closes. With nothing chosen it shows a toast and stays open.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

/**
 * 支付方式选框
 *
 */
public class PaymentDialog extends Dialog implements View.OnClickListener {
    private Button btn_weChatPay, btn_aliPay, btn_lineDownPay;
    private TextView tv_title, tv_price;
    private OnCustomListener mOnCustomListener;
    private Context context;

    public PaymentDialog(Context context, String title, String price, OnCustomListener mListener) {
        super(context, R.style.Dialog_style);
        // The content is set first so the findViewById calls below can find the buttons.
        setContentView(R.layout.dialog_payment);
        // 设置是否可取消
        setCancelable(true);
        // 设置是否能取消
        setCanceledOnTouchOutside(true);
        this.context = context;
        mOnCustomListener = mListener;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        Window window = this.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 90% of the display width, for example 972 on a 1080-pixel display; the height
        // is left unchanged.
        lp.width = (int) (size.x * 0.9);
        window.setAttributes(lp);

        btn_aliPay = findViewById(R.id.btn_aliPay);
        btn_aliPay.setOnClickListener(this);
        btn_weChatPay = findViewById(R.id.btn_weChatPay);
        btn_weChatPay.setOnClickListener(this);
        btn_lineDownPay = findViewById(R.id.btn_lineDownPay);
        btn_lineDownPay.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_price = findViewById(R.id.tv_price);
        tv_title.setText(title);
        tv_price.setText(price);
        //支付
        findViewById(R.id.btn_payment).setOnClickListener(this);

    }

    /**
     * 设置选中状态
     */
    private void setSelectBtn(Button button) {
        // All three are cleared before one is selected, so exactly one method button is selected
        // after any method tap.
        btn_aliPay.setSelected(false);
        btn_lineDownPay.setSelected(false);
        btn_weChatPay.setSelected(false);
        button.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_aliPay:
                setSelectBtn(btn_aliPay);
                break;
            case R.id.btn_lineDownPay:
                setSelectBtn(btn_lineDownPay);
                break;
            case R.id.btn_payment:
                // Later checks overwrite earlier ones, but since setSelectBtn leaves only one
                // button selected, at most one of them matches.
                int position = 0;
                if (btn_aliPay.isSelected()) {
                    position = 1;
                }
                if (btn_weChatPay.isSelected()) {
                    position = 2;
                }
                if (btn_lineDownPay.isSelected()) {
                    position = 3;
                }
                // The dialog stays open with no callback until a method is picked.
                if (position == 0) {
                    CommonUtil.showToast(context, "请选择支付方式");
                } else {
                    mOnCustomListener.onCustomListener(position);
                    dismiss();
                }
                break;
            case R.id.btn_weChatPay:
                setSelectBtn(btn_weChatPay);
                break;

        }
    }

    public interface OnCustomListener {
        void onCustomListener(int payType);
    }

}
