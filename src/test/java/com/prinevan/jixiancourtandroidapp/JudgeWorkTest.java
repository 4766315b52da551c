/*
 * Drives the app under Robolectric through a judge's daily work, from the launcher to the server's
 * stored records. Each test first seeds cases, fees, tasks or users through direct server calls
 * made as the party, the assistant or the judge. It then starts the app, signs in as the judge,
 * opens a Mine-tab entry and taps through screens, checking toasts, dialogs and list rows before
 * reading the result back from the server. The go helper starts whichever screen the app last
 * asked for and records its intent in requests, so handBack can return a finished screen's result
 * to the screen that opened it. The static names map links each tag to its case's unique accuser
 * name, which searches and row lookups depend on.
 */
package com.prinevan.jixiancourtandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinevan.chat.ChatPageActivity;
import com.prinevan.jixiancourtandroidapp.model.bean.UserAuth;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.ui.home.common.CommonTemplateDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.*;
import com.prinevan.jixiancourtandroidapp.ui.home.news.CloseCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.common.DocumentDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.common.EditWebActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.judge.*;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.CertificationActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;

/** A judge's case work, each job from the app's start, on cases a party files through the server first. */
@RunWith(RobolectricTestRunner.class)
public class JudgeWorkTest extends CourtHost {

    /**
     * Seeds two accepted cases and closes one of them with a judgment, then works the case list.
     * It checks a search with no match, a search by name, the closed case's state label, its
     * document, the appeal confirmation, and finally the open case's detail screen and its edit
     * button.
     */
    @Test
    public void myCasesBrowseReadEditAppealAndJudgment() {
        acceptedCase("浏览");
        // Only the id of this case is kept, because it is the one closed below; the first case is
        // later found by its name alone.
        String closed = acceptedCase("上诉");
        // Closing with a judgment title and text is what later makes this case's row read 已结案(判决).
        api("PUT", "/v1/case/state/" + closed, judgeToken(), "title", "民事判决书", "text", "<p>判决如下</p>", "type", "1");
        JudgeCaseActivity list = mine("我的案件", JudgeCaseActivity.class);
        ListView lv = list.findViewById(R.id.lv_mineCase);
        // A search term that no case carries must bring up the empty view; waitFor keeps polling
        // until that view is shown.
        type(list, R.id.edt_search, "无此案件");
        waitFor(() -> list.findViewById(R.id.noDataView).isShown());
        type(list, R.id.edt_search, names.get("上诉"));
        waitFor(() -> lv.getAdapter().getCount() == 1);
        // row builds a new row view from the adapter, so the check after the appeal calls row
        // again rather than reading this view.
        View row = row(lv, 0);
        assertEquals("已结案(判决)", text(row, R.id.tv_states));
        // The document screen is asked for only after a reply, so started waits for that request
        // before go builds the screen.
        row.findViewById(R.id.tv_mineDocument).performClick();
        started();
        go(CommonTemplateDetailActivity.class);
        row.findViewById(R.id.tv_manageCase).performClick();
        dialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "该案件已经上诉".equals(text(row(lv, 0), R.id.tv_manageCase)));

        type(list, R.id.edt_search, names.get("浏览"));
        // The count alone could still be one from the previous search, so the state label must
        // also match before the row is tapped.
        waitFor(() -> lv.getAdapter().getCount() == 1 && "待开庭".equals(text(row(lv, 0), R.id.tv_states)));
        row(lv, 0).findViewById(R.id.ll_).performClick();
        JudgeCaseDetailActivity detail = go(JudgeCaseDetailActivity.class);
        // The edit button appears only after the details have loaded, so the text checks that
        // follow are made only once it is shown.
        waitFor(() -> detail.findViewById(R.id.btn_edt).isShown());
        assertEquals("吉县人民法院", text(detail, R.id.tv_courtName));
        assertEquals("请求被告还款", text(detail, R.id.tv_litigationRequest));
        detail.findViewById(R.id.btn_edt).performClick();
        go(OnlineFilingActivity.class);
    }

    /**
     * Covers a case that is accepted with a case number and a chosen judge, and another that is
     * refused with a reason. Before the screens are used, the first case is charged 300 with a
     * deadline of 10. The party pays it with an offline voucher, and the judge approves that
     * voucher.
     */
    @Test
    public void approvalsAcceptWithNumberAndJudgeOrRefuseWithReason() {
        String id = fileCase("立案");
        String refused = fileCase("驳回");
        api("POST", "/v1/fee", judgeToken(), "id", id, "fee", "300", "deadline", "10");
        // The party finds the fee by searching its own fees for the case name and pays the first
        // match with an uploaded voucher image.
        String party = token("13800000006", "party123");
        String fee = first(api("GET", "/v1/own/fee?keywords=" + enc(names.get("立案")), party), "datas").get("id").getAsString();
        api("POST", "/v1/order/offline/" + fee, party, "img", "upload/voucher.jpg");
        // The judge approves the voucher. Because of this approval, the detail screen below shows
        // the fee as paid.
        api("PUT", "/v1/order/offline/" + fee + "/review", judgeToken(), "status", "1");
        ListView lv = mine("我的审批", JudgeApproveActivity.class).findViewById(R.id.lv_approve);

        // Confirming the refusal with no reason only raises a toast, and the dialog stays open for
        // the second attempt.
        row(lv, find(lv, names.get("驳回"))).findViewById(R.id.tv_refuse).performClick();
        Dialog refuse = dialog();
        refuse.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写驳回理由", toast());
        ((EditText) refuse.findViewById(R.id.edt_text)).setText("材料不全");
        refuse.findViewById(R.id.btn_confirm).performClick();
        // Once the refusal goes through, the case drops out of the approval list, and the server
        // returns the typed reason for it.
        waitFor(() -> !showing(lv, names.get("驳回")));
        assertEquals("材料不全", api("GET", "/v1/case/" + refused, judgeToken()).getAsJsonObject("data").get("reason").getAsString());

        row(lv, find(lv, names.get("立案"))).findViewById(R.id.ll_case).performClick();
        AuditCaseDetailActivity detail = go(AuditCaseDetailActivity.class);
        // The screen is used only after the button reads 已缴费, which means the fee paid above has
        // reached it.
        waitFor(() -> "已缴费".equals(text(detail, R.id.btn_agreeFiling)));
        // When the fee is paid, the button with this id opens the accept form.
        detail.findViewById(R.id.btn_refuseFiling).performClick();
        AgreeFilingActivity agree = go(AgreeFilingActivity.class);
        agree.findViewById(R.id.btn_confirm).performClick();
        // Without a case number, the form stops at a toast and does not send anything.
        assertEquals("请输入案号", toast());
        // The typed number 88 shows up as the ending 晋1028民初88号 of the case code checked below.
        type(agree, R.id.edt_caseCode, "88");
        agree.findViewById(R.id.ll_judge).performClick();
        SelectJudgeActivity select = go(SelectJudgeActivity.class);
        ListView judges = select.findViewById(R.id.lv_judge);
        row(judges, find(judges, "王建国")).performClick();
        select.findViewById(R.id.btn_confirm).performClick();
        // The selected judge reaches the form only through handBack, because the test has to
        // deliver the picker's result itself.
        handBack(select, agree);
        agree.findViewById(R.id.btn_confirm).performClick();
        // The second confirm succeeds, and the form then finishes itself.
        waitFor(agree::isFinishing);
        JsonObject c = first(api("GET", "/v1/judge/case?keywords=" + enc(names.get("立案")), judgeToken()), "datas");
        assertTrue(c.get("code").getAsString().endsWith("晋1028民初88号"));
        // Status 2 is the accepted state, as acceptedCase also sets it.
        assertEquals(2, c.get("status").getAsInt());
    }

    /**
     * Charges a fee on a case that is still being filed, from the approval detail screen. Then
     * adds a supplementary payment on an accepted case through its management screen. Both parts
     * run on one signed-in MainActivity.
     */
    @Test
    public void feesChargedOnAFilingAndSupplementedOnACase() {
        fileCase("收费");
        acceptedCase("补缴");
        MainActivity main = judgeMain();
        ListView lv = open(main, "我的审批", JudgeApproveActivity.class).findViewById(R.id.lv_approve);
        row(lv, find(lv, names.get("收费"))).findViewById(R.id.ll_case).performClick();
        AuditCaseDetailActivity detail = go(AuditCaseDetailActivity.class);
        // The charge button shows its label only while the fee is unpaid; the case name must also
        // have loaded before the tap.
        waitFor(() -> "缴纳诉讼费".equals(text(detail, R.id.btn_agreeFiling)) && text(detail, R.id.tv_caseName).length() > 0);
        detail.findViewById(R.id.btn_agreeFiling).performClick();
        Dialog pay = dialog();
        pay.findViewById(R.id.btn_confirm).performClick();
        // An empty fee is rejected before any other check.
        assertEquals("请填写费用", toast());
        ((EditText) pay.findViewById(R.id.edt_time)).setText("123"); // out of 1-100: refused, the field emptied
        assertEquals("请输入范围在1-100之间的整数", toast());
        assertEquals("", ((EditText) pay.findViewById(R.id.edt_time)).getText().toString());
        ((EditText) pay.findViewById(R.id.edt_fee)).setText("500");
        ((EditText) pay.findViewById(R.id.edt_time)).setText("15");
        // A fee of 500 with a deadline of 15, which is inside 1 to 100, is accepted.
        pay.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "诉讼费添加成功".equals(toast()));

        manage(main, "补缴").findViewById(R.id.tv_addPayment).performClick();
        AddPaymentActivity add = go(AddPaymentActivity.class);
        add.findViewById(R.id.btn_addPayment).performClick();
        // The payment dialog from the add-payment screen has the same two fields as the charge
        // dialog above.
        pay = dialog();
        ((EditText) pay.findViewById(R.id.edt_fee)).setText("200");
        ((EditText) pay.findViewById(R.id.edt_time)).setText("10");
        pay.findViewById(R.id.btn_confirm).performClick();
        ListView fees = add.findViewById(R.id.lv_addPayment);
        // After the 200 payment is added, the list holds one row. Since that fee is unpaid, the
        // add button turns into the label that refuses further payments.
        waitFor(() -> fees.getAdapter().getCount() == 1);
        assertEquals("费用：200元", text(row(fees, 0), R.id.tv_fee));
        assertEquals("未缴清，无法补充缴费", text(add, R.id.btn_addPayment));
    }

    /**
     * Schedules a hearing through the notice form, then edits it to take place online, and checks
     * that the one entry is replaced rather than duplicated. Then forms the panel of judges,
     * jurors and clerks. Finally it removes the judges through the server and checks how the
     * members screen reacts.
     */
    @Test
    public void hearingScheduledAndRescheduledPanelAndJurorsFormed() {
        String id = acceptedCase("开庭");
        // Because the party proposes three juror ids, the panel's juror list must hold exactly
        // three rows below.
        api("POST", "/v1/case/" + id + "/jury", token("13800000006", "party123"), "id", "5,7,8"); // the party proposes three jurors
        ManageCaseActivity manage = manage(judgeMain(), "开庭");
        manage.findViewById(R.id.tv_addCourtNotice).performClick();
        go(CourtNoticeActivity.class).findViewById(R.id.btn_addCourtNotice).performClick();
        AddCourtNoticeActivity add = go(AddCourtNoticeActivity.class);
        add.findViewById(R.id.btn_sure).performClick();
        // Confirming before a hearing mode is picked only raises a toast.
        assertEquals("请选择开庭方式", toast());
        add.findViewById(R.id.ll_courtWay).performClick();
        pick(dialog(), "线下开庭");
        add.findViewById(R.id.ll_forumName).performClick();
        Dialog forums = dialog();
        ListView forumList = forums.findViewById(R.id.lv_);
        // The room list loads after a reply, so the first room is tapped only once the adapter has
        // rows.
        waitFor(() -> forumList.getAdapter().getCount() > 0);
        row(forumList, 0).performClick();
        forums.findViewById(R.id.tv_confirm).performClick();
        add.findViewById(R.id.ll_time).performClick();
        NumberPicker year = dialog().findViewById(R.id.np_year);
        // Moving the year forward by one places the hearing in the future. dialog() then returns
        // the same picker again, because it is still the latest dialog showing.
        year.setValue(year.getValue() + 1);
        dialog().findViewById(R.id.tv_confirm).performClick();
        add.findViewById(R.id.btn_sure).performClick();
        // The form asks for one more confirmation before it saves, and it finishes once the save
        // succeeds.
        dialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(add::isFinishing);
        manage.findViewById(R.id.tv_addCourtNotice).performClick();
        ListView hearings = go(CourtNoticeActivity.class).findViewById(R.id.lv_);
        waitFor(() -> hearings.getAdapter().getCount() == 1);
        // After the first save, the room name shows as the hearing's court name.
        assertEquals("吉县人民法院第一审判庭", text(row(hearings, 0), R.id.tv_courtName));
        row(hearings, 0).findViewById(R.id.btn_modify).performClick();
        AddCourtNoticeActivity edit = go(AddCourtNoticeActivity.class);
        edit.findViewById(R.id.ll_courtWay).performClick();
        pick(dialog(), "线上开庭");
        edit.findViewById(R.id.btn_sure).performClick();
        waitFor(edit::isFinishing);
        manage.findViewById(R.id.tv_addCourtNotice).performClick();
        ListView again = go(CourtNoticeActivity.class).findViewById(R.id.lv_);
        // After the edit there is still exactly one row, and its court name now reads the online
        // label, so the edit replaced the hearing.
        waitFor(() -> again.getAdapter().getCount() == 1 && "吉县人民法院线上开庭".equals(text(row(again, 0), R.id.tv_courtName)));

        manage.findViewById(R.id.tv_confirmJurors).performClick();
        go(JudgeJurorActivity.class);
        assertEquals("暂无合议庭成员,是否添加？", tips());
        // With no panel yet, the members screen asks at once, and confirming opens the panel
        // picker.
        dialog().findViewById(R.id.btn_confirm).performClick();
        SelectCollegialActivity panel = go(SelectCollegialActivity.class);
        ListView judges = panel.findViewById(R.id.lv1), jurors = panel.findViewById(R.id.lv2), clerks = panel.findViewById(R.id.lv3);
        // Waits for all three lists to load and for ct_select1 on the first judge row to be
        // already selected.
        waitFor(() -> judges.getAdapter().getCount() > 0 && jurors.getAdapter().getCount() == 3 && clerks.getAdapter().getCount() > 0
                && row(judges, 0).findViewById(R.id.ct_select1).isSelected());
        panel.findViewById(R.id.tv_save).performClick();
        dialog().findViewById(R.id.btn_cancel).performClick();
        // With only ct_select1 ticked, the save is refused with the toast asking for at least one
        // judge; here the save goes ahead through the dialog's cancel button.
        assertEquals("审判员至少选一个", toast());
        row(judges, 0).findViewById(R.id.ct_select1).performClick();
        // The first judge row is tapped on both checkboxes. The member list below then shows that
        // judge twice, once in each role.
        row(judges, 0).findViewById(R.id.ct_select).performClick();
        row(jurors, find(jurors, "周平")).performClick();
        row(clerks, find(clerks, "赵敏")).findViewById(R.id.ct_select).performClick();
        panel.findViewById(R.id.tv_save).performClick();
        // With one juror and one clerk added as well, the same cancel button leads to a successful
        // save.
        dialog().findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> "保存成功".equals(toast()));
        manage.findViewById(R.id.tv_confirmJurors).performClick();
        // The members screen is built through controller rather than go, so its lifecycle can be
        // paused and resumed below.
        ActivityController<JudgeJurorActivity> membersScreen = controller(JudgeJurorActivity.class);
        ListView members = membersScreen.get().findViewById(R.id.lv_jurors);
        // The four members come in this order: presiding judge, judge, clerk, then juror.
        waitFor(() -> members.getAdapter().getCount() == 4);
        assertEquals("王建国(审判长)", text(row(members, 0), R.id.tv_name));
        assertEquals("王建国(审判员)", text(row(members, 1), R.id.tv_name));
        assertEquals("赵敏(书记员)", text(row(members, 2), R.id.tv_name));
        assertEquals("周平(人民陪审员)", text(row(members, 3), R.id.tv_name));
        // With the judges taken off the panel, the screen empties its list on resume and asks again.
        api("PUT", "/v1/case/" + id + "/jury", judgeToken(), "aId", "");
        membersScreen.pause().resume();
        assertEquals("暂无合议庭成员,是否添加？", tips());
        // getChildCount counts the list's child views rather than adapter items, so this checks
        // that the shown rows were removed.
        assertEquals(0, members.getChildCount());
    }

    /**
     * Sends a hearing summons that was built from a template. It goes to an accused party and to a
     * witness added on the spot, and the server is then checked for the document under both kinds
     * of recipient.
     */
    @Test
    public void serviceTaskComposedWithASummonsAndAWitnessAndSent() {
        String id = acceptedCase("送达");
        // The hearing time is given in seconds: now plus 86400 × 30 = 2592000 seconds, which is
        // thirty days ahead.
        api("POST", "/v1/case/" + id + "/notice", judgeToken(), "time", String.valueOf(System.currentTimeMillis() / 1000 + 86400 * 30), "fId", "1");
        manage(judgeMain(), "送达").findViewById(R.id.tv_sendingDocument).performClick();
        // A controller keeps this screen's lifecycle in hand, so it can be paused and resumed
        // after the attachment is saved.
        ActivityController<SendingTaskActivity> taskScreen = controller(SendingTaskActivity.class);
        SendingTaskActivity task = taskScreen.get();
        waitFor(() -> text(task, R.id.tv_caseName).startsWith(names.get("送达")));
        task.findViewById(R.id.btn_sending).performClick();
        // Sending with no recipient selected only raises a toast.
        assertEquals("请选择送达对象", toast());
        // Selects the first accused party as a recipient.
        row(task.findViewById(R.id.lv_defendant), 0).findViewById(R.id.btn_selectPeo).performClick();

        task.findViewById(R.id.imb_addOther).performClick();
        AddDefendantActivity witness = go(AddDefendantActivity.class);
        witness.findViewById(R.id.ll_selectRole).performClick();
        pick(dialog(), "证人");
        type(witness, R.id.edt_name, "证人甲");
        witness.findViewById(R.id.btn_keep).performClick();
        waitFor(witness::isFinishing);
        // The new witness reaches the task screen only through the form's result, which handBack
        // delivers.
        handBack(witness, task);
        ListView others = task.findViewById(R.id.lv_other);
        waitFor(() -> others.getAdapter().getCount() == 1);
        // Each recipient row reads name(role), so the witness shows as 证人甲(证人).
        assertEquals("证人甲(证人)", text(row(others, 0), R.id.tv_name));
        row(others, 0).findViewById(R.id.checkbox).performClick();

        task.findViewById(R.id.ll_addAccessory).performClick();
        SelectAccessoryActivity select = go(SelectAccessoryActivity.class);
        ListView templates = select.findViewById(R.id.lv_accessory);
        // The third template is at index 2, so the test waits until there are more than two rows.
        waitFor(() -> templates.getAdapter().getCount() > 2);
        row(templates, 2).performClick();
        started();
        EditWebActivity edit = go(EditWebActivity.class);
        edit.findViewById(R.id.tv_keep).performClick();
        // After keep is tapped, the template's own text is handed back as the editor's content.
        editorHands(edit, ((Data) edit.getIntent().getSerializableExtra("data")).text);
        waitFor(edit::isFinishing);
        handBack(edit, select);
        // The results are passed back in order: from the editor to the template picker, then from
        // the picker to the task screen.
        handBack(select, task);
        // The attachment list is read only after the task screen is paused and resumed, and then
        // it holds the one saved document.
        taskScreen.pause().resume();
        ListView docs = task.findViewById(R.id.lv_accessory);
        waitFor(() -> docs.getAdapter().getCount() == 1);
        assertEquals("开庭传票", text(row(docs, 0), R.id.tv_name));
        row(docs, 0).findViewById(R.id.checkbox).performClick();
        task.findViewById(R.id.btn_sending).performClick();
        waitFor(() -> "发送成功".equals(toast()));
        JsonObject sent = api("GET", "/v1/own/delivery/document?caseId=" + id + "&taskId=&role=4", judgeToken()).getAsJsonObject("data");
        assertEquals("开庭传票", first(sent, "accused").get("title").getAsString());
        // The same document title is listed under both the accused group and the other group, so
        // the document went to both.
        assertEquals("开庭传票", first(sent, "other").get("title").getAsString());
    }

    /** A draft whose text has quotes and a line break, as an editor's HTML may. */
    private static final String DRAFT = "<p style='text-align:center'>已受理</p>\n<p>\"答辩\"</p>";

    /**
     * Sends a document whose draft holds quotes and a line break to the accused party. It then
     * opens the document from the delivery records and checks that the editor receives the exact
     * draft. After that it edits and resends the document, and checks that the server kept the
     * edited text.
     */
    @Test
    public void deliveriesTrackedAndASentDocumentEditedAndResent() {
        String id = acceptedCase("跟踪"), token = judgeToken();
        String draft = api("POST", "/v1/task/document", token, "csId", id, "title", "受理案件通知书", "text", DRAFT).getAsJsonObject("data").get("id").getAsString();
        // The accused party's id is taken from the judge's view of the case and becomes the task's
        // recipient.
        String party = first(api("GET", "/v1/judge/case/" + id, token).getAsJsonObject("data"), "accused").get("id").getAsString();
        api("POST", "/v1/task", token, "csId", id, "attId", draft, "isSms", "2", "user", party, "csUser", "");
        mine("我的文书", JudgeMineDocumentActivity.class).findViewById(R.id.tv_serviceRecords).performClick();
        ListView tasks = go(SendingDocumentRecordsActivity.class).findViewById(R.id.lv_case);
        row(tasks, find(tasks, names.get("跟踪"))).performClick();
        SendingDocumentRecordsDetailActivity records = go(SendingDocumentRecordsDetailActivity.class);
        settle(); // the first tab, asked for on create and on resume, answers before the switch
        // Switches to the defendant tab; the documents list then holds the one task's document.
        records.findViewById(R.id.rll_defendant).performClick();
        ListView docs = records.findViewById(R.id.lv_);
        waitFor(() -> docs.getAdapter().getCount() == 1);
        // The recipient label is the accused name, which fileCase builds as 被告 plus the accuser
        // name, followed by (被告).
        assertEquals("被告" + names.get("跟踪") + "(被告)", text(records, R.id.tv_sending));
        assertEquals("未送达", text(row(docs, 0), R.id.tv_status));
        row(docs, 0).performClick();
        SendingDocumentDetailActivity doc = go(SendingDocumentDetailActivity.class);
        waitFor(() -> doc.findViewById(R.id.ll_status).isShown());
        doc.findViewById(R.id.btn_modify).performClick();
        EditWebActivity edit = go(EditWebActivity.class);
        WebView web = edit.findViewById(R.id.wb_webView);
        // The shadow WebView does not run the page, so onPageFinished is called by hand. That
        // makes the screen push the draft in as a set(...) script.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // (?s) lets . match the draft's line break, and group 1 captures the whole argument of
        // set.
        java.util.regex.Matcher set = java.util.regex.Pattern.compile("(?s)javascript:set\\((.*)\\)").matcher(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()));
        assertTrue(set.matches());
        // The argument must be a JSON string literal that parses back to exactly DRAFT. This
        // proves the quotes and line break were escaped rather than cut into the script.
        assertEquals(DRAFT, com.google.gson.JsonParser.parseString(set.group(1)).getAsString());
        edit.findViewById(R.id.tv_keep).performClick();
        editorHands(edit, "");
        // Empty content is rejected with a toast, and the editor stays open for the next hand-off.
        assertEquals("内容不能为空", toast());
        editorHands(edit, "<p>已受理，请于十日内答辩</p>");
        waitFor(edit::isFinishing);
        doc.findViewById(R.id.btn_sendAgain).performClick();
        waitFor(doc::isFinishing);
        // Resending finishes the detail screen and then raises its toast.
        assertEquals("已重新提醒受送达人", toast());
        String docId = ((Data) doc.getIntent().getSerializableExtra("data")).id;
        // The server now holds the edited text under the document id that the detail screen was
        // opened with.
        assertEquals("<p>已受理，请于十日内答辩</p>", api("GET", "/v1/own/delivery/document/" + docId, token).getAsJsonObject("data").get("text").getAsString());
    }

    /**
     * The judge enters a case that was filed offline, starting from the document-sending screen.
     * The form needs a judge, a dispute cause, an accuser, an accused company and a case number,
     * and the stored case is then checked.
     */
    @Test
    public void offlineFiledCaseEnteredWithJudgeNumberAndParties() {
        mine("我的文书", JudgeMineDocumentActivity.class).findViewById(R.id.tv_sendingDocument).performClick();
        go(SendingDocumentActivity.class).findViewById(R.id.imb_addCase).performClick();
        OnlineFilingActivity form = go(OnlineFilingActivity.class);
        form.findViewById(R.id.btn_applyFiling).performClick();
        // With no judge chosen, the form stops at this toast before any other check.
        assertEquals("请选择主审法官", toast());
        form.findViewById(R.id.ll_judge).performClick();
        Dialog judges = dialog();
        ListView lv = judges.findViewById(R.id.lv_);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        row(lv, find(lv, "王建国")).performClick();
        judges.findViewById(R.id.tv_confirm).performClick();

        form.findViewById(R.id.ll_dispute_type).performClick();
        Activity dispute = go(SelectDisputeActivity.class);
        RecyclerView causes = dispute.findViewById(R.id.rcy);
        // RecyclerView rows exist only after layout, so the test waits for children before ticking
        // the first cause.
        waitFor(() -> causes.getChildCount() > 0);
        causes.getChildAt(0).findViewById(R.id.checkbox).performClick();
        dispute.findViewById(R.id.txv_save).performClick();
        handBack(dispute, form);

        // The name is made unique by nanoTime modulo 100000, for example 线下48213, so the keyword
        // search below finds this case alone.
        String name = "线下" + System.nanoTime() % 100000;
        form.findViewById(R.id.ll_plaintiffDefendant).performClick();
        Activity parties = go(AddPlaintiffDefendantActivity.class);
        parties.findViewById(R.id.ll_addPlaintiff).performClick();
        Activity accuser = go(AddPlaintiffActivity.class);
        type(accuser, R.id.edt_plaintiffName, name);
        type(accuser, R.id.edt_plaintiffPhone, "13900000001");
        type(accuser, R.id.edt_cardNum, "140000700101001");
        accuser.findViewById(R.id.btn_filing).performClick();
        waitFor(accuser::isFinishing);
        handBack(accuser, parties);
        parties.findViewById(R.id.ll_addDefendant).performClick();
        Activity accused = go(AddDefendantActivity.class);
        accused.findViewById(R.id.ll_selectType).performClick();
        // Choosing 法人 as the type makes edt_one carry the company name and edt_four the
        // representative, as the ids are used here.
        pick(dialog(), "法人");
        type(accused, R.id.edt_one, "被告" + name + "有限公司");
        type(accused, R.id.edt_four, "法代" + name);
        accused.findViewById(R.id.btn_keep).performClick();
        waitFor(accused::isFinishing);
        handBack(accused, parties);
        parties.findViewById(R.id.btn_keep).performClick();
        // The parties screen saves, and its result is handed back to the filing form.
        handBack(parties, form);

        type(form, R.id.edt_caseCode, "77");
        form.findViewById(R.id.btn_applyFiling).performClick();
        waitFor(form::isFinishing);
        assertEquals("立案成功", toast());
        JsonObject c = first(api("GET", "/v1/judge/case?keywords=" + enc(name), judgeToken()), "datas");
        // The case name is composed as accuser plus 诉 plus accused plus cause. Here the first
        // cause in the list is 合同纠纷.
        assertEquals(name + "诉被告" + name + "有限公司合同纠纷", c.get("name").getAsString());
        assertTrue(c.get("code").getAsString().endsWith("晋1028民初77号"));
        assertEquals("王建国", c.get("judge").getAsString());
    }

    /**
     * Closes an accepted case from its management screen. The first attempt, which has no hearing,
     * is refused. Closing by mediation is then accepted, and the closed status and down type are
     * checked on the server.
     */
    @Test
    public void caseClosedFromManageCase() {
        acceptedCase("结案");
        ManageCaseActivity manage = manage(judgeMain(), "结案");
        manage.findViewById(R.id.tv_closeCase).performClick();
        assertEquals("该案件尚有费用未缴清，是否结案。", tips());
        // Unpaid fees only bring a warning, and confirming it goes on to the judgment editor.
        dialog().findViewById(R.id.btn_confirm).performClick();
        started();
        EditWebActivity edit = go(EditWebActivity.class);
        edit.findViewById(R.id.tv_keep).performClick();
        edit.findViewById(R.id.menu_all).performClick();
        editorHands(edit, ((Data) edit.getIntent().getSerializableExtra("data")).text);
        // The option under menu_all is refused because the case has never had a hearing.
        assertEquals("该案件未开过庭，无法结案！", toast());
        edit.findViewById(R.id.menu_one).performClick();
        assertEquals("是否以调解方式结案。", tips());
        dialog().findViewById(R.id.btn_confirm).performClick();
        // Mediation is confirmed, and the dialog that follows is dismissed with cancel. After that
        // the editor and the management screen both finish.
        dialog().findViewById(R.id.btn_cancel).performClick();
        waitFor(edit::isFinishing);
        assertTrue(manage.isFinishing());
        JsonObject c = first(api("GET", "/v1/judge/case?keywords=" + enc(names.get("结案")), judgeToken()), "datas");
        assertEquals(3, c.get("status").getAsInt());
        // A closed case reads status 3, and the mediation path stores down type "2".
        assertEquals("2", c.get("downType").getAsString());
    }

    /**
     * Builds the close-case screen directly, with a Datas extra marked as unpaid. judgeMain runs
     * first so that the app is signed in as the judge before this screen is made.
     */
    @Test
    public void caseClosedInCloseCaseStartedByTheHost() {
        String id = acceptedCase("撤诉");
        judgeMain();
        Datas item = new Datas();
        item.id = id;
        item.ispayed = "0";
        CloseCaseActivity close = Robolectric.buildActivity(CloseCaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloseCaseActivity.class).putExtra("datas", item)).setup().get();
        settle();
        close.findViewById(R.id.tv_ws).performClick();
        // With no judgment on file, the document button only raises a toast.
        waitFor(() -> "暂无裁判文书！".equals(toast()));
        close.findViewById(R.id.tv_closeCase).performClick();
        // tv_closeCase opens a popup window, and its tv_user option is refused because the case
        // has had no hearing.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_user).performClick();
        assertEquals("该案件未开过庭，无法结案！", toast());
        close.findViewById(R.id.tv_closeCase).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_judge).performClick();
        assertEquals("是否以撤诉方式结案。", tips());
        dialog().findViewById(R.id.btn_confirm).performClick();
        // On this path the withdrawal question comes first and the unpaid-fees question second,
        // the reverse of the management-screen path.
        assertEquals("该案件尚有费用未缴清，是否结案。", tips());
        dialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(close::isFinishing);
        JsonObject judgment = api("GET", "/v1/case/judgement/" + id, judgeToken()).getAsJsonObject("data");
        assertEquals("民事判决书", judgment.get("title").getAsString());
        // Closing leaves a judgment document on the server whose text names the accused party.
        assertTrue(judgment.get("text").getAsString().contains("被告" + names.get("撤诉")));
    }

    /**
     * Fills the judge's delivery mailbox. The assistant sends one document and the judge sends
     * another for the same case. The test checks which tab lists each one and that the received
     * row opens the detail screen with type 3.
     */
    @Test
    public void deliveryMailboxSentAndReceived() {
        String id = acceptedCase("信箱"), assistant = token("13800000002", "assist123");
        String draft = api("POST", "/v1/task/document", assistant, "csId", id, "title", "举证通知书", "text", "<p>请举证</p>").getAsJsonObject("data").get("id").getAsString();
        api("POST", "/v1/task", assistant, "csId", id, "attId", draft, "isSms", "2", "user", "", "csUser", "1");
        String own = api("POST", "/v1/task/document", judgeToken(), "csId", id, "title", "应诉通知书", "text", "<p>请应诉</p>").getAsJsonObject("data").get("id").getAsString();
        api("POST", "/v1/task", judgeToken(), "csId", id, "attId", own, "isSms", "2", "user", "", "csUser", "2");
        // The case code is the one acceptedCase built from the id, written as the rows show it.
        String code = "案号：(2026)晋1028民初" + id + "号";
        DocumentDeliveryActivity box = mine("电子送达", DocumentDeliveryActivity.class);
        ListView lv = box.findViewById(R.id.lv_documentDelivery);
        assertEquals("已发送", text(box, R.id.tv_status));
        waitFor(() -> lv.getAdapter().getCount() > 0 && code.equals(text(row(lv, 0), R.id.tv_caseCode)));
        assertEquals("应诉通知书", text(row(lv, 0), R.id.tv_title));
        // If a second sent row exists, it belongs to another case, so the assistant's document is
        // not among the judge's sent ones.
        assertTrue(lv.getAdapter().getCount() == 1 || !code.equals(text(row(lv, 1), R.id.tv_caseCode))); // not the assistant's, sent to the judge
        assertTrue(box.findViewById(R.id.tv_undeliveredNum).isShown());
        box.findViewById(R.id.rll_delivered).performClick();
        // The delivered tab is either empty or does not begin with this case, since nothing has
        // been delivered yet.
        waitFor(() -> box.findViewById(R.id.noDataView).isShown() || !code.equals(text(row(lv, 0), R.id.tv_caseCode)));

        box.findViewById(R.id.menu_received).performClick();
        waitFor(() -> lv.getAdapter().getCount() > 0 && code.equals(text(row(lv, 0), R.id.tv_caseCode)));
        assertEquals("举证通知书", text(row(lv, 0), R.id.tv_title));
        row(lv, 0).performClick();
        // The detail screen is opened with the type extra set to 3.
        assertEquals(3, go(DocumentDetailActivity.class).getIntent().getIntExtra("type", 0));
    }

    /**
     * Two new users submit ID documents of two types. The judge approves one and refuses the other
     * with a reason, then reads both statuses back from the server.
     */
    @Test
    public void realNameSubmissionsApprovedAndRefused() throws Exception {
        String yes = newUserSubmits("实名甲", "1", "140000199001011234"), no = newUserSubmits("实名乙", "2", "E12345678");
        ListView lv = mine("用户审核", JudgeUserAuthActivity.class).findViewById(R.id.lv_auth);
        settle(); // the first page and the refresh on resume have both answered
        // A load-more toast at this point would mean the first page was taken as an extra page.
        assertTrue("the first page is no load-more", !"已加载更多".equals(toast()));
        review(lv, yes).findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "成功".equals(toast()));
        review(lv, no).findViewById(R.id.btn_cancel).performClick();
        Dialog reason = dialog();
        reason.findViewById(R.id.btn_confirm).performClick();
        // Refusing with an empty reason only raises a toast, and the dialog stays open.
        assertEquals("请填写驳回理由", toast());
        ((EditText) reason.findViewById(R.id.edt_text)).setText("照片不清晰");
        reason.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "成功".equals(toast()));
        String token = judgeToken();
        assertEquals(2, first(api("GET", "/v1/account/identification?keywords=" + enc(yes), token), "data").get("status").getAsInt());
        // The server reports 2 for the approved user and 0 for the refused one.
        assertEquals(0, first(api("GET", "/v1/account/identification?keywords=" + enc(no), token), "data").get("status").getAsInt());
    }

    /**
     * Opens the month tab of the attendance statistics. It checks that the absence count shown
     * equals what the server returns for the previous month's first page.
     */
    @Test
    public void attendanceStatisticsOfAMonth() {
        DailyStatisticsActivity stats = mine("考勤统计", DailyStatisticsActivity.class);
        stats.findViewById(R.id.tv_month2).performClick();
        assertEquals("月统计详情", text(stats, R.id.tv_dm));
        java.time.LocalDate last = java.time.LocalDate.now().minusMonths(1);
        // minusMonths wraps years, and %02d pads the month: a current month of 3 asks for
        // month=02, and a current month of 1 asks for month 12 of the previous year.
        String path = String.format("/v1/daily/statistics?year=%d&month=%02d&page=1", last.getYear(), last.getMonthValue());
        String absent = first(api("GET", path, judgeToken()), "data").get("absenteeism").getAsString();
        waitFor(() -> absent.equals(text(stats, R.id.tv_kg1)));
    }

    /**
     * A party's incoming message appears in the contacts list with its text and an unread count of
     * 1. The judge replies from the chat screen, the reply becomes the conversation's latest text,
     * and the input box is cleared.
     */
    @Test
    public void chatWithACaseParty() {
        // The device's notification sound, which the screen plays on each message.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        MainActivity main = judgeMain();
        // The IM account must be signed in before an incoming message can be delivered to it.
        waitFor(() -> JMessageClient.getMyInfo() != null);
        ContactUserActivity contacts = open(main, "联系用户", ContactUserActivity.class);
        // The party's chat name: phone and the suffix ChatPageActivity gives role-3 users.
        JMessageClient.deliverIncoming("138000000063", 0, new TextContent("法官您好，请问何时开庭？"));
        ListView lv = contacts.findViewById(R.id.lv_);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0 && "138000000063".equals(text(row(lv, 0), R.id.tv_name)));
        assertEquals("法官您好，请问何时开庭？", text(row(lv, 0), R.id.tv_record));
        // The single incoming message shows as an unread count of 1.
        assertEquals("1", text(row(lv, 0), R.id.tv_num));
        row(lv, 0).performClick();
        ChatPageActivity chat = go(ChatPageActivity.class);
        type(chat, R.id.jg_details_edit, "下周一上午九点。");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "下周一上午九点。".equals(JMessageClient.getSingleConversation("138000000063", null).getLatestText()));
        // After sending, the input box is cleared.
        assertEquals("", text(chat, R.id.jg_details_edit));
    }

    // ---------------------------------------------------------------- helpers

    private static int filed;
    /** The accuser names of the cases filed, by tag; a case's name starts with it. */
    private static final Map<String, String> names = new HashMap<>();
    /** The intents that started the screens, for handing their results back. */
    private static final Map<Activity, Intent> requests = new HashMap<>();

    /** Files a case as the party through the server (status 1) and returns its id; tag goes into the accuser's name. */
    private static String fileCase(String tag) {
        // Every case is filed as the same party account.
        String party = token("13800000006", "party123");
        // The name is made from the tag, a running count and nanoTime modulo 10000. For example,
        // tag 立案 as the third filing with a remainder of 4821 gives 立案34821. The last name filed
        // under a tag replaces any earlier one in names.
        String name = tag + (++filed) + System.nanoTime() % 10000;
        names.put(tag, name);
        String accuser = api("POST", "/v1/accuser", party, "uType", "1", "name", name, "phone", "13800000006").getAsJsonObject("data").get("id").getAsString();
        // The accused party's name is 被告 plus the accuser name, which later checks on names and
        // judgment text rely on.
        String accused = api("POST", "/v1/accused", party, "uType", "1", "name", "被告" + name).getAsJsonObject("data").get("id").getAsString();
        api("POST", "/v1/case", party, "subject", "1000", "claim", "请求被告还款", "fact", "借款未还", "court", "1", "type", "12",
                "accuser", accuser, "accused", accused, "service", "1", "evidence", "", "indictment", "", "third", "");
        // The case is looked up by searching the party's own cases for its unique name, and the id
        // of the first match is returned.
        return first(api("GET", "/v1/own/case?keywords=" + enc(name), party), "datas").get("id").getAsString();
    }

    /** A filed case the judge has accepted (status 2, judge 王建国). */
    private static String acceptedCase(String tag) {
        String id = fileCase(tag);
        // The case code is built around the id, so other tests can predict it from the id alone.
        api("PUT", "/v1/case/" + id + "/status", judgeToken(), "status", "2", "code", "(2026)晋1028民初" + id + "号", "judge", "1", "reason", "");
        return id;
    }

    /** A newly registered user who submits an ID card for real-name review; returns the name given. */
    private static String newUserSubmits(String tag, String type, String idCode) throws Exception {
        // The name takes the phone's characters from index 7 on; for an eleven-digit phone such as
        // 13912345678, that is 5678.
        String phone = newPhone(), name = tag + phone.substring(7), pwd = "e10adc3949ba59abbe56e057f20f883e";
        // Only the first cookie pair, before the first ';', is kept, so the SMS request runs in
        // the same session as the captcha.
        String cookie = new java.net.URL(server.baseUrl() + "/v1/captcha").openConnection().getHeaderField("Set-Cookie").split(";")[0];
        java.net.HttpURLConnection sms = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/v1/sms?type=0&phone=" + phone + "&captcha=" + server.lastCaptcha()).openConnection();
        sms.setRequestProperty("Cookie", cookie);
        // The SMS request must return 200 before sign-up can use the code that the server
        // recorded.
        assertEquals(200, sms.getResponseCode());
        String token = api("POST", "/v1/sign_up", null, "phone", phone, "sms", server.lastSmsCode(phone), "password", pwd, "pwd", pwd)
                .getAsJsonObject("data").get("token").getAsString();
        api("POST", "/v1/account/identify", token, "name", name, "IDCode", idCode, "type", type, "uiFront", "upload/f.jpg", "uiBack", "upload/b.jpg");
        return name;
    }

    /** Opens the review of the submission made under this name. */
    private static Activity review(ListView lv, String name) {
        // Scans the adapter's items as UserAuth.DataBean and taps the row whose name matches.
        // Returning true ends the wait; when nothing matches yet, the scan runs again.
        waitFor(() -> {
            for (int k = 0; k < lv.getAdapter().getCount(); k++) {
                if (name.equals(((UserAuth.DataBean) lv.getAdapter().getItem(k)).name)) {
                    row(lv, k).performClick();
                    return true;
                }
            }
            return false;
        });
        return go(CertificationActivity.class);
    }

    private static String judgeToken() {
        // A token is fetched on every call rather than cached.
        return token("13800000001", "judge123");
    }

    private static JsonObject first(JsonObject o, String array) {
        // Returns the first element of the named array; an empty array makes JsonArray.get throw.
        return o.getAsJsonArray(array).get(0).getAsJsonObject();
    }

    /** From the app's start, signed in as the judge, opens an entry of the Mine tab. */
    private static <T extends Activity> T mine(String entry, Class<T> cls) {
        return open(judgeMain(), entry, cls);
    }

    /** The app from its start, signed in as the judge, on the Mine tab. */
    private static MainActivity judgeMain() {
        // The launcher is set up first, and then MainActivity is started as the screen it asks
        // for.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        next(MainActivity.class);
        MainActivity main = signIn("13800000001", "judge123");
        main.findViewById(R.id.rbtn_mine).performClick();
        // The Mine tab's menu exists only after that tab is selected.
        waitFor(() -> main.findViewById(R.id.ll_menu) != null);
        return main;
    }

    private static <T extends Activity> T open(MainActivity main, String entry, Class<T> cls) {
        ViewGroup menu = main.findViewById(R.id.ll_menu);
        // Taps every menu entry whose text equals entry, with no break; if no entry matches,
        // nothing is tapped.
        for (int k = 0; k < menu.getChildCount(); k++) {
            if (entry.equals(text(menu.getChildAt(k), R.id.tv_text))) {
                menu.getChildAt(k).performClick();
            }
        }
        T screen = go(cls);
        // settle runs after go, so the new screen's first replies arrive before the caller reads
        // it.
        settle();
        return screen;
    }

    /** 我的案件, then 管理案件 on the case filed under tag. */
    private static ManageCaseActivity manage(MainActivity main, String tag) {
        ListView lv = open(main, "我的案件", JudgeCaseActivity.class).findViewById(R.id.lv_mineCase);
        // The row is found by the tagged case name, and its manage link opens the case's
        // management screen.
        row(lv, find(lv, names.get(tag))).findViewById(R.id.tv_manageCase).performClick();
        return go(ManageCaseActivity.class);
    }

    /** Waits until the app asks for a screen (after a reply). */
    private static void started() {
        // peekNextStartedActivity leaves the request in place, so go can still read it afterwards.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** Starts the screen the app asked for last, remembering the request. */
    private static <T extends Activity> T go(Class<T> cls) {
        // The intent is peeked before next starts the screen, and it is stored under that screen
        // so handBack can return it later.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        T screen = next(cls);
        requests.put(screen, request);
        return screen;
    }

    /** Starts the screen the app asked for last and keeps its lifecycle in hand. */
    private static <T extends Activity> ActivityController<T> controller(Class<T> cls) {
        // getNextStartedActivity takes the request off the queue, and the assertion makes sure it
        // is for the expected class. Screens built here are not entered in requests, so they
        // cannot be the from side of handBack.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    private static void handBack(Activity from, Activity to) {
        // requests.get(from) must be the intent that go recorded for the finished screen; it is
        // passed along with RESULT_OK and the screen's result intent.
        shadowOf(to).receiveResult(requests.get(from), Activity.RESULT_OK, shadowOf(from).getResultIntent());
    }

    /**
     * The editor page (its script does not run here) hands its content to the bridge the screen registered, as after
     * 保存/修改, on a thread of its own as the WebView's bridge does.
     */
    private static void editorHands(EditWebActivity edit, String content) {
        // The bridge object is looked up under the name test, which is how the screen registered
        // it.
        Object bridge = shadowOf((WebView) edit.findViewById(R.id.wb_webView)).getJavascriptInterface("test");
        Throwable[] failed = {null};
        Thread bridgeThread = new Thread(() -> {
            try {
                // get(String) is found and called by reflection, and setAccessible allows the call
                // even when the bridge's class is not public.
                java.lang.reflect.Method get = bridge.getClass().getMethod("get", String.class);
                get.setAccessible(true);
                get.invoke(bridge, content);
            } catch (ReflectiveOperationException e) {
                failed[0] = e;
            }
        });
        bridgeThread.start();
        try {
            // The test waits for the bridge thread to finish, and any reflection failure is
            // rethrown on the test thread as an AssertionError.
            bridgeThread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failed[0] != null) {
            throw new AssertionError(failed[0]);
        }
        // Idling the main looper runs whatever work the bridge posted back to the UI thread before
        // the caller checks the results.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The position of the row whose item's name starts with prefix, once the list shows it. */
    private static int find(ListView lv, String prefix) {
        // A one-element array carries the index out of the lambda; -1 stays only if the wait
        // fails.
        int[] at = {-1};
        waitFor(() -> {
            for (int k = 0; k < lv.getAdapter().getCount(); k++) {
                if (showing(lv, prefix, k)) {
                    at[0] = k;
                    return true;
                }
            }
            return false;
        });
        return at[0];
    }

    private static boolean showing(ListView lv, String prefix) {
        for (int k = 0; k < lv.getAdapter().getCount(); k++) {
            if (showing(lv, prefix, k)) {
                return true;
            }
        }
        return false;
    }

    private static boolean showing(ListView lv, String prefix, int k) {
        Datas d = (Datas) lv.getAdapter().getItem(k);
        // A row matches on case_name when it is set and on name otherwise.
        return (d.case_name != null ? d.case_name : d.name).startsWith(prefix);
    }

    /** Taps the row showing this text in a picker dialog's list. */
    private static void pick(Dialog d, String item) {
        ListView lv = d.findViewById(R.id.lv_);
        for (int k = 0; k < lv.getAdapter().getCount(); k++) {
            // Items are compared as picker strings, and every equal row is tapped.
            if (item.equals(lv.getAdapter().getItem(k))) {
                row(lv, k).performClick();
            }
        }
    }

    /** A list row as the screen's own adapter makes it. */
    private static View row(ListView lv, int i) {
        // With a null convertView, a new row is built from the current data on each call rather
        // than taken from the on-screen child.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String text(Object in, int id) {
        // The holder can be an Activity, a Dialog or a View; any other type fails the View cast.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The dialog showing last, once it is not the loading dialog. */
    private static Dialog dialog() {
        // Waits until the latest dialog is showing and is not the loading dialog, so callers never
        // tap buttons on a spinner.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the tips dialog showing. */
    private static String tips() {
        return text(dialog(), R.id.tv_message);
    }

    private static String toast() {
        // Returns the latest toast's text, which can still come from an earlier step; that is why
        // tests wait for an expected text.
        return ShadowToast.getTextOfLatestToast();
    }
}
