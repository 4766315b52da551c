/*
 * Exercises chat, push routing, video hearings, mediation and the lawyer and juror screens against
 * the test server under Robolectric. Each test starts the app or a screen directly, and performs
 * other participants' actions, such as creating cases, assigning jurors or ending a live session,
 * through api calls carrying tokens for the judge, party, lawyer or juror. Screens are inspected
 * by forcing a layout pass, searching the view tree for a shown TextView containing some text and
 * clicking its nearest clickable ancestor, with asynchronous results awaited through waitFor.
 * Incoming chat comes from JMessageClient.deliverIncoming and push from broadcast JPush intents,
 * and the main looper is idled so receivers run before the asserts.
 */
package com.prinevan.jixiancourtandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.prinevan.autograph.AutographActivity;
import com.prinevan.chat.ChatPageActivity;
import com.prinevan.chat.GroupDetailsActivity;
import com.prinevan.chat.util.ChatPreviewImgActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.HomeFragment;
import com.prinevan.jixiancourtandroidapp.ui.home.common.ChatWaitActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.MediateDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.ContactJudgeActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.FileManageActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.InteractionActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.InternalRequestActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.MeetingManageActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.OnlineAdjustmentActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.OnlinePaymentActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.RemoteCourtActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.lawyer.AgentCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.judge.JudgeCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.jury.JuryCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.jury.JurySureActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.lawyer.LawyerMineDocumentActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.IDTypeActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.MineCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.MineNewsActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.UserMineDocumentActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.BindingCaseDialog;
import com.prinevan.multi_video_chat.openlive.ui.LiveRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;

/** Chat, push, video hearings and mediation, lawyers and jurors, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationJobsTest extends CourtHost {
    /**
     * Every case newCase creates ties the party and the judge by these two phones, so screens of
     * either user list it.
     */
    private static final String PARTY = "13800000006", JUDGE = "13800000001";
    /** The judge's chat name as a party's chat page addresses it (phone + the judge role's "1"). */
    private static final String JUDGE_CHAT = JUDGE + "1";

    /** The device plays its sounds (ringtones, the incoming-call tune). */
    @org.junit.Before
    public void deviceSounds() {
        // The shadow MediaPlayer rejects a data source it has no media info for; giving every
        // source an empty MediaInfo lets ringtone and call-tune code play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    // ---------------------------------------------------------------- chat

    @Test
    public void chatOneToOneSendsTextAndImageReceivesAndPreviews() throws IOException {
        // Each test creates its own case, so its id and code are fresh and leftovers from other
        // tests do not match searches.
        String caseId = s(newCase(), "id");
        ChatPageActivity chat = openJudgeChat(caseId);
        assertEquals("王建国(13800000001)", title(chat));
        // The message count is taken before anything is sent, so later checks measure only what
        // this test added.
        int before = JMessageClient.getSingleConversation(JUDGE_CHAT, null).getAllMessage().size();
        EditText input = chat.findViewById(R.id.jg_details_edit);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND); // nothing typed: nothing is sent
        // Idling the main looper lets any send callback run before the count is compared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, JMessageClient.getSingleConversation(JUDGE_CHAT, null).getAllMessage().size());
        input.setText("法官您好，请问何时开庭？");
        // The send button shows only once text is typed, which is checked before clicking it.
        assertTrue(chat.findViewById(R.id.btn_send).isShown());
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> find(chat, "法官您好，请问何时开庭？") != null);
        // Sending clears the input box.
        assertEquals("", input.getText().toString());

        // Group id 0 marks a one-to-one message; group messages in this class pass a case id
        // instead.
        JMessageClient.deliverIncoming(JUDGE_CHAT, 0, new TextContent("下周一上午九点开庭。"));
        waitFor(() -> find(chat, "下周一上午九点开庭。") != null);

        chat.findViewById(R.id.jg_details_img).performClick();
        // The album option starts a picker for result, which the test answers with a file URI of a
        // generated photo.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        File photo = photo();
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // before + 3 counts the typed text, the judge's reply and the image.
        waitFor(() -> JMessageClient.getSingleConversation(JUDGE_CHAT, null).getAllMessage().size() == before + 3);
        // shownImage keeps the last shown image row, so it returns the newest image.
        waitFor(() -> shownImage(chat) != null);
        shownImage(chat).performClick();
        ChatPreviewImgActivity preview = next(ChatPreviewImgActivity.class);
        assertEquals("预览", title(preview));
        // The preview receives the image's absolute path in its "image" extra.
        assertEquals(photo.getAbsolutePath(), preview.getIntent().getStringExtra("image"));
    }

    @Test
    public void contactJudgeListsChatRecordsAndJudges() {
        String caseId = s(newCase(), "id");
        MainActivity main = startAndSignIn(PARTY, "party123");
        // Home must have loaded the new case into its static list before the contact-judge entry
        // can offer its judge.
        waitFor(() -> HomeFragment.dataList.stream().anyMatch(d -> d != null && caseId.equals(d.id)));
        JMessageClient.deliverIncoming(JUDGE_CHAT, 0, new TextContent("请补交证据材料。"));
        main.findViewById(R.id.litigation_btn_contactJudge).performClick();
        ContactJudgeActivity contact = next(ContactJudgeActivity.class);
        assertEquals("消息列表", title(contact));
        waitFor(() -> find(contact, "请补交证据材料。") != null);
        View row = rowOf(find(contact, "请补交证据材料。"));
        // The unread badge is shown for the undelivered-to-screen message.
        assertTrue(row.findViewById(R.id.tv_num).isShown());
        row.performClick();
        ChatPageActivity chat = next(ChatPageActivity.class);
        // From the message list the chat is titled by chat user name with the phone in
        // parentheses, unlike the judge list, which shows the display name.
        assertEquals(JUDGE_CHAT + "(" + JUDGE + ")", title(chat));
        assertNotNull(find(chat, "请补交证据材料。"));

        // The second tab switches the list and the screen title.
        contact.findViewById(R.id.rbtn_judgeList).performClick();
        assertEquals("人员列表", title(contact));
        waitFor(() -> find(contact, "王建国") != null);
        rowOf(find(contact, "王建国")).performClick();
        assertEquals("王建国(13800000001)", title(next(ChatPageActivity.class)));
    }

    @Test
    public void groupChatsScreenOpensTheGroupChatAndItsDetails() {
        JsonObject c = newCase();
        // The case id doubles as the id of the case's chat group.
        long group = Long.parseLong(s(c, "id"));
        startAndSignIn(PARTY, "party123");
        // A one-to-one message is delivered too, so the groups screen can be shown to leave it
        // out.
        JMessageClient.deliverIncoming(JUDGE_CHAT, 0, new TextContent("单聊消息"));
        JMessageClient.deliverIncoming(JUDGE_CHAT, group, new TextContent("各方请准时参加庭审。"));
        // The home menu's 交流互动 entry is empty: the host starts the screen.
        InteractionActivity groups = Robolectric.buildActivity(InteractionActivity.class).setup().get();
        assertEquals("交流互动", title(groups));
        waitFor(() -> find(groups, "各方请准时参加庭审。") != null);
        assertNull(find(groups, "单聊消息"));
        // A new group message must appear in the already open list without reopening it.
        JMessageClient.deliverIncoming(JUDGE_CHAT, group, new TextContent("请各方确认证据目录。"));
        waitFor(() -> find(groups, "请各方确认证据目录。") != null);
        clickRow(find(groups, "请各方确认证据目录。"));
        ChatPageActivity chat = next(ChatPageActivity.class);
        assertNotNull(find(chat, "各方请准时参加庭审。"));
        ((EditText) chat.findViewById(R.id.jg_details_edit)).setText("已确认。");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> find(chat, "已确认。") != null);
        assertTrue(chat.findViewById(R.id.imv_groupDetails).isShown());
        chat.findViewById(R.id.imv_groupDetails).performClick();
        GroupDetailsActivity details = next(GroupDetailsActivity.class);
        // The group name is the case name; it arrives asynchronously, hence the wait.
        waitFor(() -> s(c, "name").equals(((TextView) details.findViewById(R.id.tv_groupName)).getText().toString()));
        assertEquals("案号：" + s(c, "code"), ((TextView) details.findViewById(R.id.tv_groupSynopsis)).getText().toString());
        // create_time is in seconds and is multiplied by 1000 for Date, so 1000 seconds becomes
        // 1,000,000 ms; formatting here uses the default time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Long.parseLong(s(c, "create_time")) * 1000)),
                ((TextView) details.findViewById(R.id.tv_createTime)).getText().toString());
        assertNotNull(find(details, "王建国"));
        assertNotNull(find(details, "钱多多"));
        // A case's group with no message here yet: its page starts the conversation with the first text.
        ChatPageActivity fresh = Robolectric.buildActivity(ChatPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatPageActivity.class)
                .putExtra("chat_group_id", Long.parseLong(s(newCase(), "id")))).setup().get();
        ((EditText) fresh.findViewById(R.id.jg_details_edit)).setText("各方好。");
        fresh.findViewById(R.id.btn_send).performClick();
        waitFor(() -> find(fresh, "各方好。") != null);
    }

    // ---------------------------------------------------------------- push

    @Test
    public void pushNotificationsOpenTheScreenOfTheirCode() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        next(MainActivity.class);
        // Each row holds a push type, a role and the activity that opening the push must start;
        // channel, status and names are filler.
        Object[][] routes = {
                {"document", "user", UserMineDocumentActivity.class}, {"document", "accusedLawyer", LawyerMineDocumentActivity.class},
                {"documentSupply", "accuser", UserMineDocumentActivity.class}, {"documentNotice", "accuserLawyer", LawyerMineDocumentActivity.class},
                {"fee", "accuser", OnlinePaymentActivity.class}, {"pay", "user", OnlinePaymentActivity.class},
                {"message", "user", MineNewsActivity.class}, {"meeting", "add", MeetingManageActivity.class},
                {"request", "judge", InternalRequestActivity.class}, {"offical", "user", FileManageActivity.class},
                {"down", "accused", MineCaseActivity.class}, {"judge", "user", MineCaseActivity.class},
                {"updateNotice", "accuser", MineCaseActivity.class}, {"addNotice", "user", MineCaseActivity.class},
                {"juryJudge", "accuserLawyer", MineCaseActivity.class}, {"submit", "judge", JudgeCaseActivity.class},
                {"realName", "张三", IDTypeActivity.class}};
        for (Object[] r : routes) {
            // The JSON goes in JPush's extra field of a notification-opened broadcast.
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"" + r[0] + "\",\"role\":\"" + r[1] + "\",\"channel\":\"7\",\"status\":\"1\",\"names\":\"[]\"}");
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The assertion message names the row, so a failure shows which type and role
            // misrouted.
            assertEquals(r[0] + "/" + r[1], ((Class<?>) r[2]).getName(), started.getComponent().getClassName());
            // Drains every other activity the same push started, so the next row reads its own
            // first intent.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        }
        // For a lawyer role the side alone is passed on as the type extra: accusedLawyer gives
        // "accused".
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"document\",\"role\":\"accusedLawyer\",\"channel\":\"\",\"status\":\"\"}");
        assertEquals("accused", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("type"));
        // For a judgment push the role and status are passed through as extras.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"judge\",\"role\":\"accuser\",\"channel\":\"\",\"status\":\"3\"}");
        Intent cases = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("accuser", cases.getStringExtra("type"));
        assertEquals("3", cases.getStringExtra("status"));
        // A fee push for the defendant starts nothing, unlike the one for the plaintiff in the
        // table.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"fee\",\"role\":\"accused\",\"channel\":\"\",\"status\":\"\"}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The realName row earlier in the table carried a name in its role field; opening it
        // stored that name and set the checked flag to "1".
        assertEquals("张三", JiXianCourt.getInstance().getName());
        assertEquals("1", JiXianCourt.getInstance().getChecked());
    }

    @Test
    public void chatNotificationTapOpensTheChat() {
        startAndSignIn(PARTY, "party123");
        // deliverIncoming returns the Message, which is then used to simulate tapping its
        // notification.
        Message single = JMessageClient.deliverIncoming(JUDGE_CHAT, 0, new TextContent("您的案件已立案。"));
        JMessageClient.clickNotification(single);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ChatPageActivity chat = next(ChatPageActivity.class);
        // Opened from a notification the title has nothing before the parentheses, unlike when
        // opened from a list.
        assertEquals("(" + JUDGE + ")", title(chat));
        assertNotNull(find(chat, "您的案件已立案。"));
        // Group 4242 matches no case here; only the started intent is checked, not the screen it
        // would build.
        Message group = JMessageClient.deliverIncoming(JUDGE_CHAT, 4242, new TextContent("群消息"));
        JMessageClient.clickNotification(group);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatPageActivity.class.getName(), intent.getComponent().getClassName());
        // The group id travels as a long extra.
        assertEquals(4242L, intent.getLongExtra("chat_group_id", 0));
    }

    @Test
    public void onlyThisAppsRemovalSignsOut() {
        startAndSignIn(PARTY, "party123");
        // The alias is set asynchronously after sign-in, so it is awaited before the removal
        // checks.
        waitFor(() -> PARTY.equals(JPushInterface.getAlias()));
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
        // Another package being added or removed only shows a toast with its name.
        assertEquals("安装成功com.example.other", ShadowToast.getTextOfLatestToast());
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.other");
        assertEquals("卸载成功com.example.other", ShadowToast.getTextOfLatestToast());
        // The session is untouched after the other package's removal.
        assertEquals("钱多多", JiXianCourt.getInstance().getName());
        assertEquals(PARTY, JPushInterface.getAlias());
        // Removing this app's own package clears the session and the push alias.
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, RuntimeEnvironment.getApplication().getPackageName());
        // The token may end as null or empty; either counts as signed out.
        assertTrue(JiXianCourt.getInstance().getToken() == null || JiXianCourt.getInstance().getToken().isEmpty());
        assertNull(JPushInterface.getAlias());
        assertTrue("the role tag is dropped", !JPushInterface.getTags().contains("3"));
    }

    // ---------------------------------------------------------------- video

    @Test
    public void incomingCallScreenJoinsTheHearing() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        next(MainActivity.class);
        // names is a JSON array sent as a string inside the extra's JSON, hence the escaped
        // quotes.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"live\",\"role\":\"user\",\"channel\":\"31\",\"names\":\"[\\\"审判长:王建国\\\",\\\"原告:钱多多\\\"]\"}");
        ChatWaitActivity call = next(ChatWaitActivity.class);
        waitFor(() -> find(call, "审判长:王建国") != null);
        assertNotNull(find(call, "原告:钱多多"));
        // clickRow stops at the Button holding the "enter room" text.
        clickRow(find(call, "进入房间"));
        LiveRoomActivity room = next(LiveRoomActivity.class);
        // The channel is passed verbatim in the "ecHANEL" extra, and the call screen finishes once
        // the room opens.
        assertEquals("31", room.getIntent().getStringExtra("ecHANEL"));
        assertTrue(call.isFinishing());

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"live\",\"role\":\"user\",\"channel\":\"32\",\"names\":\"[]\"}");
        ChatWaitActivity second = next(ChatWaitActivity.class);
        // A "close" message push finishes a waiting call screen.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"close\",\"role\":\"user\"}");
        waitFor(second::isFinishing);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"live\",\"role\":\"user\",\"channel\":\"33\"}"); // no names
        // The call screen still offers its enter button when the push had no names.
        clickRow(find(next(ChatWaitActivity.class), "进入房间"));
        assertEquals("33", next(LiveRoomActivity.class).getIntent().getStringExtra("ecHANEL"));
    }

    @Test
    public void remoteHearingIsHeldByTheJudgeAndJoinedByTheParty() {
        JsonObject c = newCase();
        // Before the judge opens the hearing, a party tap gets the "not held yet or already over"
        // toast.
        partyTaps(c, 0);
        waitFor(() -> "该案件暂未开庭或已结束".equals(ShadowToast.getTextOfLatestToast()));

        // Type 0 opens the remote hearing screen, type 1 the mediation screen.
        RemoteCourtActivity judge = remoteCourt(JUDGE, "judge123", 0);
        assertEquals("远程开庭", title(judge));
        waitFor(() -> find(judge, "案号：" + s(c, "code")) != null);
        clickRow(find(judge, "案号：" + s(c, "code")));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The hearing's channel is the case id.
        assertEquals(s(c, "id"), next(LiveRoomActivity.class).getIntent().getStringExtra("ecHANEL"));

        partyTaps(c, 0);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(s(c, "id"), next(LiveRoomActivity.class).getIntent().getStringExtra("ecHANEL"));
    }

    /** The judge leaving the room ends the hearing and the recording begun on joining; the party then finds no hearing. */
    @Test
    public void theJudgeLeavingEndsTheHearingAndItsRecording() {
        JsonObject c = newCase();
        String recorded = "\"channel\":\"" + s(c, "id") + "\"";
        RemoteCourtActivity judge = remoteCourt(JUDGE, "judge123", 0);
        waitFor(() -> find(judge, "案号：" + s(c, "code")) != null);
        clickRow(find(judge, "案号：" + s(c, "code")));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        org.robolectric.android.controller.ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(
                LiveRoomActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Joining starts a recording; the recorder's catalog/1 listing is polled until it names
        // this channel.
        waitFor(() -> api("POST", "/recorder/v1/catalog/1", null).toString().contains(recorded));
        room.get().findViewById(R.id.btn_leave).performClick();
        room.destroy(); // the system ends the finished room
        // Both checks sit in one wait: the catalog/2 listing must name the channel and the party
        // must see the case's live flag as false.
        waitFor(() -> api("POST", "/recorder/v1/catalog/2", null).toString().contains(recorded)
                && api("GET", "/v1/case/" + s(c, "id") + "/live", token(PARTY, "party123")).toString().contains("false"));
        partyTaps(c, 0);
        waitFor(() -> "该案件暂未开庭或已结束".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void onlineMediationIsStartedByTheJudgeAndJoinedByTheParty() {
        JsonObject c = newCase();
        RemoteCourtActivity judge = remoteCourt(JUDGE, "judge123", 1);
        assertEquals("在线调解", title(judge));
        waitFor(() -> find(judge, "案号：" + s(c, "code")) != null);
        clickRow(find(judge, "案号：" + s(c, "code")));
        OnlineAdjustmentActivity members = next(OnlineAdjustmentActivity.class);
        waitFor(() -> find(members, "钱多多") != null);
        clickRow(find(members, "王建国")); // oneself: stays unselected
        members.findViewById(R.id.tv_confirm).performClick();
        // Confirming with nobody selected is refused locally.
        assertEquals("请选择相关人员", ShadowToast.getTextOfLatestToast());
        clickRow(find(members, "钱多多"));
        members.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // A mediation channel is "ad" plus the case id, so case 42 gives "ad42".
        assertEquals("ad" + s(c, "id"), next(LiveRoomActivity.class).getIntent().getStringExtra("ecHANEL"));

        RemoteCourtActivity party = partyTaps(c, 1);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("ad" + s(c, "id"), next(LiveRoomActivity.class).getIntent().getStringExtra("ecHANEL"));
        api("PUT", "/v1/adjust/" + s(c, "id") + "/live", token(JUDGE, "judge123")); // the judge's device ends it
        // The party's list still holds the case; tapping it after the end gives the "not mediated
        // yet or over" toast.
        clickRow(find(party, "案号：" + s(c, "code")));
        waitFor(() -> "该案件暂未调解或已结束".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mediationRecordsOpenTheAgreementToReadAndSign() {
        // Two mediated cases, only the second closed with an agreement.
        JsonObject none = mediated(false), agreed = mediated(true);
        RemoteCourtActivity records = remoteCourt(PARTY, "party123", 1);
        // The record button switches the screen to its mediation records list.
        records.findViewById(R.id.rll_record).performClick();
        waitFor(() -> find(records, "案号：" + s(agreed, "code")) != null);
        clickRow(find(records, "案号：" + s(none, "code")));
        waitFor(() -> "暂无调解书".equals(ShadowToast.getTextOfLatestToast()));
        clickRow(find(records, "案号：" + s(agreed, "code")));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        org.robolectric.android.controller.ActivityController<MediateDetailActivity> detail = Robolectric.buildActivity(
                MediateDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertEquals("调解书", title(detail.get()));
        // The sign button shows only while the agreement is unsigned and after it loads, hence the
        // wait.
        waitFor(() -> detail.get().findViewById(R.id.btn_).isShown());
        detail.get().findViewById(R.id.btn_).performClick();
        AutographActivity sign = next(AutographActivity.class);
        // The signing screen is opened with type 2.
        assertEquals(2, sign.getIntent().getIntExtra("type", -1));
        sign.findViewById(R.id.btn_sure).performClick();
        // Confirming an empty pad is refused.
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        View pad = ((FrameLayout) sign.findViewById(R.id.fl_sign)).getChildAt(0);
        // The layout gives the pad a size so the touches below land inside it.
        layout(sign);
        long t = SystemClock.uptimeMillis();
        // A down then a move, sharing down time t, draw one stroke on the pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 40, 0));
        sign.findViewById(R.id.btn_sure).performClick();
        waitFor(sign::isFinishing);
        // Pausing and resuming reloads the detail, which now hides the sign button.
        detail.pause().resume();
        waitFor(() -> !detail.get().findViewById(R.id.btn_).isShown());
        JsonObject status = api("GET", "/v1/case/adjust/" + s(agreed, "id"), token(PARTY, "party123"));
        // The server records the signature as isSign 1.
        assertEquals(1, status.getAsJsonObject("data").get("isSign").getAsInt());
    }

    // ---------------------------------------------------------------- lawyer and juror

    @Test
    public void lawyerBindsACaseByItsInviteCodeAndTakesItOn() {
        JsonObject c = newCase();
        MainActivity main = startAndSignIn("13800000003", "lawyer123");
        // Nothing in the app shows the dialog: the host shows it over the lawyer's home screen.
        new BindingCaseDialog(main).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty invite code is refused locally.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_code)).setText("NOCODE");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // An unknown code is refused by the server.
        waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) dialog.findViewById(R.id.edt_code)).setText(s(c, "auth_code"));
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // A valid code opens the case for the lawyer to take on.
        AgentCaseActivity agent = next(AgentCaseActivity.class);
        assertEquals("案号：" + s(c, "code"), ((TextView) agent.findViewById(R.id.tv_caseCode)).getText().toString());
        assertEquals(s(c, "name"), ((TextView) agent.findViewById(R.id.tv_caseName)).getText().toString());
        agent.findViewById(R.id.btn_agentCase).performClick();
        // Taking the case on finishes the screen.
        waitFor(agent::isFinishing);
        assertEquals("代理成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lawyerReadsTheDocumentsOfTheSideTakenOn() {
        JsonObject c = newCase();
        // The lawyer is bound directly through the API with the case's invite code.
        api("PUT", "/v1/case/lawyer", token("13800000003", "lawyer123"), "code", s(c, "auth_code"));
        String judge = token(JUDGE, "judge123");
        // The judge drafts a document and then sends it to the defendant as a task.
        String draft = s(api("POST", "/v1/task/document", judge, "csId", s(c, "id"), "title", "应诉通知书", "text", "请按时应诉。").getAsJsonObject("data"), "id");
        // The defendant's id comes from the first entry of the case's accused array.
        String accused = s(c.getAsJsonArray("accused").get(0).getAsJsonObject(), "id");
        api("POST", "/v1/task", judge, "csId", s(c, "id"), "attId", draft, "user", accused);
        LawyerMineDocumentActivity docs = mineEntry(startAndSignIn("13800000003", "lawyer123"), "我的文书", LawyerMineDocumentActivity.class);
        assertEquals("我的文书", title(docs));
        settle(); // the screen asks for its first page twice (on create and on resume): both answer before the switch
        // The status picker switches the list to the defendant's side, where the document sent to
        // the defendant appears.
        docs.findViewById(R.id.tv_status).performClick();
        docs.findViewById(R.id.tv_user2).performClick();
        waitFor(() -> find(docs, "应诉通知书") != null);
        assertEquals("被告", ((TextView) docs.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void jurorSeesTheCasesSatIn() {
        // The extra pair is appended to the case creation parameters.
        JsonObject c = newCase("jury", "5");
        MainActivity main = startAndSignIn("13800000004", "juror123");
        main.findViewById(R.id.litigation_btn_caseInquiry).performClick();
        // A juror's case inquiry from home is refused with "insufficient permission".
        assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
        JuryCaseActivity cases = mineEntry(main, "陪审案件", JuryCaseActivity.class);
        waitFor(() -> find(cases, "案号：" + s(c, "code")) != null);
    }

    @Test
    public void jurorConfirmsOrDeclinesJuryDuty() {
        JsonObject yes = newCase(), no = newCase();
        String judge = token(JUDGE, "judge123");
        // Both cases get the same juror id, so both show on the signed-in juror's duty list.
        api("PUT", "/v1/case/" + s(yes, "id") + "/jury", judge, "jId", "5");
        api("PUT", "/v1/case/" + s(no, "id") + "/jury", judge, "jId", "5");
        JurySureActivity duty = mineEntry(startAndSignIn("13800000004", "juror123"), "我的陪审", JurySureActivity.class);
        waitFor(() -> find(duty, "案号：" + s(no, "code")) != null);
        clickRow(find(duty, "案号：" + s(yes, "code")));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否参加本次陪审?", ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        ask.findViewById(R.id.btn_confirm).performClick();
        // Confirming removes the case from the pending list.
        waitFor(() -> find(duty, "案号：" + s(yes, "code")) == null);
        clickRow(find(duty, "案号：" + s(no, "code")));
        // Declining removes it too.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> find(duty, "案号：" + s(no, "code")) == null);
        // The done tab lists the confirmed case only.
        duty.findViewById(R.id.rll_done).performClick();
        waitFor(() -> find(duty, "案号：" + s(yes, "code")) != null);
        assertNull(find(duty, "案号：" + s(no, "code")));
    }

    // ---------------------------------------------------------------- helpers

    /** The app from its start: the launcher opens Home, where the user signs in. */
    private static MainActivity startAndSignIn(String phone, String password) {
        // The launcher hands over to the home screen before signing in.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        next(MainActivity.class);
        return signIn(phone, password);
    }

    private static String title(Activity a) {
        // Every screen here uses the same title view id.
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    /**
     * The toast a targetSdk-28 device makes: Toast.makeText gives it the system's text view, which
     * BaseActivity.toast enlarges (Robolectric's own makeText leaves the view out).
     */

    /** Signs the party in, waits for Home to know the case, and opens the chat with its judge from 联系法官. */
    private static ChatPageActivity openJudgeChat(String caseId) {
        MainActivity main = startAndSignIn(PARTY, "party123");
        waitFor(() -> HomeFragment.dataList.stream().anyMatch(d -> d != null && caseId.equals(d.id)));
        main.findViewById(R.id.litigation_btn_contactJudge).performClick();
        ContactJudgeActivity contact = next(ContactJudgeActivity.class);
        contact.findViewById(R.id.rbtn_judgeList).performClick();
        assertEquals("人员列表", title(contact));
        waitFor(() -> find(contact, "王建国") != null);
        rowOf(find(contact, "王建国")).performClick();
        return next(ChatPageActivity.class);
    }

    private static RemoteCourtActivity remoteCourt(String phone, String password, int type) {
        // The signed-in home screen is left running; the hearing screen is built over it.
        startAndSignIn(phone, password);
        // The home menu's 远程开庭 and 在线调解 entries are empty: the host starts the screen.
        RemoteCourtActivity screen = Robolectric.buildActivity(RemoteCourtActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RemoteCourtActivity.class).putExtra("type", type)).setup().get();
        firstPage(screen, R.id.lv_mineCase);
        return screen;
    }

    /** The party's 远程开庭 (0) or 在线调解 (1) screen: its cases as plaintiff, and a tap on this one. */
    private static RemoteCourtActivity partyTaps(JsonObject c, int type) {
        RemoteCourtActivity party = remoteCourt(PARTY, "party123", type);
        // The status picker is switched to plaintiff, the side the party holds in every case
        // newCase makes.
        party.findViewById(R.id.tv_status).performClick();
        party.findViewById(R.id.tv_plaintiff).performClick();
        waitFor(() -> find(party, "案号：" + s(c, "code")) != null);
        clickRow(find(party, "案号：" + s(c, "code")));
        return party;
    }

    /** A case the judge has mediated online (its host device calls), closed by mediation with an agreement if agreed. */
    private static JsonObject mediated(boolean agreed) {
        JsonObject c = newCase();
        String judge = token(JUDGE, "judge123");
        // The judge opens an online mediation with the party as member, as the judge's own device
        // would.
        api("POST", "/v1/adjust/" + s(c, "id") + "/live", judge, "member", PARTY, "names", "原告:钱多多");
        if (agreed) {
            // Type 2 closes the case by mediation with an agreement title and text.
            api("PUT", "/v1/case/state/" + s(c, "id"), judge, "type", "2", "title", "民事调解书", "text", "双方自愿达成如下协议：被告于十日内还款。");
        }
        return c;
    }

    private static <T extends Activity> T mineEntry(MainActivity main, String title, Class<T> cls) {
        main.findViewById(R.id.rbtn_mine).performClick();
        // Mine tab rows appear after the tab click, so the title is awaited before clicking.
        waitFor(() -> find(main, title) != null);
        clickRow(find(main, title));
        return next(cls);
    }

    private static void push(String action, String extra) {
        // The category carries the app's package name, as JPush broadcasts do, so the app's
        // receivers pick it up.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
                .addCategory(RuntimeEnvironment.getApplication().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Idling runs the receivers before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The system's package broadcast, to the receiver declared for it (Robolectric matches no package: data). */
    private static void packageBroadcast(String action, String packageName) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + packageName))
                .setClass(RuntimeEnvironment.getApplication(), GrayService.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static File photo() throws IOException {
        // A 4x4 PNG in the cache dir stands as an evidence photo.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "evidence.png");
        try (OutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality 100 is ignored.
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        // A fixed 480 by 3000 size lets long lists lay out many rows for find and shownImage to
        // see.
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 3000);
    }

    /** The shown text view holding text, after a layout pass (list rows are made by layout). */
    private static TextView find(Activity a, String text) {
        // Lists create their rows only in layout, so a pass is forced before each search.
        layout(a);
        for (View v : all(a.getWindow().getDecorView())) {
            // Matching uses contains, so a prefix plus case code matches, and the first match in
            // tree order is returned.
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        }
        return null;
    }

    private static java.util.List<View> all(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        // Pre-order, depth first: a view comes before its children.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Taps the row (the nearest clickable ancestor) holding v. */
    private static void clickRow(View v) {
        rowOf(v).performClick();
    }

    private static View rowOf(View v) {
        while (!v.hasOnClickListeners() && !(v instanceof android.widget.Button)) v = (View) v.getParent();
        return v;
    }

    private static View shownImage(Activity a) {
        layout(a);
        View shown = null;
        // The last matching view is kept, so the newest image row wins.
        for (View v : all(a.getWindow().getDecorView())) if (v.getId() == R.id.item_jg_details_img && v.isShown()) shown = v;
        return shown;
    }

    // ---- the other devices: the judge's and parties' requests to the court, as their apps send them

    /** A case of the party 钱多多 (accuser) entered online by the judge 王建国 and registered at once; returns its detail. */
    private static JsonObject newCase(String... extra) {
        String judge = token(JUDGE, "judge123");
        // The nanoTime remainder gives up to six digits, e.g. 123456789012 gives 789012, so codes
        // differ between cases in a run.
        String code = "(2026)晋1028民初" + System.nanoTime() % 1000000 + "号";
        // The plaintiff and defendant records are created first; their ids go into the case.
        String accuser = s(api("POST", "/v1/accuser", judge, "uType", "1", "name", "钱多多", "phone", PARTY).getAsJsonObject("data"), "id");
        String accused = s(api("POST", "/v1/accused", judge, "uType", "1", "name", "孙被告", "phone", "13912345678").getAsJsonObject("data"), "id");
        String[] kv = {"accuser", accuser, "accused", accused, "court", "1", "type", "11", "code", code};
        // Extra pairs go after the defaults: newCase("jury", "5") yields twelve entries.
        String[] all = java.util.Arrays.copyOf(kv, kv.length + extra.length);
        System.arraycopy(extra, 0, all, kv.length, extra.length);
        api("POST", "/v1/offline/case", judge, all);
        // The case is found by its code and the first hit taken, relying on the code being unique.
        String id = s(api("GET", "/v1/judge/case", judge, "keywords", code).getAsJsonArray("datas").get(0).getAsJsonObject(), "id");
        return api("GET", "/v1/judge/case/" + id, judge).getAsJsonObject("data");
    }

    private static String s(JsonObject o, String key) {
        // A missing key makes get return null, so getAsString throws.
        return o.get(key).getAsString();
    }
}
