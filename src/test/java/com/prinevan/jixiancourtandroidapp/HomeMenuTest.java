/*
 * Clicks the Home screen's menu entries under Robolectric, for a guest and for each signed-in
 * role, against the test server, and checks what each click leads to. Each test gets a
 * MainActivity, either from the launcher for a guest or from signIn for a role. It may then wait
 * for badges or lists that network replies fill in, and hands walk a flat table of id and outcome
 * pairs. walk reads the form of each expected string to choose its check: a started screen, the
 * sign-in dialog, or a toast with no screen and no new dialog. Badge counts come from listed,
 * which asks the server with the app's own token.
 */
package com.prinevan.jixiancourtandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.ui.home.HomeFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The Home menu: each entry, for a role that may use it, opens its screen; for one that may not it
 * shows the refusal the code decides. Tables give id → screen (name under ui.home, or ui for mine.*;
 * ending in Activity), toast, LOGIN (the sign-in prompt) or NOTHING.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest extends CourtHost {
    /**
     * REFUSED and SOON are the toasts expected for a barred role and for an entry not yet built;
     * NOTHING asks walk to see no toast, no started screen and no new dialog.
     */
    private static final String LOGIN = "您还未登录，是否前往登录？", NOTHING = "", REFUSED = "权限不足", SOON = "敬请期待";

    /**
     * Building and setting up the launcher makes it start MainActivity; next checks that request
     * and builds MainActivity from that same intent.
     */
    private static MainActivity start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return next(MainActivity.class);
    }

    /** Clicks each entry and checks what follows: the screen (started), the toast, the sign-in prompt or nothing. */
    private static void walk(MainActivity main, Object... table) throws Exception {
        // The table is read in pairs, so an odd-length table throws ArrayIndexOutOfBoundsException
        // at its last id.
        for (int k = 0; k < table.length; k += 2) {
            int id = (Integer) table[k];
            String want = (String) table[k + 1];
            // The resource entry name, such as "judge_btn_onlineJudge", is the message of every
            // assertion below, so a failure names the entry.
            String entry = main.getResources().getResourceEntryName(id);
            // Screens opened before may still be asking for permissions, or, for a guest, be sent to sign in
            // by a 401 (the jury screens); that is not this entry's doing.
            leaveStarted();
            // Resetting toasts and recording the latest dialog make sure only what this click
            // produced is checked, not what an earlier entry left behind.
            ShadowToast.reset();
            Dialog before = ShadowDialog.getLatestDialog();
            main.findViewById(id).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // For example "intent.CalculatorActivity" becomes
            // com.prinevan.jixiancourtandroidapp.ui.home.intent.CalculatorActivity and
            // "mine.user.MineCaseActivity" becomes ...ui.mine.user.MineCaseActivity; next asserts
            // the started class and consumes the request.
            if (want.endsWith("Activity")) {
                String name = "com.prinevan.jixiancourtandroidapp." + (want.startsWith("mine.") ? "ui." : "ui.home.") + want;
                next(Class.forName(name).asSubclass(Activity.class));
            } else if (want.equals(LOGIN)) {
                // The sign-in prompt must be a dialog this click opened, showing LOGIN in its
                // message view; it is dismissed before the next entry.
                assertNotSame(entry, before, dialog);
                assertEquals(entry, LOGIN, ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
                dialog.dismiss();
            } else {
                // An empty want maps to an expected null, meaning no toast since the reset; no
                // screen may be pending and the latest dialog must be the one from before the
                // click.
                assertEquals(entry, want.isEmpty() ? null : want, ShadowToast.getTextOfLatestToast());
                assertNull(entry, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
                assertSame(entry, before, dialog);
            }
        }
    }

    @Test
    public void aGuestOpensThePublicScreensAndIsAskedToSignInForTheOthers() throws Exception {
        // The banner's adapter counting 2 pages shows that Home's first reply has been handled
        // before any entry is clicked.
        MainActivity main = start();
        ViewPager banner = main.findViewById(R.id.vp_catering);
        waitFor(() -> banner.getAdapter().getCount() == 2);
        walk(main,
                R.id.imv_xxqg, "没有安装学习强国",
                R.id.judge_btn_onlineJudge, LOGIN,
                R.id.judge_btn_onlineAdjustment, NOTHING,
                R.id.judge_btn_remoteCourt, NOTHING,
                R.id.litigation_btn_litigationGuide, "intent.LitigationGuideActivity",
                R.id.litigation_btn_onlineFiling, LOGIN,
                R.id.litigation_btn_onlinePayment, LOGIN,
                R.id.litigation_btn_documentSigning, LOGIN,
                R.id.litigation_btn_caseInquiry, LOGIN,
                R.id.litigation_btn_calculation, "intent.CalculatorActivity",
                R.id.litigation_btn_contactJudge, LOGIN,
                R.id.lawyer_btn_onlineFiling, LOGIN,
                R.id.judicial_btn_friendshipHints, "intent.FriendshipHintsActivity",
                R.id.judicial_btn_documentTemplate, "intent.DocumentTemplateActivity",
                R.id.judicial_btn_lawsRegulations, "common.WebViewActivity",
                R.id.judicial_btn_judicialDocument, "intent.JudicialDocumentActivity",
                R.id.judicial_btn_classCasePush, "intent.ClassCasePushActivity",
                R.id.judicial_btn_advice, "intent.AdviceActivity",
                R.id.judicial_btn_onlineConsulting, NOTHING,
                R.id.open_btn_breakFaithPeo, "common.WebViewActivity",
                R.id.open_btn_openCourtNotice, "intent.OpenCourtNoticeActivity",
                R.id.open_btn_judicialDocuments, "intent.OpenJudicialDocumentsActivity",
                R.id.open_btn_executeInfo, "intent.ExecuteInfoActivity",
                R.id.open_btn_trialFlow, "intent.TrialFlowActivity",
                R.id.open_btn_courtIntroduce, "intent.CourtIntroduceActivity",
                R.id.people_ll_juror, "intent.PeopleJuryActivity",
                R.id.people_ll_selectJuror, "intent.SelectJurorActivity",
                R.id.people_ll_juryService, "intent.JuryServiceActivity",
                R.id.people_ll_juryEvaluation, "intent.JuryEvaluationActivity",
                R.id.online_btn_issueManage, LOGIN,
                R.id.online_btn_informationAcquisition, NOTHING,
                R.id.online_btn_caseMT, REFUSED,
                R.id.online_btn_notice, LOGIN,
                R.id.wisdom_ll_partyAffairsActivity, LOGIN,
                R.id.wisdom_ll_onlineLearning, LOGIN,
                R.id.wisdom_ll_theoreticalPractice, NOTHING,
                R.id.wisdom_ll_interaction, NOTHING);
        // The hot line is checked on its own, because its confirm button starts a dial intent,
        // which is not an activity class that next could build.
        main.findViewById(R.id.judicial_btn_hotLine).performClick();
        Dialog hotLine = ShadowDialog.getLatestDialog();
        assertEquals("是否联系12368热线！", ((TextView) hotLine.findViewById(R.id.tv_message)).getText().toString());
        hotLine.findViewById(R.id.btn_confirm).performClick();
        // getNextStartedActivity consumes the dial request so it does not linger for later checks.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12368", dial.getDataString());
    }

    /** How many rows the server lists to the signed-in user (only those of this status unless null). */
    private static int listed(String pathAndQuery) throws Exception {
        return listed(pathAndQuery, null);
    }

    /**
     * Counts the rows of the reply's "datas" array. A row counts when status is null or equals the
     * row's "status" string, so with "2" only rows whose status is "2" count. Using the app's
     * current token makes the server list the same user's rows.
     */
    private static int listed(String pathAndQuery, String status) throws Exception {
        int n = 0;
        for (var row : api("GET", pathAndQuery, JiXianCourt.getInstance().getToken()).getAsJsonArray("datas")) {
            n += status == null || status.equals(row.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /**
     * waitFor keeps polling because the badge fills in only after the app's own request answers.
     */
    private static void badge(MainActivity main, int id, int count) {
        TextView badge = main.findViewById(id);
        // A count of 0 expects the badge to be GONE; otherwise its text must be the decimal count,
        // for example 3 gives "3".
        waitFor(() -> count == 0 ? badge.getVisibility() == View.GONE : String.valueOf(count).equals(badge.getText().toString()));
    }

    @Test
    public void aJudgeOpensTheOfficeScreensWithTheirBadgesAndIsRefusedThePartyOnes() throws Exception {
        // Each expected badge value is fetched from the server with the judge's token, after the
        // app has signed in.
        MainActivity main = signIn("13800000001", "judge123");
        badge(main, R.id.tv_fileManageNum, listed("/v1/offical?page=1&type=0&status=&keywords="));
        badge(main, R.id.tv_meetingManageNum, listed("/v1/meeting?page=1&type=3"));
        badge(main, R.id.tv_internalRequestNum, listed("/v1/request?page=1&type=0&status=&keywords="));
        walk(main,
                R.id.litigation_btn_onlineFiling, REFUSED,
                R.id.litigation_btn_caseInquiry, REFUSED,
                R.id.lawyer_btn_caseInquiry, REFUSED,
                R.id.judicial_btn_onlineConsulting, REFUSED,
                R.id.people_ll_selectJuror, REFUSED,
                R.id.online_btn_issueManage, "intent.FileManageActivity",
                R.id.online_btn_fileManage, "intent.FileManageActivity",
                R.id.online_btn_informationAcquisition, NOTHING,
                R.id.online_btn_internalRequest, "intent.InternalRequestActivity",
                R.id.online_btn_meetingManage, "intent.MeetingManageActivity",
                R.id.online_btn_attendanceManage, "intent.AttendanceManageActivity",
                R.id.online_btn_internalForum, "intent.InternalForumActivity",
                R.id.online_btn_caseMT, "intent.JudiciaryManageActivity",
                R.id.online_btn_notice, "news.NoticeActivity",
                R.id.wisdom_ll_partyAffairsActivity, SOON,
                R.id.wisdom_ll_onlineLearning, SOON);
        // 在线解纷 opens the Mine tab in place of this MainActivity.
        main.findViewById(R.id.judge_btn_onlineJudge).performClick();
        // The request is only peeked, so its "type" extra (1) can be read before next consumes it
        // and builds the new MainActivity.
        Intent mine = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(1, mine.getIntExtra("type", 0));
        next(MainActivity.class);
        // Opening the Mine tab replaces the Home activity, so the old MainActivity must be
        // finishing.
        assertEquals(true, main.isFinishing());
    }

    @Test
    public void aPartyOpensItsCaseScreensWithThePaymentBadgeAndIsRefusedTheStaffOnes() throws Exception {
        MainActivity main = signIn("13800000006", "party123");
        // The payment badge counts only the fee rows whose status is "2".
        badge(main, R.id.tv_onlinePaymentNum, listed("/v1/own/fee?page=1&keywords=", "2"));
        // Open cases are the sum of the status=2 lists as accuser and as accused.
        int open = listed("/v1/own/case?status=2&type=accuser&keywords=&page=1") + listed("/v1/own/case?status=2&type=accused&keywords=&page=1");
        // 联系法官 opens once Home's case lists have answered with a case
        waitFor(() -> HomeFragment.dataList.size() >= open);
        // The contact-judge entry's outcome depends on open: with at least one case it opens
        // ContactJudgeActivity, otherwise it shows a toast.
        walk(main,
                R.id.judge_btn_onlineJudge, REFUSED,
                R.id.litigation_btn_onlineFiling, "common.onlineFiling.OnlineFilingActivity",
                R.id.litigation_btn_onlinePayment, "intent.OnlinePaymentActivity",
                R.id.litigation_btn_documentSigning, "mine.user.UserMineDocumentActivity",
                R.id.litigation_btn_caseInquiry, "mine.user.MineCaseActivity",
                R.id.litigation_btn_contactJudge, open > 0 ? "intent.ContactJudgeActivity" : "您暂无案件,无法联系法官",
                R.id.lawyer_btn_onlinePayment, REFUSED,
                R.id.online_btn_meetingManage, REFUSED,
                R.id.online_btn_caseMT, REFUSED);
    }

    @Test
    public void lawyerJurorClerkAndAssistantGetTheirRefusals() throws Exception {
        // signIn first drains the screens started so far and builds a fresh LoginActivity, so the
        // four roles run one after another, each walk on its own MainActivity.
        walk(signIn("13800000003", "lawyer123"),
                R.id.lawyer_btn_onlineFiling, SOON,
                R.id.lawyer_btn_bindingCase, SOON,
                R.id.lawyer_btn_contactJudge, SOON,
                R.id.litigation_btn_documentSigning, REFUSED);
        walk(signIn("13800000004", "juror123"),
                R.id.litigation_btn_onlineFiling, REFUSED,
                R.id.litigation_btn_calculation, REFUSED,
                R.id.litigation_btn_contactJudge, REFUSED);
        walk(signIn("13800000005", "clerk123"),
                R.id.online_btn_issueManage, REFUSED,
                R.id.online_btn_informationAcquisition, REFUSED,
                R.id.online_btn_fileManage, "intent.FileManageActivity");
        walk(signIn("13800000002", "assist123"),
                R.id.online_btn_caseMT, REFUSED,
                R.id.online_btn_notice, "news.NoticeActivity");
    }
}
