/*
 * Drives a party's court jobs end to end under Robolectric. Each test starts at the launcher and
 * reaches MainActivity, then registers or signs in and clicks through the app's screens. Between
 * steps, api calls made with a judge account's token move the case, fee or document along on the
 * server side. Screens opened for a result are recorded in the shared requests map by open and
 * handed their child's result by answer, so every open needs a matching answer on the same parent
 * once the child finishes. The helpers find views by their visible text, feed generated PNG files
 * to the picker and crop screens, and draw signatures. fileCase files cases straight over HTTP, so
 * most tests begin from an existing case.
 */
package com.prinevan.jixiancourtandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.prinevan.autograph.AutographActivity;
import com.prinevan.chat.ChatPageActivity;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.model.dto.InfoDto;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ImageAdapter;
import com.prinevan.jixiancourtandroidapp.ui.home.CropperActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.CommonTemplateDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.OnlinePaymentActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.OpenCourtNoticeActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.PaymentDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.SelectJurorActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.UploadVoucherActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.AddDefendantActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.AddPlaintiffActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.AddPlaintiffDefendantActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.DeliverAddressActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.InputActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.OnlineFilingActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.SelectDisputeActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.UploadEvidenceActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.common.DocumentDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.CardTypeActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.CaseDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.CertificationActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.IDTypeActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.JurorsDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.MineCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.MineNewsActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.MineNewsDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.SelectJurorsActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.UserAddressActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.UserMineDocumentActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.UserSendActivity;
import com.prinevan.jixiancourtandroidapp.ui.start.LoginActivity;
import com.prinevan.jixiancourtandroidapp.ui.start.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** A party's litigation jobs, each from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PartyJobsTest extends CourtHost {
    /**
     * Holds, for each parent screen, the Intent it last started for a result. open puts it and
     * answer removes it, so a second open from the same parent before its answer would overwrite
     * the first. The field is static, so every test in the class shares it.
     */
    private static final Map<Activity, Intent> requests = new HashMap<>();

    @Test
    public void realNameVerification() throws Exception {
        // Every test builds the launcher first so the app's own startup runs; it then takes the
        // MainActivity that the launcher goes on to start.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        next(MainActivity.class);
        String phone = newPhone();
        MainActivity main = register(phone);
        // Filing asks an unverified user to verify first, which leads to the ID types.
        main.findViewById(R.id.litigation_btn_onlineFiling).performClick();
        // Confirming the latest dialog, the one the filing button raised for this unverified user,
        // is what starts IDTypeActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        IDTypeActivity types = next(IDTypeActivity.class);
        ListView lv = types.findViewById(R.id.lv_);
        // The types load asynchronously, so the count is polled until all five are in; the third
        // row, at index 2, must read 外国护照.
        waitFor(() -> lv.getAdapter().getCount() == 5);
        assertTrue(hasText(lv.getAdapter().getView(2, null, lv), "外国护照"));
        // Row 0 is clicked through a view built fresh by the adapter, not through one taken from
        // the screen.
        lv.getAdapter().getView(0, null, lv).performClick();
        CertificationActivity cert = next(CertificationActivity.class);
        type(cert, R.id.edt_name, "赵实名");
        // The number typed first must fail the app's check and raise the toast. The same number
        // ending in X, typed next, is accepted.
        type(cert, R.id.edt_cardNum, "110105194912310021");
        cert.findViewById(R.id.btn_).performClick();
        assertEquals("请填写正确的证件号码", ShadowToast.getTextOfLatestToast());
        type(cert, R.id.edt_cardNum, "11010519491231002X");
        // Each photo slot opens the upload popup. cropAndUpload then chooses the album, answers
        // the picker and answers the crop screen, in that order.
        cert.findViewById(R.id.imv_front).performClick();
        cropAndUpload(cert);
        cert.findViewById(R.id.imv_back).performClick();
        cropAndUpload(cert);
        cert.findViewById(R.id.btn_).performClick();
        // Submitting is asynchronous; the screen finishing marks that it went through, and only
        // then is the toast read.
        waitFor(cert::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The court approves it; signed in again, the user sees the verified ID.
        String token = token("13800000001", "judge123");
        String rec = api("GET", "/v1/account/identification?keywords=" + enc("赵实名"), token).toString();
        // Keeps only the digits of the first id inside the users array, whether quoted or not. For
        // example, ..."users":[{"id":"42",... gives 42. If the pattern does not match, replaceAll
        // returns the whole text unchanged.
        String id = rec.replaceAll("(?s).*\"users\":\\[\\{\"id\":\"?(\\d+).*", "$1");
        api("PUT", "/v1/account/identification/" + id, token, "status", "2", "reason", "");
        // The test signs in again before the Mine tab is read for the 已认证 status.
        main = signIn(phone, "password123");
        View entry = mineEntry(main, "实名认证");
        assertTrue(hasText(main.getWindow().getDecorView(), "已认证"));
        entry.performClick();
        CardTypeActivity cards = next(CardTypeActivity.class);
        // The card screen fills in asynchronously, so the name line is polled for.
        waitFor(() -> hasText(cards.getWindow().getDecorView(), "真实姓名：赵实名"));
    }


    @Test
    public void fileACaseThenEditAndResubmitIt() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        next(MainActivity.class);
        // Uses a fixed party account instead of a new one, since a new account is sent to
        // verification rather than to the filing screen.
        MainActivity main = signIn("13800000006", "party123");
        main.findViewById(R.id.litigation_btn_onlineFiling).performClick();
        OnlineFilingActivity filing = next(OnlineFilingActivity.class);
        // Waits for the court name to load before pressing apply, so the first toast is about the
        // missing cause of action.
        waitFor(() -> hasText(filing.findViewById(R.id.tv_courtType), "吉县人民法院"));
        filing.findViewById(R.id.btn_applyFiling).performClick();
        assertEquals("请选择案由", ShadowToast.getTextOfLatestToast());
        // The cause of action, two levels down the tree.
        SelectDisputeActivity dispute = open(filing, R.id.ll_dispute_type, SelectDisputeActivity.class);
        waitFor(() -> hasText(dispute.findViewById(R.id.rcy), "合同纠纷"));
        // Clicking the first level expands it. The second-level item's checkbox sits beside its
        // text, so it is looked up from the text view's parent.
        viewWithText(dispute.findViewById(R.id.rcy), "合同纠纷").performClick();
        waitFor(() -> hasText(dispute.findViewById(R.id.rcy), "民间借贷纠纷"));
        ((View) viewWithText(dispute.findViewById(R.id.rcy), "民间借贷纠纷").getParent()).findViewById(R.id.checkbox).performClick();
        dispute.findViewById(R.id.txv_save).performClick();
        // answer hands the dispute screen's result back to filing, which must then show the chosen
        // cause.
        answer(filing, dispute);
        assertTrue(hasText(filing.findViewById(R.id.tv_disputeType), "民间借贷纠纷"));
        // The parties: a plaintiff with evidence and an address, two defendants, one deleted, the plaintiff edited.
        AddPlaintiffDefendantActivity parties = open(filing, R.id.ll_plaintiffDefendant, AddPlaintiffDefendantActivity.class);
        AddPlaintiffActivity pla = open(parties, R.id.ll_addPlaintiff, AddPlaintiffActivity.class);
        type(pla, R.id.edt_plaintiffName, "张原告");
        type(pla, R.id.edt_plaintiffPhone, "13800000006");
        type(pla, R.id.edt_cardNum, "11010519491231002X");
        type(pla, R.id.edt_job, "教师");
        type(pla, R.id.edt_position, "职员");
        type(pla, R.id.edt_landline, "0357-1234567");
        type(pla, R.id.edt_CM, "山西吉县");
        type(pla, R.id.edt_localeAddress, "吉县城关镇1号");
        // Evidence is opened from the plaintiff screen, so its result goes to pla and not to
        // filing. Because requests keeps one pending intent per parent, parties, pla and evidence
        // can all be open at once.
        UploadEvidenceActivity evidence = open(pla, R.id.ll_uploadData, UploadEvidenceActivity.class);
        uploadOne(evidence);
        answer(pla, evidence);
        DeliverAddressActivity address = open(pla, R.id.ll_deliverAddress, DeliverAddressActivity.class);
        type(address, R.id.edt_address, "吉县城关镇1号");
        address.findViewById(R.id.btn_keep).performClick();
        answer(pla, address);
        pla.findViewById(R.id.btn_filing).performClick();
        // Saving the plaintiff finishes the screen asynchronously; answer asserts it is finishing,
        // so the wait comes first.
        waitFor(pla::isFinishing);
        answer(parties, pla);
        // Two defendants are added the same way so that one can be deleted afterwards; each goes
        // through its own AddDefendantActivity opened from parties.
        for (String name : new String[] {"李被告", "王多余"}) {
            AddDefendantActivity def = open(parties, R.id.ll_addDefendant, AddDefendantActivity.class);
            type(def, R.id.edt_name, name);
            def.findViewById(R.id.ll_sex).performClick();
            // The sex choices are the list inside the latest dialog; position 1 is clicked.
            ListView sexes = ShadowDialog.getLatestDialog().findViewById(R.id.lv_);
            sexes.getAdapter().getView(1, null, sexes).performClick(); // 女
            def.findViewById(R.id.btn_keep).performClick();
            waitFor(def::isFinishing);
            answer(parties, def);
        }
        ListView defendants = parties.findViewById(R.id.lv_defendant);
        // Deletes the second defendant, at index 1, after confirming, so only the first remains;
        // the count of 1 checks this.
        defendants.getAdapter().getView(1, null, defendants).findViewById(R.id.imb_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> defendants.getAdapter().getCount() == 1);
        ListView plaintiffs = parties.findViewById(R.id.lv_plaintiff);
        // The edit button on the first plaintiff row reopens AddPlaintiffActivity with the saved
        // data. The name is awaited before it is replaced, so the change is not overwritten by the
        // load.
        AddPlaintiffActivity edit = open(parties, plaintiffs.getAdapter().getView(0, null, plaintiffs).findViewById(R.id.imb_edit), AddPlaintiffActivity.class);
        waitFor(() -> hasText(edit.findViewById(R.id.edt_plaintiffName), "张原告"));
        type(edit, R.id.edt_plaintiffName, "张原告人");
        edit.findViewById(R.id.btn_filing).performClick();
        waitFor(edit::isFinishing);
        answer(parties, edit);
        // The row shows the name followed by (自然人), so this match proves the edited name reached
        // the list.
        assertTrue(hasText(plaintiffs.getAdapter().getView(0, null, plaintiffs), "张原告人(自然人)"));
        // The remaining defendant is reopened and saved unchanged, to check that editing keeps the
        // sex picked earlier.
        AddDefendantActivity defEdit = open(parties, defendants.getAdapter().getView(0, null, defendants).findViewById(R.id.imb_edit), AddDefendantActivity.class);
        waitFor(() -> hasText(defEdit.findViewById(R.id.tv_sex), "女"));
        defEdit.findViewById(R.id.btn_keep).performClick(); // saved unchanged: still 女
        waitFor(defEdit::isFinishing);
        answer(parties, defEdit);
        // The server's record for that defendant must hold sex 2, the value stored for the list
        // position 1 picked in the dialog.
        String defId = ((InfoDto) defendants.getAdapter().getItem(0)).id;
        assertEquals("2", api("GET", "/v1/own/user/" + defId, token("13800000006", "party123")).getAsJsonObject("data").get("sex").getAsString());
        parties.findViewById(R.id.btn_keep).performClick();
        answer(filing, parties);
        // Claims and facts, the complaint, the delivery choice.
        input(filing, R.id.ll_litigation, "请求判令被告归还借款一万元");
        input(filing, R.id.ll_factReason, "被告借款到期未还");
        UploadEvidenceActivity complaint = open(filing, R.id.ll_uploadIndictment, UploadEvidenceActivity.class);
        uploadOne(complaint);
        answer(filing, complaint);
        // The delivery choice is set with btn_mail before the final apply.
        filing.findViewById(R.id.btn_mail).performClick();
        filing.findViewById(R.id.btn_applyFiling).performClick();
        waitFor(filing::isFinishing);
        assertEquals("立案成功", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.litigation_btn_caseInquiry).performClick();
        MineCaseActivity cases = next(MineCaseActivity.class);
        // The name joins the edited plaintiff, 诉, the remaining defendant and the cause, so it
        // only matches if both the edit and the deletion reached the server.
        String caseName = "张原告人诉李被告民间借贷纠纷";
        waitFor(() -> hasText(cases.findViewById(R.id.lv_mineCase), caseName));
        // The court sends it back; the party edits the claim and resubmits it.
        ListView lv = cases.findViewById(R.id.lv_mineCase);
        // The case id is taken from the Datas item of the first row.
        String id = ((Datas) lv.getAdapter().getItem(0)).id;
        // The judge sends status 0 with a reason. After that the row offers 重新提交, as awaited
        // below.
        api("PUT", "/v1/case/" + id + "/status", token("13800000001", "judge123"), "status", "0", "reason", "请补充证据");
        // Picking the first item of the status filter menu reloads the list.
        cases.findViewById(R.id.tv_status).performClick();
        cases.findViewById(R.id.menu_one).performClick();
        waitFor(() -> hasText(lv, "重新提交"));
        viewWithText(lv, "重新提交").performClick();
        OnlineFilingActivity again = next(OnlineFilingActivity.class);
        // The resubmit screen comes back with the earlier answers, shown as 已填写, and then the
        // claim is replaced.
        waitFor(() -> hasText(again.findViewById(R.id.tv_litigation), "已填写"));
        input(again, R.id.ll_litigation, "请求判令被告归还借款一万二千元");
        again.findViewById(R.id.btn_applyFiling).performClick();
        waitFor(again::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        cases.findViewById(R.id.tv_status).performClick();
        cases.findViewById(R.id.menu_two).performClick();
        // Under the second filter the case must show with its type and with no 重新提交 left on it.
        waitFor(() -> hasText(lv, caseName) && hasText(lv, "案件类型：民间借贷纠纷") && !hasText(lv, "重新提交"));
        assertTrue(api("GET", "/v1/own/case/" + id, token("13800000006", "party123")).toString().contains("一万二千元"));
    }


    @Test
    public void followMyCases() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        next(MainActivity.class);
        String phone = newPhone();
        MainActivity main = register(phone);
        // fileCase skips the filing screens; element 0 is the new case's id.
        String id = fileCase(token(phone, "password123"), phone, "陈原告")[0];
        String judge = token("13800000001", "judge123");
        // Status 2 is sent with judge 1 and a case code; that code then shows in the list after
        // 案号：.
        api("PUT", "/v1/case/" + id + "/status", judge, "status", "2", "judge", "1", "code", "(2026)晋1028民初88号");
        main.findViewById(R.id.litigation_btn_caseInquiry).performClick();
        MineCaseActivity cases = next(MineCaseActivity.class);
        ListView lv = cases.findViewById(R.id.lv_mineCase);
        waitFor(() -> hasText(lv, "案号：(2026)晋1028民初88号"));
        cases.findViewById(R.id.tv_status).performClick();
        cases.findViewById(R.id.menu_three).performClick();
        settle(); // 已立案 lists the case as 全部 did
        // Before any notice exists, the row's status button must answer with a toast instead of
        // opening a screen.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_status).performClick();
        assertEquals("未添加开庭公告", ShadowToast.getTextOfLatestToast());
        // The court schedules the hearing: the case shows its notice.
        api("POST", "/v1/case/" + id + "/notice", judge, "fId", "1", "time", String.valueOf(System.currentTimeMillis() / 1000 + 3 * 86400));
        // Choosing the same filter again reloads the list, so the new notice link appears.
        cases.findViewById(R.id.tv_status).performClick();
        cases.findViewById(R.id.menu_three).performClick();
        waitFor(() -> hasText(lv, "查看开庭公告"));
        viewWithText(lv, "查看开庭公告").performClick();
        OpenCourtNoticeActivity notice = next(OpenCourtNoticeActivity.class);
        waitFor(() -> hasText(notice.getWindow().getDecorView(), "案号：(2026)晋1028民初88号"));
        assertTrue(hasText(notice.getWindow().getDecorView(), "审判长/主审人：王建国"));
        // By side: the party is the plaintiff, not a defendant.
        cases.findViewById(R.id.rll_defendant).performClick();
        waitFor(() -> !hasText(lv, "陈原告诉"));
        cases.findViewById(R.id.rll_plaintiff).performClick();
        waitFor(() -> hasText(lv, "陈原告诉"));
        // The detail, and the judge contacted from it.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_details).performClick();
        CaseDetailActivity detail = next(CaseDetailActivity.class);
        waitFor(() -> hasText(detail.getWindow().getDecorView(), "法官：王建国"));
        assertTrue(hasText(detail.getWindow().getDecorView(), "吉县人民法院"));
        detail.findViewById(R.id.tv_contactJudge).performClick();
        ChatPageActivity chat = next(ChatPageActivity.class);
        // The chat page shows the judge account's phone in brackets.
        assertTrue(hasText(chat.getWindow().getDecorView(), "(13800000001)"));
        // Closed with a judgment: the party signs for it first, then reads it.
        api("PUT", "/v1/case/state/" + id, judge, "type", "1", "title", "民事判决书", "text", "<p>判决被告归还借款</p>");
        cases.findViewById(R.id.tv_status).performClick();
        cases.findViewById(R.id.menu_four).performClick();
        waitFor(() -> hasText(lv, "查看裁判文书"));
        viewWithText(lv, "查看裁判文书").performClick();
        // The first click starts the signature screen. It is awaited through the application's
        // started-activity queue and signed, and only a second click opens the judgment.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        sign(next(AutographActivity.class));
        viewWithText(lv, "查看裁判文书").performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        CommonTemplateDetailActivity judgment = next(CommonTemplateDetailActivity.class);
        WebView web = judgment.findViewById(R.id.wb_webView);
        // The judgment's HTML reaches the WebView through loadDataWithBaseURL, and the shadow
        // keeps the last data passed.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("判决被告归还借款"));
    }


    @Test
    public void servedDocumentsAndTheServiceAddress() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        next(MainActivity.class);
        String phone = newPhone();
        MainActivity main = register(phone);
        // filed[1] is the plaintiff's id, used below as the task's recipient.
        String[] filed = fileCase(token(phone, "password123"), phone, "周原告");
        String judge = token("13800000001", "judge123");
        api("PUT", "/v1/case/" + filed[0] + "/status", judge, "status", "2", "judge", "1", "code", "(2026)晋1028民初89号");
        // Both documents are created first and their ids read from the responses with idOf, so one
        // task can carry them.
        String summons = idOf(api("POST", "/v1/task/document", judge, "csId", filed[0], "title", "开庭传票", "text", "<p>请准时到庭</p>").toString());
        String address = idOf(api("POST", "/v1/task/document", judge, "csId", filed[0], "title", "送达地址确认书", "text", "<p>请确认送达地址</p>").toString());
        // A single task sends both documents, their ids joined by a comma, to that plaintiff.
        api("POST", "/v1/task", judge, "csId", filed[0], "isSms", "2", "attId", summons + "," + address, "user", filed[1]);
        main.findViewById(R.id.litigation_btn_documentSigning).performClick();
        UserMineDocumentActivity docs = next(UserMineDocumentActivity.class);
        ListView lv = docs.findViewById(R.id.lv_document);
        waitFor(() -> hasText(lv, "开庭传票") && hasText(lv, "送达地址确认书"));
        // The unsigned count must be 2, one for each document.
        assertTrue(hasText(docs.findViewById(R.id.tv_unSignForNum), "2"));
        // Read, download and sign the summons.
        row(lv, "开庭传票").performClick();
        DocumentDetailActivity doc = next(DocumentDetailActivity.class);
        waitFor(() -> hasText(doc.findViewById(R.id.tv_caseCode), "案号：(2026)晋1028民初89号"));
        assertTrue(shadowOf((WebView) doc.findViewById(R.id.wb_webView)).getLastLoadDataWithBaseURL().data.contains("请准时到庭"));
        doc.findViewById(R.id.tv_download).performClick();
        // The toast begins with 已下载至, which is four characters, so substring(4) is the saved path.
        // That file must be non-empty and named after the document's title.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("已下载至"));
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(4)).length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("/开庭传票.html"));
        doc.findViewById(R.id.tv_sure).performClick();
        sign(next(AutographActivity.class));
        // sign waits for the signature screen to finish; by then the detail screen must be
        // finishing too.
        assertTrue(doc.isFinishing());
        // After signing, the signed tab is selected. It lists the summons but not the address
        // confirmation.
        waitFor(() -> docs.findViewById(R.id.tv_signFor).isSelected() && hasText(lv, "开庭传票") && !hasText(lv, "送达地址确认书"));
        // Confirm the service address.
        docs.findViewById(R.id.rll_unSignFor).performClick();
        waitFor(() -> hasText(lv, "送达地址确认书"));
        row(lv, "送达地址确认书").performClick();
        UserAddressActivity confirm = next(UserAddressActivity.class);
        // The confirm button starts disabled. Two seconds of main-looper time are run before it is
        // clicked.
        assertFalse(confirm.findViewById(R.id.tv_sure).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        confirm.findViewById(R.id.tv_sure).performClick();
        UserSendActivity form = next(UserSendActivity.class);
        // Submitting the empty form must report the missing recipient name before anything else.
        form.findViewById(R.id.ll).performClick();
        assertEquals("请输入指定签收人姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_name, "周原告");
        type(form, R.id.edt_cardNum, "11010519491231002X");
        type(form, R.id.edt_address, "吉县城关镇2号");
        type(form, R.id.edt_phoneNum, phone);
        type(form, R.id.edt_eValue, phone);
        form.findViewById(R.id.ct_no).performClick(); // refused, then accepted again: by 手机, still checked
        form.findViewById(R.id.ct_yes).performClick();
        form.findViewById(R.id.ll).performClick();
        // Submitting does not post at once; it starts the signature screen, and the elec extra on
        // that intent must read 1,3.
        assertEquals("1,3", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("elec"));
        sign(next(AutographActivity.class));
        // Signing finishes both the form and the confirmation screen beneath it.
        assertTrue(form.isFinishing() && confirm.isFinishing());
        waitFor(() -> hasText(lv, "送达地址确认书"));
        // Over the API, the party's query with status=2 must report a count of 0.
        assertTrue(api("GET", "/v1/own/document?status=2", token(phone, "password123")).toString().contains("\"counts\":\"0\""));
    }


    @Test
    public void payAFee() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        next(MainActivity.class);
        String phone = newPhone();
        MainActivity main = register(phone);
        String id = fileCase(token(phone, "password123"), phone, "何原告")[0];
        String judge = token("13800000001", "judge123");
        api("PUT", "/v1/case/" + id + "/status", judge, "status", "2", "judge", "1", "code", "(2026)晋1028民初90号");
        // A fee of 500 is raised with a deadline of 7; the list then shows ￥500 and the time left.
        api("POST", "/v1/fee", judge, "id", id, "fee", "500", "deadline", "7");
        // Both wallets are on the phone; their SDKs do not pay here.
        for (String pkg : new String[] {"com.eg.android.AlipayGphone", "com.tencent.mm"}) {
            // Each wallet package is registered with the shadow package manager, together with a
            // signature, so the app's lookups find it installed.
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.signatures = new Signature[] {new Signature("0a0b")};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        main.findViewById(R.id.litigation_btn_onlinePayment).performClick();
        OnlinePaymentActivity fees = next(OnlinePaymentActivity.class);
        ListView lv = fees.findViewById(R.id.lv_onlinePayment);
        waitFor(() -> hasText(lv, "￥500") && hasText(lv, "(剩余"));
        lv.getChildAt(0).findViewById(R.id.ll_payment).performClick();
        // Each click on ll_payment shows a new payment dialog, so the latest dialog is read again
        // every time.
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.btn_aliPay).performClick();
        pay.findViewById(R.id.btn_payment).performClick();
        // The first wallet's attempt is only seen as a log under the tag mess-----; waiting for
        // that log marks that the attempt ended.
        waitFor(() -> !ShadowLog.getLogsForTag("mess-----").isEmpty());
        lv.getChildAt(0).findViewById(R.id.ll_payment).performClick();
        pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.btn_weChatPay).performClick();
        pay.findViewById(R.id.btn_payment).performClick();
        // The second wallet shows a loading dialog. Once it closes, the fee must still be payable
        // and the server must still report status 2 for it.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertTrue(lv.getChildAt(0).findViewById(R.id.ll_payment).isShown());
        assertTrue(api("GET", "/v1/own/fee", token(phone, "password123")).toString().contains("\"status\":2"));
        // Offline: a voucher, rejected by the court, uploaded again, then accepted.
        lv.getChildAt(0).findViewById(R.id.ll_payment).performClick();
        pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.btn_lineDownPay).performClick();
        pay.findViewById(R.id.btn_payment).performClick();
        UploadVoucherActivity voucher = next(UploadVoucherActivity.class);
        voucher.findViewById(R.id.btn_sure).performClick();
        // Confirming without a picture must be refused with a toast.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        uploadOne(voucher);
        waitFor(voucher::isFinishing);
        // idOf takes the first id in the party's fee list, which holds the single fee raised
        // above.
        String feeId = idOf(api("GET", "/v1/own/fee", token(phone, "password123")).toString());
        // The judge rejects the voucher with status 5 and a reason; the detail screen must then
        // show that reason.
        api("PUT", "/v1/order/offline/" + feeId + "/review", judge, "status", "5", "reason", "凭证不清晰");
        // The fee list is reopened after each server change so its rows are read fresh.
        ListView again = reopenFees(main);
        again.getChildAt(0).findViewById(R.id.tv_bohui).performClick();
        PaymentDetailActivity detail = next(PaymentDetailActivity.class);
        assertTrue(hasText(detail.findViewById(R.id.tv_reason), "驳回原因：凭证不清晰"));
        detail.findViewById(R.id.btn_).performClick();
        UploadVoucherActivity reupload = next(UploadVoucherActivity.class);
        uploadOne(reupload);
        // Uploading again must finish both the upload screen and the detail screen that opened it.
        waitFor(() -> reupload.isFinishing() && detail.isFinishing());
        TextView review = reopenFees(main).getChildAt(0).findViewById(R.id.tv_tongguo);
        assertTrue(review.isShown() && review.getText().toString().equals("缴费审核中，查看详情"));
        api("PUT", "/v1/order/offline/" + feeId + "/review", judge, "status", "1");
        // After the judge's status 1, the fee row must read 已缴清 with its amount.
        assertTrue(hasText(reopenFees(main), "已缴清 (￥500)"));
    }


    @Test
    public void pickJurorsForACase() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        next(MainActivity.class);
        String phone = newPhone();
        MainActivity main = register(phone);
        String id = fileCase(token(phone, "password123"), phone, "林原告")[0];
        main.findViewById(R.id.people_ll_selectJuror).performClick();
        SelectJurorActivity cases = next(SelectJurorActivity.class);
        ListView lv = cases.findViewById(R.id.lv_);
        // The case title joins the plaintiff given to fileCase with the defendant fileCase always
        // adds.
        waitFor(() -> hasText(lv, "林原告诉刘被告民间借贷纠纷"));
        SelectJurorsActivity pick = open(cases, row(lv, "林原告诉"), SelectJurorsActivity.class);
        ListView jurors = pick.findViewById(R.id.lv_jurors);
        // At least four jurors are needed so that a fourth pick can be tried.
        waitFor(() -> jurors.getAdapter().getCount() >= 4);
        // A juror's profile.
        row(jurors, "周平").findViewById(R.id.tv_detailedInfo).performClick();
        JurorsDetailActivity profile = next(JurorsDetailActivity.class);
        waitFor(() -> hasText(profile.getWindow().getDecorView(), "编号：PSY2023001"));
        assertTrue(hasText(profile.getWindow().getDecorView(), "退休教师，从事人民陪审工作五年。"));
        // Exactly three.
        for (String name : new String[] {"周平", "吴芳"}) {
            row(jurors, name).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        pick.findViewById(R.id.btn_sure).performClick();
        // With two picked, confirming is refused.
        assertEquals("请选择三个陪审人员", ShadowToast.getTextOfLatestToast());
        // The third pick succeeds and the fourth is refused with a toast, leaving three selected.
        for (String name : new String[] {"郑伟", "冯静"}) {
            row(jurors, name).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("只可选择三个陪审人员", ShadowToast.getTextOfLatestToast());
        pick.findViewById(R.id.btn_sure).performClick();
        // The choice goes back to the case list, and the case then leaves it once the toast
        // reports success.
        answer(cases, pick);
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()) && !hasText(lv, "林原告诉"));
        // Counts the "id" keys in the jury response. Splitting gives one more piece than there are
        // matches, so three jurors give four pieces and 4 - 1 = 3; any nested id would add to the
        // count.
        assertEquals(3, api("GET", "/v1/case/" + id + "/jury", token(phone, "password123")).toString().split("\"id\"").length - 1);
    }


    @Test
    public void myMessages() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        next(MainActivity.class);
        String phone = newPhone();
        MainActivity main = register(phone);
        String id = fileCase(token(phone, "password123"), phone, "梁原告")[0];
        String judge = token("13800000001", "judge123");
        api("PUT", "/v1/case/" + id + "/status", judge, "status", "2", "judge", "1", "code", "(2026)晋1028民初91号");
        // The registration and the fee each give the party a message, and the badge on the entry
        // must then read 2.
        api("POST", "/v1/fee", judge, "id", id, "fee", "300", "deadline", "7");
        View entry = mineEntry(main, "我的消息");
        waitFor(() -> hasText(entry.findViewById(R.id.tv_right), "2"));
        entry.performClick();
        MineNewsActivity news = next(MineNewsActivity.class);
        ListView lv = news.findViewById(R.id.lv_);
        waitFor(() -> hasText(lv, "立案成功") && hasText(lv, "缴费通知"));
        // R.id.view on a row is the unread marker; it must show for the fee message, which has not
        // been opened.
        assertTrue(row(lv, "缴费通知").findViewById(R.id.view).isShown());
        row(lv, "立案成功").performClick();
        MineNewsDetailActivity detail = next(MineNewsDetailActivity.class);
        WebView web = detail.findViewById(R.id.wb_webView);
        // The message body loads asynchronously, so the WebView's data is polled for before it is
        // read.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("已立案，案号(2026)晋1028民初91号"));
        // Marking all read asks first; cancelled, the unread dot stays.
        news.findViewById(R.id.btn_status).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(row(lv, "缴费通知").findViewById(R.id.view).isShown());
        news.findViewById(R.id.btn_status).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !row(lv, "缴费通知").findViewById(R.id.view).isShown());
    }

    // ------------------------------------------------------------ helpers

    /** Opens 网上缴费 from Home again and waits for its list. */
    private static ListView reopenFees(MainActivity main) {
        // Waits for child views rather than the adapter count, because callers read getChildAt(0).
        main.findViewById(R.id.litigation_btn_onlinePayment).performClick();
        ListView lv = next(OnlinePaymentActivity.class).findViewById(R.id.lv_onlinePayment);
        waitFor(() -> lv.getChildCount() > 0);
        return lv;
    }


    /** Registers a new party through the register screen and returns the MainActivity it opens. */
    private static MainActivity register(String phone) {
        // LoginActivity is built directly rather than reached through Main; its register link
        // leads to the form.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = next(RegisterActivity.class);
        // The captcha image is awaited first, so lastCaptcha is read after this screen has fetched
        // it.
        waitFor(() -> ((android.widget.ImageView) reg.findViewById(R.id.imv_)).getDrawable() != null); // this screen's captcha, its cookie kept
        type(reg, R.id.edt_phone, phone);
        // Both codes are read from the server's records of what it issued, not from the screen.
        type(reg, R.id.edt_imgCode, server.lastCaptcha());
        reg.findViewById(R.id.btn_sms).performClick();
        waitFor(() -> server.lastSmsCode(phone) != null);
        type(reg, R.id.edt_smsCode, server.lastSmsCode(phone));
        type(reg, R.id.edt_password, "password123");
        type(reg, R.id.edt_pwd, "password123");
        reg.findViewById(R.id.btn_).performClick();
        // The wait requires a showing dialog with a confirm button, since another dialog can be
        // the latest one first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        return next(MainActivity.class);
    }

    /** Clicks a view that starts a screen for a result, and returns that screen. */
    private static <T extends Activity> T open(Activity parent, int viewId, Class<T> cls) {
        // Looks up the clicked view on the parent and defers to the overload below.
        return open(parent, parent.findViewById(viewId), cls);
    }

    private static <T extends Activity> T open(Activity parent, View clicked, Class<T> cls) {
        clicked.performClick();
        // peekNextStartedActivity reads the start intent without taking it off the queue. The
        // intent is stored as the request answer later passes to receiveResult.
        requests.put(parent, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        return next(cls);
    }

    /** Hands the result a finished child screen set back to the screen that opened it. */
    private static void answer(Activity parent, Activity child) {
        // The child must already be finishing when this is called. Removing the stored request
        // lets the parent open another child for a result.
        assertTrue(child.isFinishing());
        // The result code and Intent come from what the child set, read through its shadow.
        shadowOf(parent).receiveResult(requests.remove(parent), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Fills the InputActivity a row opens. */
    private static void input(Activity parent, int rowId, String text) {
        InputActivity in = open(parent, rowId, InputActivity.class);
        type(in, R.id.edt_content, text);
        // Saving finishes the input screen, after which its result is handed back.
        in.findViewById(R.id.btn_sure).performClick();
        answer(parent, in);
    }

    /** Adds one picture to an upload grid and saves it once uploaded. */
    private static void uploadOne(Activity up) throws Exception {
        RecyclerView grid = up.findViewById(R.id.recycler);
        // The first grid cell is the add button once the adapter has laid it out.
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.fiv).performClick();
        pick(up);
        // The adapter's list fills only after the picked file has been taken in, and saving waits
        // for that.
        waitFor(() -> !((ImageAdapter) grid.getAdapter()).getList().isEmpty());
        up.findViewById(R.id.btn_sure).performClick();
    }

    /** Picks a picture in the album the upload popup opens, and answers the crop screen it leads to. */
    private static void cropAndUpload(Activity a) throws Exception {
        pick(a);
        // The crop intent is peeked before next takes the cropper, so it can be passed back to the
        // caller as the request.
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        CropperActivity cropper = next(CropperActivity.class);
        cropper.findViewById(R.id.tv_sure).performClick();
        waitFor(cropper::isFinishing);
        // The crop result is fed to the calling screen directly, because requests is not used for
        // this hop.
        shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Chooses 相册 in the upload popup and answers the system picker with a PNG file. */
    private static void pick(Activity a) throws Exception {
        // The popup is the latest one the application showed, opened by the caller's click on a
        // photo slot or grid cell.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_album).performClick();
        // getNextStartedActivity takes the picker intent off the queue, since no screen is built
        // for it.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File png = File.createTempFile("pick", ".png");
        // A 40 by 30 RGB image is written as a temp PNG and returned to the caller as the picker's
        // data with RESULT_OK.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Opens the Mine tab and returns its menu row with this title. */
    private static View mineEntry(MainActivity main, String title) {
        main.findViewById(R.id.rbtn_mine).performClick();
        waitFor(() -> hasText(main.getWindow().getDecorView(), title));
        // The title's text view's parent is returned, so views beside it, such as tv_right or the
        // row itself, can be reached.
        return (View) viewWithText(main.getWindow().getDecorView(), title).getParent();
    }

    /** The list row showing this text, scrolling down to it when it is below the screen. */
    private static View row(ListView lv, String text) {
        // Each pass checks the rows laid out now, then selects the next position and idles the
        // looper so the list lays out rows further down. For example, with ten rows and six
        // visible, text on row 8 is found once a selection has moved row 3 to the top. With an
        // empty adapter it fails at once.
        for (int pos = 0; pos < lv.getAdapter().getCount(); pos++) {
            for (int i = 0; i < lv.getChildCount(); i++) {
                if (hasText(lv.getChildAt(i), text)) {
                    return lv.getChildAt(i);
                }
            }
            lv.setSelection(pos);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean hasText(View v, String text) {
        return viewWithText(v, text) != null;
    }

    private static View viewWithText(View v, String text) {
        // Matches by containment, so any part of the shown text is enough; the first match in
        // depth-first order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws a stroke on the signature screen and saves it; waits until it has posted and closed. */
    private static void sign(AutographActivity a) {
        // The drawing pad is taken as the first child of fl_sign.
        View pad = ((ViewGroup) a.findViewById(R.id.fl_sign)).getChildAt(0);
        long t = System.currentTimeMillis();
        // A press at (10, 10) followed by a move to (60, 40) fifty milliseconds later draws one
        // stroke before saving.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        a.findViewById(R.id.btn_sure).performClick();
        waitFor(a::isFinishing);
    }

    /** A case the party files over HTTP (a plaintiff with this phone, one defendant); returns its id and the plaintiff's. */
    private static String[] fileCase(String token, String phone, String plaintiff) throws Exception {
        // Creates the plaintiff and the defendant first, because the case request refers to both
        // by id.
        String pla = idOf(api("POST", "/v1/accuser", token, "uType", "1", "name", plaintiff, "phone", phone).toString());
        String def = idOf(api("POST", "/v1/accused", token, "uType", "1", "name", "刘被告").toString());
        api("POST", "/v1/case", token, "court", "1", "type", "12", "claim", "归还借款", "accuser", pla, "accused", def);
        // Lists the party's cases with status=9 and takes the first id; for a new party this is
        // the case just filed.
        return new String[] {idOf(api("GET", "/v1/own/case?status=9", token).toString()), pla};
    }

    private static String idOf(String json) {
        // The non-greedy prefix makes this the first id in the text. For example,
        // {"data":{"id":"17",...}} gives 17. If there is no match, the whole text is returned.
        return json.replaceAll("(?s)^.*?\"id\":\"?(\\d+).*$", "$1");
    }
}
