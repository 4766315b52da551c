/*
 * Drives the account flows of the court app end to end under Robolectric by clicking real views
 * and checking toasts, dialogs, the next started activity, the app singleton's session fields and
 * the JPush and JMessage client state. The helpers build on each other: openLogin reaches the
 * login screen as a guest, smsCode fills a register-style screen up to the SMS code, and register
 * uses both to create a fresh account and land on the home screen. Values the server issues, such
 * as the captcha and the SMS code, are read back from the test server, and replies that arrive
 * asynchronously are awaited with waitFor before asserting. Dialog and toast checks read
 * Robolectric's latest dialog or toast, so each check must follow the step that produced it.
 */
package com.prinevan.jixiancourtandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.ui.mine.user.IDTypeActivity;
import com.prinevan.jixiancourtandroidapp.ui.start.LoginActivity;
import com.prinevan.jixiancourtandroidapp.ui.start.PrivacyActivity;
import com.prinevan.jixiancourtandroidapp.ui.start.RegisterActivity;
import com.prinevan.jixiancourtandroidapp.ui.start.UserTreatyActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.RealNameDialog;
import com.prinevan.jixiancourtandroidapp.ui.view.RealNameTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

/** Register, sign in, change password, the agreement pages, log out, and the end of a session on a 401. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends CourtHost {


    /** From the start, as a guest: 我的案件 asks to sign in; confirming opens the login screen. */
    private static LoginActivity openLogin() {
        // The launcher has to run first; the home screen is then taken as the next started
        // activity, with no session held yet.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        main.findViewById(R.id.litigation_btn_caseInquiry).performClick();
        // As a guest, case inquiry shows a "not signed in, go to sign in?" prompt; confirm checks
        // that exact text before pressing confirm, so a reworded prompt fails here.
        confirm("您还未登录，是否前往登录？");
        return next(LoginActivity.class);
    }

    private static void confirm(String message) {
        // Only the most recently shown dialog is read, so this must be called right after the
        // click that opens the dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        d.findViewById(R.id.btn_confirm).performClick();
    }

    private static void press(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        // The toast is read straight after the click, so press only fits checks the screen makes
        // locally; checks answered by the server need waitFor instead.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Fills phone and captcha, asks for the SMS code and fills it in. */
    private static void smsCode(RegisterActivity reg, String phone) {
        // The captcha typed next must be the one issued to this screen's own request, so the code
        // waits until the image has loaded before reading lastCaptcha.
        waitFor(() -> ((android.widget.ImageView) reg.findViewById(R.id.imv_)).getDrawable() != null); // this screen's captcha, its cookie kept
        type(reg, R.id.edt_phone, phone);
        type(reg, R.id.edt_imgCode, server.lastCaptcha());
        // Clearing old toasts stops a "code sent" toast left by an earlier screen from satisfying
        // the wait below.
        ShadowToast.reset();
        reg.findViewById(R.id.btn_sms).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The SMS code for this phone exists on the server only after the send succeeded, which is
        // why it is read after the wait.
        type(reg, R.id.edt_smsCode, server.lastSmsCode(phone));
    }

    /** Registers phone from the start and confirms the real-name tip; returns the MainActivity after it. */
    private static MainActivity register(String phone, String password) {
        openLogin().findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = next(RegisterActivity.class);
        smsCode(reg, phone);
        type(reg, R.id.edt_password, password);
        // Both password fields get the same value; the submit button rejects a mismatch, as
        // registerChecksEachFieldInTurn shows.
        type(reg, R.id.edt_pwd, password);
        reg.findViewById(R.id.btn_).performClick();
        // The registration reply is asynchronous; the real-name tip dialog appearing marks
        // success, and confirming it opens the home screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameTipDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        return next(MainActivity.class);
    }

    @Test
    public void registerKeepsTheSessionAndAnUnverifiedUserIsSentToRealName() {
        String phone = newPhone();
        MainActivity main = register(phone, "secret123");
        // A new account's default name is a fixed prefix plus the phone's last four digits: for an
        // 11-digit phone, substring(7) keeps characters 7 to 10, so a phone ending in 45678 gives
        // "5678".
        assertEquals("用户" + phone.substring(7), JiXianCourt.getInstance().getName());
        assertTrue(!JiXianCourt.getInstance().getToken().isEmpty());
        assertEquals(phone, JPushInterface.getAlias());
        assertEquals(Set.of("3"), JPushInterface.getTags());
        // The chat user name is the phone with the digit of the push tag above appended.
        assertEquals(phone + "3", JMessageClient.getMyInfo().getUserName());
        // The new account is not verified: 在线立案 asks for the real name first.
        main.findViewById(R.id.litigation_btn_onlineFiling).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof RealNameDialog);
        d.findViewById(R.id.btn_confirm).performClick();
        next(IDTypeActivity.class);
    }

    @Test
    public void registerChecksEachFieldInTurn() {
        openLogin().findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = next(RegisterActivity.class);
        // Fields are checked in order and only the first failure is shown, so each step fills one
        // field and expects the next message; "1234567" has seven digits and fails the
        // phone-format check.
        press(reg, R.id.btn_, "请输入手机号");
        type(reg, R.id.edt_phone, "1234567");
        press(reg, R.id.btn_, "填写正确手机号");
        String phone = newPhone();
        type(reg, R.id.edt_phone, phone);
        press(reg, R.id.btn_sms, "请输入图形验证码");
        // A wrong captcha is caught by the server, not locally, so its toast is awaited instead of
        // read at once.
        type(reg, R.id.edt_imgCode, "0000");
        reg.findViewById(R.id.btn_sms).performClick();
        waitFor(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        press(reg, R.id.btn_, "请输入短信验证码");
        type(reg, R.id.edt_smsCode, "000000");
        press(reg, R.id.btn_, "请输入密码");
        type(reg, R.id.edt_password, "1234567");
        // Seven characters give the "must be more than 8" message while the eight below pass, so
        // the check actually admits length 8.
        press(reg, R.id.btn_, "密码需大于8位");
        type(reg, R.id.edt_password, "12345678");
        press(reg, R.id.btn_, "请再次输入密码");
        type(reg, R.id.edt_pwd, "12345679");
        press(reg, R.id.btn_, "两次输入密码不一致");
        type(reg, R.id.edt_pwd, "12345678");
        // The agreement toggle starts checked on this screen: the first click clears it to provoke
        // the agreement message, the second sets it again.
        reg.findViewById(R.id.btn_read).performClick();
        press(reg, R.id.btn_, "请先同意用户协议和隐私政策");
        reg.findViewById(R.id.btn_read).performClick();
        reg.findViewById(R.id.btn_).performClick();
        // With every field valid the request reaches the server, which rejects the made-up SMS
        // code.
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInChecksEachFieldThenKeepsTheSessionAndSignsInToChatAndPush() {
        LoginActivity login = openLogin();
        // On the login screen agreement is checked before any field, even with everything empty.
        press(login, R.id.btn_login, "请先同意用户协议和隐私政策");
        login.findViewById(R.id.btn_read).performClick();
        login.findViewById(R.id.tv_role).performClick();
        // The role picker opens as a popup window, so the clerk option is found through
        // Robolectric's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_clerk).performClick();
        assertEquals("书记员", ((TextView) login.findViewById(R.id.tv_role)).getText().toString());
        press(login, R.id.btn_login, "账号不能为空");
        type(login, R.id.edt_phone, "1380000");
        press(login, R.id.btn_login, "填写正确手机号");
        type(login, R.id.edt_phone, "13800000005");
        press(login, R.id.btn_login, "密码不能为空");
        type(login, R.id.edt_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password is refused by the server, so the message arrives asynchronously.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.edt_password, "clerk123");
        login.findViewById(R.id.btn_login).performClick();
        // The home screen is started only after the login reply; peek leaves the intent queued so
        // next can take it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(MainActivity.class);
        JiXianCourt app = JiXianCourt.getInstance();
        assertEquals("1", app.getRole());
        assertEquals("5", app.getNewRole());
        assertEquals("书记员", app.getRoleName());
        assertEquals("赵敏", app.getName());
        assertEquals(13800000005L, app.getPhone());
        assertEquals("138000000051", JMessageClient.getMyInfo().getUserName());
        // The push alias is set some time after sign-in, hence the wait before comparing it.
        waitFor(() -> "13800000005".equals(app.getAlias()));
        assertEquals("13800000005", JPushInterface.getAlias());
        assertEquals(Set.of("1"), JPushInterface.getTags());
    }

    @Test
    public void theAgreementAndPrivacyLinksOpenTheirPages() throws Exception {
        LoginActivity login = openLogin();
        TextView agree = login.findViewById(R.id.tv_agree);
        // The agreement text carries two clickable spans; the first opens the user agreement and
        // the second the privacy policy.
        ClickableSpan[] links = ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class);
        links[0].onClick(agree);
        UserTreatyActivity treaty = next(UserTreatyActivity.class);
        assertEquals("用户协议", ((TextView) treaty.findViewById(R.id.title)).getText().toString());
        assertEquals("file:///android_asset/user_treaty.html", shadowOf((WebView) treaty.findViewById(R.id.wb_webView)).getLastLoadedUrl());
        // Opening the asset proves the loaded HTML file really ships with the app, not only that
        // its URL was requested.
        treaty.getAssets().open("user_treaty.html").close();
        links[1].onClick(agree);
        PrivacyActivity privacy = next(PrivacyActivity.class);
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.title)).getText().toString());
        assertEquals("file:///android_asset/privacy.html", shadowOf((WebView) privacy.findViewById(R.id.wb_webView)).getLastLoadedUrl());
        privacy.getAssets().open("privacy.html").close();
    }

    /** Finds the row of the Mine tab's menu with this title. */
    private static View mineEntry(MainActivity main, String title) {
        // Rows are matched on the exact text of their tv_text; with no match an AssertionError
        // names the missing entry.
        ViewGroup menu = main.findViewById(R.id.ll_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_text)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    @Test
    public void logOutFromTheMineTabEndsTheSession() {
        MainActivity main = signIn("13800000003", "lawyer123");
        main.findViewById(R.id.rbtn_mine).performClick();
        // The Mine tab builds its menu after the tab click, so ll_menu is awaited before searching
        // it.
        waitFor(() -> main.findViewById(R.id.ll_menu) != null);
        mineEntry(main, "退出登录").performClick();
        confirm("是否退出登录？");
        next(LoginActivity.class);
        // Logging out leaves the token as an empty string rather than null.
        assertEquals("", JiXianCourt.getInstance().getToken());
        assertNull(JPushInterface.getAlias());
        assertTrue(!JPushInterface.getTags().contains("2"));
        assertNull(JMessageClient.getMyInfo());
    }

    /** The server drops a user's sessions when the password changes, so the app's next call gets 401. */
    @Test
    public void changePasswordThenThe401EndsTheOldSessionAndTheNewPasswordSignsIn() {
        String phone = newPhone();
        MainActivity main = register(phone, "secret123");
        main.findViewById(R.id.rbtn_mine).performClick();
        waitFor(() -> main.findViewById(R.id.ll_menu) != null);
        mineEntry(main, "修改密码").performClick();
        // Password change reuses the register screen; its submit button text shows which mode it
        // is in.
        RegisterActivity change = next(RegisterActivity.class);
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.btn_)).getText().toString());
        smsCode(change, phone);
        type(change, R.id.edt_password, "changed123");
        type(change, R.id.edt_pwd, "changed124");
        press(change, R.id.btn_, "两次输入密码不一致");
        type(change, R.id.edt_pwd, "changed123");
        change.findViewById(R.id.btn_).performClick();
        // A successful change finishes the screen, after which the toast asks the user to sign in
        // again.
        waitFor(change::isFinishing);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // The old token is still held locally; the home tab's next server call gets 401, which
        // clears the session and opens the login screen.
        main.findViewById(R.id.rbtn_home).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(LoginActivity.class);
        assertEquals("", JiXianCourt.getInstance().getToken());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(JPushInterface.getAlias());
        assertTrue("the role tag is dropped", !JPushInterface.getTags().contains("3"));
        // Signing in with the new password shows the change reached the server.
        signIn(phone, "changed123");
        assertEquals("用户" + phone.substring(7), JiXianCourt.getInstance().getName());
    }
}
