/*
 * Runs one screen in two modes chosen by the "type" extra: type 1 changes a password for a picked
 * role, and any other value registers a new account. On open, a captcha image is loaded with
 * Volley, and the session cookie from its response is stored on the application object. The
 * SMS-code request sends that cookie with the phone number and the typed image code. A successful
 * send starts a one-second countdown that keeps the SMS button disabled. The main button checks
 * the fields in order, MD5-hashes both password fields and posts them. Registration success opens
 * a real-name dialog that sets up JPush and logs in, while a password change just closes the
 * screen.
 */
package com.prinevan.jixiancourtandroidapp.ui.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.ChoseRolePW;
import com.prinevan.jixiancourtandroidapp.ui.view.RealNameTipDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText edt_phone, edt_password, edt_pwd;
    /**
     * type is 1 for password change and anything else for registration; time holds the countdown
     * seconds, starts at 60 and is reset to 60 when a countdown ends.
     */
    private int type, time = 60;

    private TextView tv_login, tv_role;
    private ImageButton btn_read;
    private Button btn_, btn_sms;
    private ImageView imv_;
    /**
     * Set to null when a countdown finishes, then recreated on the next successful SMS request.
     */
    private Timer timer = new Timer();
    private EditText edt_imgCode, edt_smsCode;
    private ChoseRolePW mChoseRolePW;
    /**
     * Role code sent as "role" only by putChangePassword; it stays 3 until the user picks another
     * in the role popup.
     */
    private int mRole = 3;
    /**
     * Created lazily by getImage and stopped in onDestroy.
     */
    private RequestQueue mQueue;

    public RegisterActivity() {
        super(R.layout.activity_register, false);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        // A missing extra yields 0, so the screen opens in registration mode.
        type = getIntent().getIntExtra("type", 0);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_login = findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        btn_read = findViewById(R.id.btn_read);
        edt_phone = findViewById(R.id.edt_phone);
        edt_password = findViewById(R.id.edt_password);
        edt_pwd = findViewById(R.id.edt_pwd);
        btn_ = findViewById(R.id.btn_);
        btn_.setOnClickListener(this);
        findViewById(R.id.imv_signOut).setOnClickListener(this);
        imv_ = findViewById(R.id.imv_);
        // Millisecond time divided by 1000 gives whole seconds, e.g. 12345678 ms becomes "12345",
        // so each new second produces a distinct captcha URL; two taps within one second request
        // the same URL.
        getImage("" + System.currentTimeMillis() / 1000);
        imv_.setOnClickListener(v -> {
            getImage("" + System.currentTimeMillis() / 1000);
        });
        btn_sms = findViewById(R.id.btn_sms);
        btn_sms.setOnClickListener(this);
        edt_imgCode = findViewById(R.id.edt_imgCode);
        edt_smsCode = findViewById(R.id.edt_smsCode);
        tv_role = findViewById(R.id.tv_role);
        tv_role.setOnClickListener(this);
        // Only password-change mode shows the role row and hides the link back to login.
        if (type == 1) {
            findViewById(R.id.ll_role).setVisibility(View.VISIBLE);
            btn_.setText("修改密码");
            tv_login.setVisibility(View.GONE);
        } else {
            btn_.setText("注册");
        }
        // The agreement toggle starts checked; postRegister refuses to submit while it is
        // unchecked.
        btn_read.setSelected(true);
        btn_read.setOnClickListener(v -> {
            if (btn_read.isSelected()) {
                btn_read.setSelected(false);
            } else {
                btn_read.setSelected(true);
            }
        });
        if (type == 1) {
            // putChangePassword never reads btn_read, so hiding the agreement row cannot block a
            // password change.
            findViewById(R.id.ll_agree).setVisibility(View.GONE);
        } else {
            TextView tv = findViewById(R.id.tv_agree);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("我已经阅读并同意《用户协议》和《和隐私政策》");
            // The span covers characters 8 to 13 of the appended text, and a tap on them opens
            // UserTreatyActivity.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(RegisterActivity.this, UserTreatyActivity.class));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Overrides the default link look: draws the text in the app's link colour and
                    // drops the underline.
                    ds.setColor(getResources().getColor(R.color.t109eff));
                    ds.setUnderlineText(false);
                }
            }, 8, 14, 0);
            // The span covers characters 15 to 20 and opens PrivacyActivity.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(RegisterActivity.this, PrivacyActivity.class));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.t109eff));
                    ds.setUnderlineText(false);
                }
            }, 15, 21, 0);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(ssb, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * 注册
     */
    private void postRegister() {
        // Checks run in a fixed order, and the first one that fails shows its toast and returns,
        // so each tap shows at most one message.
        if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
            toast("请输入手机号");
            return;
        }
        if (CommonUtil.isCellphone(edt_phone.getText().toString().trim())) {
            toast("填写正确手机号");
            return;
        }
        if (TextUtils.isEmpty(edt_smsCode.getText().toString().trim())) {
            toast("请输入短信验证码");
            return;
        }

        if (TextUtils.isEmpty(edt_password.getText().toString().trim())) {
            toast("请输入密码");
            return;
        }
        // Length is measured on the untrimmed text, while the emptiness check above trims it, so
        // spaces count toward the 8 characters.
        if (edt_password.getText().toString().length() < 8) {
            toast("密码需大于8位");
            return;
        }
        if (TextUtils.isEmpty(edt_pwd.getText().toString().trim())) {
            toast("请再次输入密码");
            return;
        }
        // Compares the raw texts, so a trailing space in only one field counts as a mismatch.
        if (!edt_password.getText().toString().equals(edt_pwd.getText().toString())) {
            toast("两次输入密码不一致");
            return;
        }
        if (!btn_read.isSelected()) {
            toast("请先同意用户协议和隐私政策");
            return;
        }
        // Only the two password fields are hashed; phone and SMS code are sent as typed,
        // untrimmed.
        Map<String, String> map = new HashMap<>();
        map.put("phone", edt_phone.getText().toString());
        map.put("password", CommonUtil.md5(edt_password.getText().toString()));
        map.put("pwd", CommonUtil.md5(edt_pwd.getText().toString()));
        map.put("sms", edt_smsCode.getText().toString());
        HttpClient.getInstance().postRegister(map, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                realNameTips(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Shows the real-name dialog, and its callback does the login work. It reads info.data.role,
     * so the response must carry data. The callback sets the JPush alias to the phone number and
     * the tags to a set holding only that role, both with sequence 1. It then closes the login
     * screen held in LoginActivity.activity if one exists, and hands the phone and response to
     * CommonUtil.jg_loading.
     */
    private void realNameTips(Bean info) {
        RealNameTipDialog realNameTipDialog = new RealNameTipDialog(this, () -> {
            JPushInterface.setAlias(this, 1, edt_phone.getText().toString());
            Set<String> set = new HashSet<>();
            set.add(info.data.role);
            Log.e("tags------", set.toString());
            JPushInterface.setTags(this, 1, set);
            if (LoginActivity.activity != null) {
                LoginActivity.activity.finish();
            }
            CommonUtil.jg_loading(this, edt_phone.getText().toString(), info);
        });
        realNameTipDialog.show();
    }

    /**
     * Runs the same checks as postRegister except the agreement, then also sends the chosen role.
     */
    private void putChangePassword() {
        if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
            toast("请输入手机号");
            return;
        }
        if (CommonUtil.isCellphone(edt_phone.getText().toString().trim())) {
            toast("填写正确手机号");
            return;
        }
        if (TextUtils.isEmpty(edt_smsCode.getText().toString().trim())) {
            toast("请输入短信验证码");
            return;
        }
        if (TextUtils.isEmpty(edt_password.getText().toString().trim())) {
            toast("请输入密码");
            return;
        }
        if (edt_password.getText().toString().length() < 8) {
            toast("密码需大于8位");
            return;
        }
        if (TextUtils.isEmpty(edt_pwd.getText().toString().trim())) {
            toast("请再次输入密码");
            return;
        }
        if (!edt_password.getText().toString().equals(edt_pwd.getText().toString())) {
            toast("两次输入密码不一致");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", edt_phone.getText().toString());
        map.put("password", CommonUtil.md5(edt_password.getText().toString()));
        map.put("pwd", CommonUtil.md5(edt_pwd.getText().toString()));
        map.put("sms", edt_smsCode.getText().toString());
        map.put("role", mRole + "");
        HttpClient.getInstance().putChangePassword(map, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // On success the screen closes and returns to whatever screen opened it.
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });
    }

    /**
     * Loads the captcha into imv_ and keeps the server session cookie that ties a later SMS
     * request to this captcha. Width and height limits of 0 disable scaling in Volley, and RGB_565
     * halves memory per pixel. A failed load shows the add_img drawable instead.
     */
    private void getImage(String timestamp) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        ImageRequest imageRequest = new ImageRequest(JiXianCourt.IMAGE + "v1/captcha?time=" + timestamp,
                null, null,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        imv_.setImageBitmap(response);
                    }
                }, 0, 0, Bitmap.Config.RGB_565, error -> imv_.setImageResource(R.drawable.add_img)) {
            @Override

            protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
                // Runs on a Volley worker thread before the bitmap is delivered. Only the part
                // before the first ';' is kept, e.g. "sid=abc; Path=/" becomes "sid=abc".
                Map<String, String> headers = response.headers;
                // keep the captcha session cookie for the SMS request
                String cookiestr = headers.get("Set-Cookie");
                if (!TextUtils.isEmpty(cookiestr)) {
                    String cookie = cookiestr.substring(0, cookiestr.indexOf(";"));
                    JiXianCourt.getInstance().setCookie(cookie);
                }
                return super.parseNetworkResponse(response);
            }
        };
        mQueue.add(imageRequest);
    }

    /**
     * The cookie is read before validation, at call time. When the SMS button is tapped, getImage
     * has only queued a new captcha, so this request uses the cookie already stored from an
     * earlier captcha response.
     */
    private void getSmsCode(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("cookie", JiXianCourt.getInstance().getCookie());
        if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
            toast("请输入手机号");
            return;
        }
        if (CommonUtil.isCellphone(edt_phone.getText().toString().trim())) {
            toast("填写正确手机号");
            return;
        }
        if (TextUtils.isEmpty(edt_imgCode.getText().toString().trim())) {
            toast("请输入图形验证码");
            return;
        }
        // Disabled before the request so repeated taps cannot send twice; it is re-enabled only on
        // error or when the countdown reaches 0.
        btn_sms.setEnabled(false);
        HttpClient.getInstance().getSmsCode(map, edt_phone.getText().toString(),
                edt_imgCode.getText().toString(), type, this, false, new HttpClient.ResponseListener() {
                    @Override
                    public void onResponse(Bean response) {
                        // The end of the previous countdown nulled the timer, so a later countdown
                        // needs a new one.
                        if (timer == null) {
                            timer = new Timer();
                        }
                        // First tick comes after 1 s and then every 1 s, each delegating to the
                        // shared task field; after 60 ticks time reaches 0.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                task.run();
                            }
                        }, 1000, 1000);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        btn_sms.setEnabled(true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon and the login link both just finish this screen.
            case R.id.imv_signOut:
                finish();
                break;
            case R.id.tv_login:
                finish();
                break;
            case R.id.btn_:
                if (type == 1) {
                    putChangePassword();
                } else {
                    postRegister();
                }

                break;
            case R.id.btn_sms:
                // Loads a fresh captcha, and with it a fresh cookie, every time an SMS code is
                // requested.
                getImage("" + System.currentTimeMillis() / 1000);
                getSmsCode(type);
                break;
            case R.id.tv_role:
                // The popup is built once and reused. Its callback stores the numeric role and
                // shows its label. tv_role stays selected while the popup is open, and the dismiss
                // listener clears that state.
                if (mChoseRolePW == null) {
                    mChoseRolePW = new ChoseRolePW(this, findViewById(R.id.ll_role),
                            (role, roletxt) -> {
                                mRole = role;
                                tv_role.setText(roletxt);
                            });
                    mChoseRolePW.setOnDismissListener(() -> tv_role.setSelected(false));
                    mChoseRolePW.show();
                } else {
                    mChoseRolePW.show();
                }
                tv_role.setSelected(true);
                break;

        }
    }

    /**
     * Ticks on the Timer's background thread, so view updates are posted to the UI thread.
     * Starting at 60, the first tick shows "(59s)". The sixtieth tick brings time to 0, cancels
     * the timer, resets time to 60, restores the button label and enables the button.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                time -= 1;
                btn_sms.setText("发送验证码(" + time + "s)");
                if (time == 0) {
                    timer.cancel();
                    timer = null;
                    time = 60;
                    btn_sms.setText("发送验证码");
                    btn_sms.setEnabled(true);
                }
            });

        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks after the screen is gone, and stopping the
        // queue halts its dispatcher threads.
        super.onDestroy();
        if (mChoseRolePW != null) {
            mChoseRolePW.dismiss();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (mQueue != null) {
            mQueue.stop();
        }
    }
}
