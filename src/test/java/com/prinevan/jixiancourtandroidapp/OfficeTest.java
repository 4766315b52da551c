/*
 * Robolectric journeys through the court's internal office screens. Each one signs in as a staff
 * role through CourtHost and opens a home-menu entry with the local open helper. Most journeys
 * change users partway, so one user's action is checked from another's view: the originator after
 * an approval, the next approver in a chain, or an invitee after a meeting is called. List checks
 * rebuild every adapter row and flatten its TextViews into one "|"-separated string with texts, so
 * row and listed wait on what the adapter holds and not on what is laid out. Screens that expect
 * results are built by hand from a parcelled copy of the started intent, and their result is
 * handed back with receiveResult. Two helpers stand in for the device: call sends a request
 * straight through HttpClient, and fix delivers a location fix.
 */
package com.prinevan.jixiancourtandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.webkit.WebView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.amap.api.location.AMapLocationListener;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.ui.home.LocationActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.CommonTemplateDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.StaffListActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.AddExperienceActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.AddInternalForumActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.AddInternalRequestActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.AddMeetingActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.AttendanceManageActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.ClockInFragment;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.ExperienceActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.FileDetailsActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.FileManageActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.InternalForumActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.InternalForumDetailsActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.InternalRequestActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.InternalRequestDetailsActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.JoinMeetingSituationActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.JudiciaryManageActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.MeetingDetailsActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.MeetingManageActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.OnlineLearningActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.PartyAffairsActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.PartyRulesActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.PartyRulesDetailsActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.news.NoticeActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.judge.SelectJudgeActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.MineNewsDetailActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** The court's internal office, each job from the app's start, signed in as court staff. */
@RunWith(RobolectricTestRunner.class)
public class OfficeTest extends CourtHost {

    @Test
    public void documentsAreReadThenPassedOnOrApproved() {
        // Signed in as the judge, who holds both documents for approval.
        FileManageActivity files = open(signIn("13800000001", "judge123"), R.id.online_btn_fileManage, FileManageActivity.class);
        ListView lv = files.findViewById(R.id.lv_);
        row(lv, "关于规范电子送达工作的意见").performClick();
        FileDetailsActivity doc = next(FileDetailsActivity.class);
        // The originator line is filled in by the details request, so it is awaited before any
        // button is used.
        waitFor(() -> text(doc.findViewById(R.id.tv_name)).equals("李明发起的"));
        doc.findViewById(R.id.btn_no).performClick();
        Dialog refuse = ShadowDialog.getLatestDialog();
        refuse.findViewById(R.id.btn_confirm).performClick();
        // An empty reason is refused with a toast and the dialog stays open, which is why the same
        // dialog is filled in and confirmed again.
        assertEquals("请填写驳回理由", ShadowToast.getTextOfLatestToast());
        ((EditText) refuse.findViewById(R.id.edt_text)).setText("请补充送达回证");
        refuse.findViewById(R.id.btn_confirm).performClick();
        // The details screen finishing is the only sign the refusal was accepted.
        waitFor(doc::isFinishing);
        row(lv, "关于做好年度考核工作的通知").performClick();
        FileDetailsActivity doc2 = next(FileDetailsActivity.class);
        waitFor(() -> text(doc2.findViewById(R.id.tv_name)).equals("赵敏发起的"));
        doc2.findViewById(R.id.btn_yes).performClick();
        waitFor(doc2::isFinishing);
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        files.findViewById(R.id.rll_approvalFinish).performClick();
        settle(); // 已审批 asks twice (for its cleared search, then itself): both answer before the filter
        row(lv, "关于做好年度考核工作的通知");
        files.findViewById(R.id.ll_screen).performClick();
        files.findViewById(R.id.btn_rejected).performClick();
        // With the rejected filter on, the approved document must disappear while the refused one
        // stays.
        waitFor(() -> !listed(lv).contains("年度考核"));
        row(lv, "关于规范电子送达工作的意见");
        // The originator's own list names the approver.
        FileManageActivity own = open(signIn("13800000005", "clerk123"), R.id.online_btn_fileManage, FileManageActivity.class);
        settle(); // the first page, asked for on create and on resume, answers before the tab changes
        own.findViewById(R.id.rll_mine).performClick();
        // texts ends each TextView with "|", so the approver line is matched as a substring of one
        // row's text.
        assertTrue(texts(row(own.findViewById(R.id.lv_), "关于做好年度考核工作的通知")).contains("审批人：王建国"));
    }

    @Test
    public void requestGoesUpItsChainAndIsApproved() {
        InternalRequestActivity mine = open(signIn("13800000005", "clerk123"), R.id.online_btn_internalRequest, InternalRequestActivity.class);
        mine.findViewById(R.id.imv_add).performClick();
        AddInternalRequestActivity add = next(AddInternalRequestActivity.class);
        ((EditText) add.findViewById(R.id.edt_title)).setText("申请用车赴屯里法庭");
        add.findViewById(R.id.ll_selectType).performClick();
        // Choosing a type before a department is refused with a toast.
        assertEquals("请先选择部门", ShadowToast.getTextOfLatestToast());
        // Resetting clears the latest dialog, so the click retried in the next condition only
        // counts once a new dialog has actually shown.
        ShadowDialog.reset();
        waitFor(() -> { add.findViewById(R.id.ll_selectDepartment).performClick(); return ShadowDialog.getLatestDialog() != null; });
        row(ShadowDialog.getLatestDialog().findViewById(R.id.lv_data), "民事审判庭").performClick();
        // The reset runs on each attempt, so the department dialog already open cannot satisfy the
        // wait.
        waitFor(() -> { ShadowDialog.reset(); add.findViewById(R.id.ll_selectType).performClick(); return ShadowDialog.getLatestDialog() != null; });
        row(ShadowDialog.getLatestDialog().findViewById(R.id.lv_data), "用车申请").performClick();
        // Choosing the type fills the content with its template, and the start of the template
        // proves the choice applied.
        waitFor(() -> text(add.findViewById(R.id.edt_content)).startsWith("请写明用车事由"));
        // The workflow shows two steps, matching the assistant's and then the judge's approval
        // below.
        assertEquals(2, ((ViewGroup) add.findViewById(R.id.ll_workflow)).getChildCount());
        add.findViewById(R.id.btn_sure).performClick();
        waitFor(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The assistant is the chain's first approver and finds the request in the pending list.
        InternalRequestActivity pending = open(signIn("13800000002", "assist123"), R.id.online_btn_internalRequest, InternalRequestActivity.class);
        row(pending.findViewById(R.id.lv_), "申请用车赴屯里法庭").performClick();
        InternalRequestDetailsActivity details = next(InternalRequestDetailsActivity.class);
        // The approve buttons appear only after the details load, so they are awaited before the
        // click.
        waitFor(() -> details.findViewById(R.id.ll_btn).isShown());
        assertEquals("申请人：赵敏", text(details.findViewById(R.id.tv_applicant)));
        details.findViewById(R.id.btn_yes).performClick();
        waitFor(details::isFinishing);
        assertEquals("已同意", ShadowToast.getTextOfLatestToast());

        // The judge approves last; the request then shows under 已审批 with the agreed filter on.
        InternalRequestActivity judge = open(signIn("13800000001", "judge123"), R.id.online_btn_internalRequest, InternalRequestActivity.class);
        row(judge.findViewById(R.id.lv_), "申请用车赴屯里法庭").performClick();
        InternalRequestDetailsActivity last = next(InternalRequestDetailsActivity.class);
        waitFor(() -> last.findViewById(R.id.ll_btn).isShown());
        last.findViewById(R.id.btn_yes).performClick();
        waitFor(last::isFinishing);
        judge.findViewById(R.id.rll_approvalFinish).performClick();
        settle(); // 已审批 answers before the filter; the request shows in both, so the filter's own answer is awaited too
        judge.findViewById(R.id.ll_screen).performClick();
        judge.findViewById(R.id.btn_agreed).performClick();
        settle();
        row(judge.findViewById(R.id.lv_), "申请用车赴屯里法庭");
    }

    @Test
    public void meetingIsCalledAnsweredAttendedAndCancelled() {
        MeetingManageActivity judge = open(signIn("13800000001", "judge123"), R.id.online_btn_meetingManage, MeetingManageActivity.class);
        AddMeetingActivity add = callMeeting(judge, "关于召开审委会的通知");
        EditText place = add.findViewById(R.id.edt_address);
        // A lone space counts as no address and is refused before anything is sent.
        place.setText(" ");
        add.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
        place.setText("第一审判庭");
        add.findViewById(R.id.ll_addAttendee).performClick();
        // This takes the attendee-picker intent off the started queue, so it is consumed exactly
        // once.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The picker is built from a parcelled copy so its extras arrive as they would through the
        // system.
        StaffListActivity staff = Robolectric.buildActivity(StaffListActivity.class, parcelled(ask)).setup().get();
        row(staff.findViewById(R.id.lv2), "赵敏").performClick();
        staff.findViewById(R.id.tv_confirm).performClick();
        // The picker's result goes back to the caller the way the system returns a result,
        // parcelled as well.
        shadowOf(add).receiveResult(ask, Activity.RESULT_OK, parcelled(shadowOf(staff).getResultIntent()));
        // After one pick the attendee summary reads 2人, and the invitee's screen below shows the
        // same total as 0/2.
        assertEquals("2人", text(add.findViewById(R.id.tv_attendeeName)));
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);
        assertEquals("会议发布成功", ShadowToast.getTextOfLatestToast());

        // The clerk is the invited staff member and answers from the shared meetings list.
        MeetingManageActivity clerk = open(signIn("13800000005", "clerk123"), R.id.online_btn_meetingManage, MeetingManageActivity.class);
        row(clerk.findViewById(R.id.lv_), "关于召开审委会的通知").performClick();
        MeetingDetailsActivity invited = next(MeetingDetailsActivity.class);
        waitFor(() -> invited.findViewById(R.id.ll_btn).isShown());
        assertEquals("0/2确认参加", text(invited.findViewById(R.id.tv_attendeeNum)));
        invited.findViewById(R.id.btn_join).performClick();
        waitFor(invited::isFinishing);
        assertEquals("已确认参加", ShadowToast.getTextOfLatestToast());

        MeetingManageActivity mine = open(signIn("13800000001", "judge123"), R.id.online_btn_meetingManage, MeetingManageActivity.class);
        settle(); // the first page, asked for on create and on resume, answers before the tab changes
        mine.findViewById(R.id.rll_mine).performClick();
        settle(); // the meeting shows on both tabs
        row(mine.findViewById(R.id.lv_), "关于召开审委会的通知").performClick();
        MeetingDetailsActivity details = next(MeetingDetailsActivity.class);
        // One of two invitees has now confirmed.
        waitFor(() -> text(details.findViewById(R.id.tv_attendeeNum)).equals("1/2确认参加"));
        details.findViewById(R.id.ll_attendee).performClick();
        JoinMeetingSituationActivity who = next(JoinMeetingSituationActivity.class);
        firstPage(who, R.id.lv_);
        // This tab of the attendance screen lists the invitee who confirmed.
        who.findViewById(R.id.rll_expired).performClick();
        row(who.findViewById(R.id.lv_), "赵敏");
        // For the meeting's caller the decline button reads 取消会议, and pressing it cancels the
        // meeting.
        assertEquals("取消会议", text(details.findViewById(R.id.btn_noJoin)));
        details.findViewById(R.id.btn_noJoin).performClick();
        waitFor(details::isFinishing);
        assertEquals("会议已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticesAreListedMarkedReadAndRead() {
        MainActivity main = signIn("13800000001", "judge123");
        MeetingManageActivity meetings = open(main, R.id.online_btn_meetingManage, MeetingManageActivity.class);
        // Calling a meeting produces a meeting notice that the judge's own notice list then shows.
        AddMeetingActivity add = callMeeting(meetings, "关于召开学习会的通知");
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);
        NoticeActivity notices = open(main, R.id.online_btn_notice, NoticeActivity.class);
        ListView lv = notices.findViewById(R.id.lv_);
        // The row's marker view is visible while the notice is unread.
        assertTrue(row(lv, "会议通知：关于召开学习会的通知").findViewById(R.id.view).getVisibility() == View.VISIBLE);
        notices.findViewById(R.id.btn_status).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // btn_status with a confirm marks the notices read; rows are rebuilt on each poll, so the
        // hidden marker reflects the adapter's new data.
        waitFor(() -> row(lv, "会议通知：关于召开学习会的通知").findViewById(R.id.view).getVisibility() == View.GONE);
        row(lv, "会议通知：关于召开学习会的通知").performClick();
        assertTrue(page(next(MineNewsDetailActivity.class)).contains("王建国邀请您参加会议"));
    }

    @Test
    public void clockInAgainstTheZoneThenLeaveAndStatistics() throws Exception {
        // The clock-in screen opens with both location permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = signIn("13800000001", "judge123");
        AttendanceManageActivity attendance = open(main, R.id.online_btn_attendanceManage, AttendanceManageActivity.class);
        ClockInFragment clock = (ClockInFragment) attendance.getSupportFragmentManager().findFragmentById(R.id.frl_content);
        // The start time comes from the attendance rules request, so it is awaited before any fix
        // is given.
        waitFor(() -> text(attendance.findViewById(R.id.txv_upTime)).equals("上班时间：08:30"));
        TextView status = attendance.findViewById(R.id.tv_status);
        // This point lies about 0.0001 degrees from the zone point read below, so it counts as
        // inside and gives an ordinary clock-in or clock-out label, whichever the time of day
        // calls for.
        fix(clock, 36.0991, 110.6826);
        assertTrue(text(status).equals("上班打卡") || text(status).equals("下班打卡"));
        // About 3.8 degrees north and 5.7 degrees east of the zone, well outside it, so the label
        // turns to 外勤打卡.
        fix(clock, 39.9087, 116.3975);
        assertEquals("外勤打卡", text(status));
        LocalTime now = LocalTime.now();
        // && binds tighter than ||, so early means before 07:30, or between 12:00 and 13:30; at
        // 12:45 the clock-in is refused as more than an hour early.
        boolean early = now.isBefore(LocalTime.of(7, 30)) || now.isAfter(LocalTime.of(12, 0)) && now.isBefore(LocalTime.of(13, 30));
        attendance.findViewById(R.id.ll_signIn).performClick();
        waitFor(() -> (early ? "上班打卡不能提前1小时！" : "打卡成功").equals(ShadowToast.getTextOfLatestToast()));

        attendance.findViewById(R.id.txv_check).performClick();
        LocationActivity zone = next(LocationActivity.class);
        // The zone point passed on to the map screen is written longitude first.
        assertEquals("110.6825,36.0990", ((Data) zone.getIntent().getSerializableExtra("data")).point);

        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
        int weekday = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);
        // "1" stands for Monday to Friday and "0" for a weekend day.
        String workday = weekday == java.util.Calendar.SATURDAY || weekday == java.util.Calendar.SUNDAY ? "0" : "1";
        attendance.findViewById(R.id.tv_leave).performClick();
        // The popup's calendar gets a tap on today's date; then tv_1 and the morning half are
        // chosen.
        tapDay(latestPopup().findViewById(R.id.calendarView), today);
        latestPopup().findViewById(R.id.tv_1).performClick();
        latestPopup().findViewById(R.id.tv_morning).performClick();
        waitFor(() -> text(status).equals("请假中"));
        assertEquals("请假成功", ShadowToast.getTextOfLatestToast());

        attendance.findViewById(R.id.rbtn_statistics).performClick();
        // The statistics have loaded once the normal-days figure ends in 天.
        waitFor(() -> text(attendance.findViewById(R.id.tv_normal)).endsWith("天"));
        // The outside list must hold only today's ISO date, a space, 上午 or 下午 plus 上班, and the
        // trailing "|"; this is only checked when the clock-in succeeded on a weekday.
        if (!early && workday.equals("1")) assertTrue(listed(attendance.findViewById(R.id.lv_outside)).matches(java.time.LocalDate.now() + " [上下]午上班\\|"));
        // A morning's leave counts as 1.0天 on a weekday and 0.0天 at weekends.
        assertEquals(workday.equals("1") ? "1.0天" : "0.0天", text(attendance.findViewById(R.id.tv_leave)));
    }

    @Test
    public void judiciarySupervisesAJudgesCasesByYear() {
        MainActivity main = signIn("13800000001", "judge123");
        // call sends the request straight through HttpClient, and the reply's data.id is the new
        // party's id for the filing.
        String accuser = call(l -> HttpClient.getInstance().postAddPlaintiff(new HashMap<>(Map.of("uType", "1", "name", "监督甲")), main, false, l)).data.id;
        String accused = call(l -> HttpClient.getInstance().postAddDefendant(new HashMap<>(Map.of("uType", "1", "name", "监督乙")), main, false, l)).data.id;
        // Map.of takes at most 10 pairs, and the filing uses 8; each map is copied into a HashMap
        // before it is sent.
        call(l -> HttpClient.getInstance().postLineDownFiling(new HashMap<>(Map.of("accuser", accuser, "accused", accused, "court", "1", "type", "11",
                "code", "(2026)晋1028民初901号", "judge", "1", "jury", "")), main, false, l));

        JudiciaryManageActivity supervision = open(main, R.id.online_btn_caseMT, JudiciaryManageActivity.class);
        ListView lv = supervision.findViewById(R.id.lv_mineCase);
        // The new case shows as plaintiff 诉 defendant followed by its case type.
        row(lv, "监督甲诉监督乙买卖合同纠纷");
        supervision.findViewById(R.id.tv_judge).performClick();
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SelectJudgeActivity pick = Robolectric.buildActivity(SelectJudgeActivity.class, parcelled(ask)).setup().get();
        pick.findViewById(R.id.btn_confirm).performClick();
        // Confirming with no judge picked is refused with a toast.
        assertEquals("请选择法官", ShadowToast.getTextOfLatestToast());
        row(pick.findViewById(R.id.lv_judge), "王建国").performClick();
        pick.findViewById(R.id.btn_confirm).performClick();
        shadowOf(supervision).receiveResult(ask, Activity.RESULT_OK, parcelled(shadowOf(pick).getResultIntent()));
        assertTrue(text(supervision.findViewById(R.id.tv_judge)).endsWith("王建国"));
        supervision.findViewById(R.id.rll_pendingTrial).performClick();
        // The new case is on the judge's 待开庭 list this year.
        settle(); // the judge's and the tab's lists answer before the year is changed
        assertTrue(texts(row(lv, "监督甲诉监督乙买卖合同纠纷")).contains("待开庭"));
        supervision.findViewById(R.id.imv_rl).performClick();
        waitFor(() -> !supervision.getSupportFragmentManager().getFragments().isEmpty());
        ViewGroup picker = (ViewGroup) supervision.getSupportFragmentManager().getFragments().get(0).getView();
        // The picker fragment's second child is its year wheel; the third child of its first child
        // confirms the change.
        NumberPicker year = (NumberPicker) picker.getChildAt(1);
        year.setValue(year.getValue() - 1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        // With the previous year chosen, the case filed this year has to drop out of the list.
        waitFor(() -> !listed(lv).contains("监督甲诉监督乙"));

        // In management mode (no "type", as the host starts it) a pull at the bottom adds the next page, not the first again.
        JudiciaryManageActivity manage = Robolectric.buildActivity(JudiciaryManageActivity.class).setup().get();
        ListView own = manage.findViewById(R.id.lv_mineCase);
        row(own, "监督甲诉监督乙买卖合同纠纷");
        // Clearing the toasts means the wait below ends on whichever toast follows the pull.
        ShadowToast.reset();
        SwipyRefreshLayout pull = manage.findViewById(R.id.swipyRefreshLayout);
        ReflectionHelpers.<SwipyRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Splitting with limit -1 keeps empty ends, so the piece count is occurrences plus one; 2
        // means the case is listed once and page 2 was appended rather than page 1 repeated.
        assertEquals(2, listed(own).split("监督甲诉监督乙买卖合同纠纷", -1).length);
    }

    @Test
    public void forumPostWithAPictureIsPublishedReadAndCommented() throws IOException {
        InternalForumActivity forum = open(signIn("13800000002", "assist123"), R.id.online_btn_internalForum, InternalForumActivity.class);
        forum.findViewById(R.id.imv_add).performClick();
        AddInternalForumActivity add = next(AddInternalForumActivity.class);
        ((EditText) add.findViewById(R.id.edt_title)).setText("直播设备使用心得");
        ((EditText) add.findViewById(R.id.edt_content)).setText("第二审判庭的直播设备已调试完毕。");
        add.findViewById(R.id.btn_).performClick();
        // Publishing without a category is refused before the picture is checked.
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        addPicture(add);
        RecyclerView pictures = add.findViewById(R.id.recycler);
        // Deleting the first picture leaves only the add tile, which is why the child count drops
        // to 1 before a picture is added again.
        pictures.getChildAt(0).findViewById(R.id.ll_del).performClick();
        waitFor(() -> pictures.getChildCount() == 1);
        addPicture(add);
        ShadowDialog.reset();
        waitFor(() -> { add.findViewById(R.id.ll_selectType).performClick(); return ShadowDialog.getLatestDialog() != null; });
        row(ShadowDialog.getLatestDialog().findViewById(R.id.lv_), "综合交流").performClick();
        // The category list needs its own confirm before tv_type shows the choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("综合交流", text(add.findViewById(R.id.tv_type)));
        add.findViewById(R.id.btn_).performClick();
        waitFor(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        firstPage(forum, R.id.lv_);
        ((ViewGroup) forum.findViewById(R.id.ll_titleBar)).getChildAt(1).performClick();
        View post = row(forum.findViewById(R.id.lv_), "直播设备使用心得");
        // The post shows one picture, the second one added; the deleted one is not shown.
        assertEquals(1, ((GridView) post.findViewById(R.id.gv_imv)).getAdapter().getCount());
        post.performClick();
        InternalForumDetailsActivity details = next(InternalForumDetailsActivity.class);
        waitFor(() -> text(details.findViewById(R.id.tv_content)).equals("第二审判庭的直播设备已调试完毕。"));
        ((EditText) details.findViewById(R.id.edt_comment)).setText("设备运行稳定");
        details.findViewById(R.id.btn_sendOut).performClick();
        row(details.findViewById(R.id.lv_), "设备运行稳定");
        // Sending the comment lists it under the post and sets the count to 1条.
        assertEquals("1条", text(details.findViewById(R.id.tv_commentNum)));
    }

    @Test
    public void learningAndPartyAffairsStartedByTheHost() throws IOException {
        signIn("13800000001", "judge123");
        // With the judge signed in, the learning screen is built directly instead of being reached
        // through the home menu.
        OnlineLearningActivity learning = Robolectric.buildActivity(OnlineLearningActivity.class).setup().get();
        learning.findViewById(R.id.btn_partyRules).performClick();
        PartyRulesActivity rules = next(PartyRulesActivity.class);
        row(rules.findViewById(R.id.lv_), "中国共产党章程").performClick();
        assertTrue(page(next(PartyRulesDetailsActivity.class)).contains("先锋队"));

        learning.findViewById(R.id.btn_experience).performClick();
        // The experiences screen is built from the intent the button started, so it gets the
        // extras the host gave it.
        ActivityController<ExperienceActivity> experiences = Robolectric.buildActivity(ExperienceActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        experiences.get().findViewById(R.id.imv_add).performClick();
        AddExperienceActivity add = next(AddExperienceActivity.class);
        ((EditText) add.findViewById(R.id.edt_title)).setText("学习党章的体会");
        add.findViewById(R.id.btn_).performClick();
        // A title alone is refused because an experience needs a picture.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        addPicture(add);
        add.findViewById(R.id.btn_).performClick();
        waitFor(add::isFinishing);
        // Pausing and resuming makes the list request its data again and pick up the new entry.
        experiences.pause().resume();
        row(experiences.get().findViewById(R.id.lv_), "学习党章的体会");

        PartyAffairsActivity affairs = Robolectric.buildActivity(PartyAffairsActivity.class).setup().get();
        row(affairs.findViewById(R.id.lv_), "党员八项规定").performClick();
        assertTrue(page(next(CommonTemplateDetailActivity.class)).contains("厉行勤俭节约"));
    }

    // ------------------------------------------------------------ helpers

    /** Adds a picture as the user would: the add tile, the album, and the system picker answering with a PNG file. */
    private static void addPicture(Activity act) throws IOException {
        // The screen must show only its add tile to begin with; the wait at the end expects two
        // items, the new picture and the add tile.
        RecyclerView pictures = act.findViewById(R.id.recycler);
        waitFor(() -> pictures.getChildCount() > 0);
        pictures.getChildAt(0).findViewById(R.id.fiv).performClick();
        latestPopup().findViewById(R.id.tv_album).performClick();
        // The started intent is taken off the queue and must be a GET_CONTENT request, the album
        // picker.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File png = new File(act.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 8 by 8 PNG written to the cache directory is enough to stand as the chosen
            // image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's Uri comes back as the picker's result, as the system picker would return it.
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
    }

    /** The HTML a screen's web view was given. */
    private static String page(Activity act) {
        WebView web = act.findViewById(R.id.wb_webView);
        // The page is loaded after its request answers, so the last loadDataWithBaseURL call is
        // awaited before its data is read.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Runs one of the app's own requests and waits for its answer. */
    private static Bean call(Consumer<HttpClient.ResponseListener> request) {
        // A one-element array lets the listener set the answer from inside the anonymous class.
        Bean[] answer = new Bean[1];
        request.accept(new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                answer[0] = bean;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** The device's part: a location fix handed to the fragment's own AMap listener. */
    private static void fix(ClockInFragment clock, double lat, double lng) throws Exception {
        // The listener is a private field, so it is reached by reflection and called as the
        // location client would call it.
        Field f = ClockInFragment.class.getDeclaredField("mLocationListener");
        f.setAccessible(true);
        AMapLocation location = new AMapLocation("gps");
        // Error code 0 makes the fix read as a successful one.
        location.setErrorCode(0);
        location.setLatitude(lat);
        location.setLongitude(lng);
        ((AMapLocationListener) f.get(clock)).onLocationChanged(location);
    }

    private static View latestPopup() {
        // This reads the most recent popup on each call, so after a click that opens a new popup
        // it returns the new one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps a day of the shown month in the calendar (7 columns from Sunday, 100 px cells). */
    private static void tapDay(ViewGroup calendar, int day) {
        View month = calendar.getChildAt(0);
        // Measuring the month at 700 by 600 gives seven 100 px columns, with rows 100 px high.
        month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        month.layout(0, 0, 700, 600);
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // Sunday is DAY_OF_WEEK 1, so a month starting on a Wednesday gives an offset of 3; day 10
        // is then cell 12, at column 5, row 1, and is tapped at (550, 150).
        int cell = first.get(java.util.Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // Only an ACTION_UP event is sent, at the centre of the cell.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell % 7 * 100 + 50, cell / 7 * 100 + 50, 0));
    }

    /** Opens the new-meeting screen from the meetings list and fills title and place. */
    private static AddMeetingActivity callMeeting(MeetingManageActivity meetings, String title) {
        meetings.findViewById(R.id.imv_add).performClick();
        AddMeetingActivity add = next(AddMeetingActivity.class);
        ((EditText) add.findViewById(R.id.edt_title)).setText(title);
        ((EditText) add.findViewById(R.id.edt_address)).setText("第一审判庭");
        return add;
    }


    /** Clicks a Home menu entry and takes the screen it opens. */
    private static <T extends Activity> T open(MainActivity main, int entry, Class<T> cls) {
        // The home menu is built after sign-in, so the entry is awaited before the click.
        waitFor(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        return next(cls);
    }

    /** An intent as another activity gets it: the system parcels it on the way. */
    private static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // The parcel must be rewound to position 0 before it can be read back.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Waits for the list row that shows the text, and returns it. */
    private static View row(ListView lv, String text) {
        View[] found = new View[1];
        // Rows are rebuilt from the adapter on each poll, and the first row whose flattened text
        // contains the wanted text is kept.
        waitFor(() -> {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                View v = lv.getAdapter().getView(i, null, lv);
                if (texts(v).contains(text)) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        });
        // found is only set once some row matched, since the wait does not end before then.
        return found[0];
    }

    /** The texts of all rows the list's adapter holds. */
    private static String listed(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Gives every row's texts joined with no separator beyond each TextView's own "|".
            b.append(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return b.toString();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Walks the view tree depth first; buttons and edit texts count as TextViews, and other leaves
     * add nothing, so a row showing "A" and "B" gives "A|B|".
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
