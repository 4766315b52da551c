/*
 * Robolectric checks of the 我的 tab: its header, its real-name state, and which menu entries each
 * role sees and where they lead. mineTab signs a user in and switches to the tab. entries then
 * compares the menu's titles with a table of title and screen pairs and clicks every entry that
 * names a screen. The judge test also compares the 我的消息 row with the unread count fetched straight
 * from the server with the session token. Guests are checked without signing in, and the party's
 * 裁判文书 entry, which opens a dialog and not a screen, has its own test.
 */
package com.prinevan.jixiancourtandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.ui.mine.user.CardTypeActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.JudicialDocumentsActivity;
import com.prinevan.jixiancourtandroidapp.ui.start.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Mine tab: the header, the real-name state and each entry per role. Tables give the entries in
 * order with the screen each opens (under ui.mine, or ui.start for 修改密码); 退出登录 is last.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends CourtHost {

    /**
     * The menu only exists after the tab's button is clicked, so the wait on ll_menu stops callers
     * from reading a tab that is not built yet.
     */
    private static MainActivity mineTab(String phone, String password) {
        MainActivity main = signIn(phone, password);
        main.findViewById(R.id.rbtn_mine).performClick();
        waitFor(() -> main.findViewById(R.id.ll_menu) != null);
        return main;
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Checks the entries' titles in order, then opens each with its screen. */
    private static void entries(MainActivity main, String... table) throws Exception {
        // The table alternates title and class name, so pair index k / 2 is also the menu child
        // index; the table must have even length or table[k + 1] overruns.
        ViewGroup menu = main.findViewById(R.id.ll_menu);
        List<String> titles = new ArrayList<>(), want = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        }
        // Only the even slots are titles; a 6-slot table gives 3 titles, and the always-present
        // 退出登录 makes 4 expected rows.
        for (int k = 0; k < table.length; k += 2) {
            want.add(table[k]);
        }
        want.add("退出登录");
        assertEquals(want, titles);
        // Clicks happen only after the title order has been asserted, so child k / 2 is known to
        // be the row that the pair names.
        for (int k = 0; k < table.length; k += 2) {
            if (table[k + 1].isEmpty()) continue; // a list of its own, tested below
            menu.getChildAt(k / 2).performClick();
            // Only the password screen lives under ui.start: "RegisterActivity" becomes
            // ui.start.RegisterActivity and "judge.JudgeCaseActivity" becomes
            // ui.mine.judge.JudgeCaseActivity; an unknown name throws ClassNotFoundException and a
            // non-activity throws ClassCastException.
            String pkg = table[k + 1].startsWith("Register") ? "ui.start." : "ui.mine.";
            next(Class.forName("com.prinevan.jixiancourtandroidapp." + pkg + table[k + 1]).asSubclass(Activity.class));
        }
    }

    /** The unread count as the server gives it to the signed-in user, as the 我的消息 row shows it. */
    private static String unread() throws Exception {
        // Asks the server for the same count the tab asks for, with the signed-in session's token,
        // so the expected text never depends on seeded message numbers.
        int n = api("GET", "/v1/own/message/count", JiXianCourt.getInstance().getToken()).get("counts").getAsInt();
        // A count of 3 gives "3"; zero or less gives the empty string, the text the row keeps when
        // there is nothing unread.
        return n > 0 ? String.valueOf(n) : "";
    }

    @Test
    public void aJudgeSeesTheHeaderAndTheCourtScreens() throws Exception {
        MainActivity main = mineTab("13800000001", "judge123");
        assertEquals("王建国", text(main, R.id.tv_name));
        assertEquals("法官", text(main, R.id.tv_roleName));
        assertEquals("13800000001", text(main, R.id.tv_phone));
        ViewGroup menu = main.findViewById(R.id.ll_menu);
        // Child 0 is 实名认证, whose right-hand text shows the real-name state.
        assertEquals("已认证", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_right)).getText().toString());
        settle(); // the unread count has answered (an empty count shows as it was)
        // In the judge's table 我的消息 is the ninth pair, so it is child 8.
        assertEquals(unread(), ((TextView) menu.getChildAt(8).findViewById(R.id.tv_right)).getText().toString());
        entries(main,
                "实名认证", "user.CardTypeActivity",
                "我的案件", "judge.JudgeCaseActivity",
                "我的审批", "judge.JudgeApproveActivity",
                "我的文书", "judge.JudgeMineDocumentActivity",
                "电子送达", "judge.DocumentDeliveryActivity",
                "联系用户", "judge.ContactUserActivity",
                "用户审核", "judge.JudgeUserAuthActivity",
                "考勤统计", "judge.DailyStatisticsActivity",
                "我的消息", "user.MineNewsActivity",
                "个人资料", "user.UserPersonalDataActivity",
                "修改密码", "RegisterActivity");
    }

    @Test
    public void theOtherRolesSeeTheirOwnEntries() throws Exception {
        MainActivity lawyer = mineTab("13800000003", "lawyer123");
        assertEquals("律师", text(lawyer, R.id.tv_roleName));
        entries(lawyer,
                "实名认证", "user.CardTypeActivity",
                "我的案件", "user.MineCaseActivity",
                "我的文书", "lawyer.LawyerMineDocumentActivity",
                "我的消息", "user.MineNewsActivity",
                "个人资料", "user.UserPersonalDataActivity",
                "修改密码", "RegisterActivity");
        // The juror's menu has no 我的案件 or 我的文书 of its own but two jury entries.
        entries(mineTab("13800000004", "juror123"),
                "实名认证", "user.CardTypeActivity",
                "我的陪审", "jury.JurySureActivity",
                "陪审案件", "jury.JuryCaseActivity",
                "我的消息", "user.MineNewsActivity",
                "个人资料", "user.UserPersonalDataActivity",
                "修改密码", "RegisterActivity");
        MainActivity party = mineTab("13800000006", "party123");
        // 裁判文书 has an empty class name, so entries checks only its title and position;
        // aPartyOpensAJudgment covers what it opens.
        entries(party,
                "实名认证", "user.CardTypeActivity",
                "我的案件", "user.MineCaseActivity",
                "我的文书", "user.UserMineDocumentActivity",
                "裁判文书", "",
                "我的消息", "user.MineNewsActivity",
                "个人资料", "user.UserPersonalDataActivity",
                "修改密码", "RegisterActivity");
        // The verified party's approved ID card.
        ((ViewGroup) party.findViewById(R.id.ll_menu)).getChildAt(0).performClick();
        Activity cards = next(CardTypeActivity.class);
        // The card screen fills in after opening; the type and the name arrive as two consecutive
        // lines of text.
        waitFor(() -> PublicInfoTest.text(cards).contains("认证证件：身份证\n真实姓名：钱多多"));
    }

    /** Without a session the tab's message count is refused (401), which opens the login screen. */
    @Test
    public void aGuestIsSentToSignIn() {
        // The launcher is started with no sign-in, so the main screen that follows has no session.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        main.findViewById(R.id.rbtn_mine).performClick();
        waitFor(main::isFinishing);
        next(LoginActivity.class);
        // After the redirect the finishing main screen still holds a built menu, and its first row
        // reads 未认证.
        View menu = main.findViewById(R.id.ll_menu);
        assertTrue(((ViewGroup) menu).getChildCount() > 0);
        assertEquals("未认证", ((TextView) ((ViewGroup) menu).getChildAt(0).findViewById(R.id.tv_right)).getText().toString());
    }

    /** A party's 裁判文书 lists the court's judgments; the one picked opens as its PDF. */
    @Test
    public void aPartyOpensAJudgment() {
        MainActivity main = mineTab("13800000006", "party123");
        ((ViewGroup) main.findViewById(R.id.ll_menu)).getChildAt(3).performClick();
        // The dialog only shows once the judgment list has loaded, so it is awaited by type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView docs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("张某与李某民间借贷纠纷一审民事判决书", docs.getAdapter().getItem(0));
        // Clicks position 0 with no row view and id 0, which is enough for a listener that reads
        // the position.
        docs.performItemClick(null, 0, 0);
        WebView pdf = next(JudicialDocumentsActivity.class).findViewById(R.id.web_view);
        // The PDF address is the app's IMAGE base with the judgment's static path appended.
        assertEquals(JiXianCourt.IMAGE + "static/judgement1.pdf", shadowOf(pdf).getLastLoadedUrl());
    }
}
