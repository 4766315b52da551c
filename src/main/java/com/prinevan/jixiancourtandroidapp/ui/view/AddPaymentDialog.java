/*
 * Shows a form for a fee and a time value and hands both strings to an OnCustomListener when
 * confirm is pressed. Text watchers filter input while it is typed: the fee keeps at most two
 * decimal digits, and the time is held to an integer from 1 to 100. The confirm handler checks
 * only that both fields are non-empty, so all format rules live in the watchers.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddPaymentDialog extends Dialog {

    private EditText edt_fee;
    private EditText edt_time;
    private OnCustomListener mOnCustomListener;

    public AddPaymentDialog(final Context context, final OnCustomListener mOnCustomListener) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_add_payment);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.mOnCustomListener = mOnCustomListener;
        //设置宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point point = new Point();
        d.getSize(point);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog takes 90% of the display width; on a 1080 px wide screen that is 972 px.
        p.width = (int) (point.x * 0.9);

        dialogWindow.setAttributes(p);

        edt_fee = findViewById(R.id.edt_fee);
        edt_fee.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                int posDot = temp.indexOf(".");
                //// 判断小数点后的数字是否大于两位
                if (posDot <= 0)
                    return;
                // Removes the third decimal digit: "1.234" has posDot 1 and three decimals, so
                // delete(4, 5) leaves "1.23". Editing the Editable here re-runs this watcher, so a
                // longer pasted tail loses one character per pass.
                if (temp.length() - posDot - 1 > 2) {
                    editable.delete(posDot + 3, posDot + 4);
                    return;
                }

            }
        });
        edt_time = findViewById(R.id.edt_time);
        edt_time.addTextChangedListener(new TextWatcher() {
            // Holds the last two-character value of 10 or more. It starts empty, so a rollback
            // before any such value clears the field.
            private String outStr="";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Saves the text as it was before the change, but only when it is two characters
                // and at least 10, which a third digit could push out of range.
                if (charSequence.toString().length() == 2) {
                    if (Integer.parseInt(charSequence.toString()) >= 10) {
                        outStr=charSequence.toString();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after onTextChanged. A value that parses to zero, such as "0", which the
                // regex accepts, is cleared here.
                if (!TextUtils.isEmpty(editable.toString()) && Integer.parseInt(editable.toString()) <= 0) {
                    edt_time.setText("");
                    CommonUtil.showToast(context, "请输入范围在1-100之间的整数");
                    return;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String num = s.toString();
                if (!TextUtils.isEmpty(num)) {
                    // Accepts 100, 10–99 or a single digit 0–9. Leading zeros such as "05" fail,
                    // and so does anything over 100.
                    String regex = "^(100|[1-9]\\d|\\d)$";//正则表达式
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(num);
                    boolean b = m.find();
                    if (!b && !"".equals(num)) {
                        // Only a third character triggers the rollback: "99" plus "9" gives "999",
                        // which is replaced by the saved "99". Shorter invalid input such as "05"
                        // stays and only gets the toast.
                        if (s.length() > 2) {
                            edt_time.setText(outStr);
                            // The cursor goes after the restored value, which may be empty.
                            edt_time.setSelection(outStr.length());
                        }
                        CommonUtil.showToast(context, "请输入范围在1-100之间的整数");
                    }
                }
            }

        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text is checked, but the listener receives the untrimmed text. The
                // dialog stays open after confirm.
                if (TextUtils.isEmpty(edt_fee.getText().toString().trim())) {
                    CommonUtil.showToast(context, "请填写费用");
                    return;
                }
                if (TextUtils.isEmpty(edt_time.getText().toString().trim())) {
                    CommonUtil.showToast(context, "请填写截止时间");
                    return;
                }
                mOnCustomListener.onCustomListener(edt_fee.getText().toString(), edt_time.getText().toString());
            }
        });
    }

    public interface OnCustomListener {
        void onCustomListener(String fee, String time);
    }


}
