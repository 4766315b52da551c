/*
 * Login screen. The user enters a phone number and password, picks a role from a popup, and must
 * tick the agreement box before logging in. Opening the view sets up the JMessage SDK and calls
 * JiXianCourt.deleteData. A successful login copies the returned account fields into the
 * JiXianCourt singleton and remaps some role codes. It then finishes this screen and hands over to
 * CommonUtil.jg_loading. A static field holds the live instance so that the login callback can
 * close it.
 */
package com.prinevan.jixiancourtandroidapp.ui.start;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.ChoseRolePW;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initView. onDestroy clears it only if it still points to the instance being
     * destroyed.
     */
    public static LoginActivity activity;
    private EditText edt_phone, edt_password;
    /**
     * The selected state of this button is the agreement tick; btn_login refuses to log in until
     * it is selected.
     */
    private ImageButton btn_read;// 是否中钩
    /**
     * This role code is sent with the login request. It stays 3 until the user picks a role in
     * ChoseRolePW.
     */
    private int mRole = 3;
    private ChoseRolePW mChoseRolePW;
    private TextView tv_role;

    public LoginActivity() {
        super(R.layout.activity_login, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The popup exists only after the first tap on tv_role. Once it exists, the dismiss
        // listener is attached again on every resume, so closing it clears tv_role's selected
        // state.
        if (mChoseRolePW != null) {
            mChoseRolePW.setOnDismissListener(() -> tv_role.setSelected(false));
        }
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
        JMessageClient.setDebugMode(true);
        //初始化sdk
        JMessageClient.init(this);
        JMessageClient.setNotificationMode(1);
        activity = this;
        // Runs each time this view is set up, before any login response writes new values into
        // JiXianCourt.
        JiXianCourt.getInstance().deleteData();
    }

    private void initView() {
        edt_phone = findViewById(R.id.edt_phone);
        TextView tv_agree = findViewById(R.id.tv_agree);
        edt_password = findViewById(R.id.edt_password);
        tv_role = findViewById(R.id.tv_role);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        btn_read = findViewById(R.id.btn_read);
        btn_read.setOnClickListener(this);
        tv_role.setOnClickListener(this);
        findViewById(R.id.imv_signOut).setOnClickListener(this);
        findViewById(R.id.tv_changePassword).setOnClickListener(this);

        // Span bounds are character indexes with the end excluded. 8–14 covers 《用户协议》, and 15–21
        // covers indexes 15 to 20, which starts at the second 《. Both pairs must be changed if the
        // text changes.
        SpannableStringBuilder textTest = new SpannableStringBuilder();
        textTest.append("我已经阅读并同意《用户协议》和《和隐私政策》");
        textTest.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LoginActivity.this.startActivity(new Intent(LoginActivity.this, UserTreatyActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.t109eff));
                ds.setUnderlineText(false);
            }
        }, 8, 14, 0);

        textTest.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LoginActivity.this.startActivity(new Intent(LoginActivity.this, PrivacyActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.t109eff));
                ds.setUnderlineText(false);
            }
        }, 15, 21, 0);

        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        tv_agree.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agree.setText(textTest, TextView.BufferType.SPANNABLE);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // 注册
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            // 登录
            case R.id.btn_login:
                // This reads the same btn_read view as the field, so the tick state decides
                // whether the login runs.
                if (!findViewById(R.id.btn_read).isSelected()) {
                    toast("请先同意用户协议和隐私政策");
                    return;
                }
                // Inputs are trimmed, so input made only of spaces counts as empty in
                // getLoginHttp.
                getLoginHttp(edt_phone.getText().toString().trim(), edt_password.getText().toString().trim(), mRole);
                break;
            case R.id.btn_read:
                if (findViewById(R.id.btn_read).isSelected()) {
                    findViewById(R.id.btn_read).setSelected(false);
                } else {
                    findViewById(R.id.btn_read).setSelected(true);
                }

                break;

            case R.id.tv_changePassword:
                Intent intent = new Intent(this, RegisterActivity.class);
                // type 1 opens RegisterActivity for a password change rather than for sign-up.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.imv_signOut:
                finish();
                break;

            case R.id.tv_role:
                // The popup is built once, anchored to ll_role, and later taps reuse it. Its
                // callback stores the chosen code in mRole and shows its name.
                if (mChoseRolePW == null) {
                    mChoseRolePW = new ChoseRolePW(this, findViewById(R.id.ll_role), (role, roleName) -> {
                        mRole = role;
                        tv_role.setText(roleName);
                    });
                    mChoseRolePW.setOnDismissListener(() -> tv_role.setSelected(false));
                    mChoseRolePW.show();
                } else {
                    mChoseRolePW.show();
                }
                // tv_role stays selected while the popup is open, and the dismiss listener resets
                // it.
                tv_role.setSelected(true);
                break;
        }
    }


    private void getLoginHttp(String phone, String password, int role) {
        if (TextUtils.isEmpty(phone)) {
            toast("账号不能为空");
            return;
        }
        if (CommonUtil.isCellphone(phone)) {
            toast("填写正确手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast("密码不能为空");
            return;
        }
        // A fresh six-character random key is stored on JiXianCourt before each login request is
        // sent.
        JiXianCourt.getInstance().setKey(CommonUtil.getRandomStr(6));
        HttpClient.getInstance().postLogin(phone, password, role, this, true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // Every account field from the response is copied into JiXianCourt, with role and
                // newRole both set from response.data.role.
                JiXianCourt.getInstance().setToken(response.data.token);
                JiXianCourt.getInstance().setRefreshToken(response.data.refreshToken);
                JiXianCourt.getInstance().setRole(response.data.role);
                JiXianCourt.getInstance().setNewRole(response.data.role);
                JiXianCourt.getInstance().setAdmin(response.data.admin);
                JiXianCourt.getInstance().setJudge(response.data.judge);
                JiXianCourt.getInstance().setName(response.data.name);
                JiXianCourt.getInstance().setHeadImage(response.data.avatar);
                JiXianCourt.getInstance().setChecked(response.data.isChecked);
                JiXianCourt.getInstance().setId(response.data.id);
                JiXianCourt.getInstance().setStatistics(response.data.statistics);
                JiXianCourt.getInstance().setRoleName(response.data.roleName);
                JiXianCourt.getInstance().setPhone(phone);
                // Remaps role codes while newRole keeps the server code. Role "4" is stored as
                // role "3", newRole "4". Role "5" is stored as role "1", newRole "5", roleName
                // 书记员. Any other code keeps role and newRole equal.
                if ("4".equals(response.data.role)) {
                    JiXianCourt.getInstance().setRole("3");
                } else if ("5".equals(response.data.role)) {
                    JiXianCourt.getInstance().setRole("1");
                    JiXianCourt.getInstance().setRoleName("书记员");
                } else {
                    JiXianCourt.getInstance().setNewRole(response.data.role);
                }
                if (LoginActivity.activity != null) {
                    // finish() only schedules the close, so LoginActivity.this is still a usable
                    // context for jg_loading just below.
                    LoginActivity.activity.finish();
                }
                CommonUtil.jg_loading(LoginActivity.this, phone, response);

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mChoseRolePW != null) {
            // Dismissing the popup here keeps it from outliving the window it was shown on.
            mChoseRolePW.dismiss();
        }
        // The check keeps a newer LoginActivity's reference from being cleared when an older one
        // is destroyed.
        if (activity == this) {
            activity = null;
        }
    }
}
