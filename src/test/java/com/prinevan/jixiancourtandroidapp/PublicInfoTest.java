/*
 * Robolectric tests that start at the launcher, reach MainActivity through home, and open public
 * screens with menu clicks. Each test then checks titles, shown text, WebView loads, toasts and
 * started intents. Screens that fill in later are polled with the host's waitFor over text, html
 * or view state instead of being checked once. The view helpers share one pattern, a depth-first
 * walk from the window's decor view, and tap joins find and row so that a list entry can be
 * clicked by the text it shows. hearingCase seeds court-session data through the host's api calls
 * before the notice test opens its list.
 */
package com.prinevan.jixiancourtandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.ui.adapter.PicturePreviewActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.CommonTemplateDetailActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.WebViewActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Public information and legal help, from the app's start, signed out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class PublicInfoTest extends CourtHost {

    @Test
    public void articleListsOpenInTheReaderWithItsTextZoom() {
        MainActivity main = home();
        Activity list = open(main, R.id.litigation_btn_litigationGuide, LitigationGuideActivity.class);
        CommonTemplateDetailActivity reader = read(list, "如何网上立案", "诉讼指引", "网上立案");
        WebView web = reader.findViewById(R.id.wb_webView);
        // Zoom moves by 10 per press from the WebView default of 100, so three presses give 130.
        // Nine presses down would reach 40, but the asserted 50 shows a floor. Twenty presses up
        // from 50 would reach 250, but the result stops at 200.
        for (int k = 0; k < 3; k++) reader.findViewById(R.id.txv_add).performClick();
        assertEquals(130, web.getSettings().getTextZoom());
        for (int k = 0; k < 9; k++) reader.findViewById(R.id.txv_del).performClick();
        assertEquals(50, web.getSettings().getTextZoom());
        for (int k = 0; k < 20; k++) reader.findViewById(R.id.txv_add).performClick();
        assertEquals(200, web.getSettings().getTextZoom());

        // The same read helper covers three more article lists, each opened by its own home
        // button; only the row text, the reader title and a phrase of the body differ.
        read(open(main, R.id.judicial_btn_friendshipHints, FriendshipHintsActivity.class), "诉讼风险提示", "友情提醒", "提供证据");
        read(open(main, R.id.judicial_btn_judicialDocument, JudicialDocumentActivity.class), "司法文书说明", "司法文件", "同等效力");
        read(open(main, R.id.people_ll_juryService, JuryServiceActivity.class), "人民陪审员职责", "陪审学习", "同法官有同等权利");
        // Party affairs: the Home entry is not open yet; nothing else opens the list, so the host starts it.
        signIn("13800000001", "judge123");
        // This list is read after the judge account is signed in through the host.
        read(Robolectric.buildActivity(PartyAffairsActivity.class).setup().get(), "党员八项规定", "党务活动", "厉行勤俭节约");
    }

    @Test
    public void documentTemplateIsDownloadedAndHandedToAWordViewer() throws Exception {
        Activity list = open(home(), R.id.judicial_btn_documentTemplate, DocumentTemplateActivity.class);
        // Opening the template list asks for storage access: a toast shows, and the permission
        // request goes out as a started activity.
        assertEquals("请允许读写权限", ShadowToast.getTextOfLatestToast());
        // Taking that request off the queue here means the later peek only turns non-null once the
        // viewer intent is started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The refusal only toasts; the download still runs (it writes to the app's own files).
        tap(list, "民事起诉状（样式）");
        // The download finishes later, so the test polls until a new activity has started.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/msword", view.getType());
        // The file reaches the viewer through the app's provider authority, not as a raw file
        // path.
        assertEquals("com.prinevan.jixiancourtandroidapp.provider", view.getData().getAuthority());
        // The saved file is named after the tapped row with a .doc suffix, in the Download folder
        // of the app's external files directory; its body is HTML holding the template heading.
        File file = new File(list.getExternalFilesDir("Download"), "民事起诉状（样式）.doc");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("<h3>民事起诉状</h3>"));
    }

    @Test
    public void similarCasesByTypeAndTheirFullText() {
        Activity push = open(home(), R.id.judicial_btn_classCasePush, ClassCasePushActivity.class);
        // The first case type shows only its own case; the other type's cases are absent until
        // rll_demo switches the type.
        waitFor(() -> text(push).contains("王某与某保险公司机动车交通事故责任纠纷案"));
        assertFalse(text(push).contains("张某与李某民间借贷纠纷案"));
        push.findViewById(R.id.rll_demo).performClick();
        waitFor(() -> text(push).contains("张某与李某民间借贷纠纷案") && text(push).contains("赵某与钱某买卖合同纠纷案"));
        // After the switch the earlier case is gone, so the list is replaced, not appended to.
        assertFalse(text(push).contains("王某与某保险公司"));
        tap(push, "张某与李某民间借贷纠纷案");
        ClassCaseDetailActivity detail = next(ClassCaseDetailActivity.class);
        assertEquals("类案详情", title(detail));
        // The full text is loaded into the WebView as data, which html reads back.
        waitFor(() -> html(detail.findViewById(R.id.wb_webView)).contains("判决被告偿还借款五万元"));
    }

    @Test
    public void feeCalculatorPage() {
        CalculatorActivity calc = open(home(), R.id.litigation_btn_calculation, CalculatorActivity.class);
        assertEquals("诉讼费计算", title(calc));
        // The expected URL is built from server.baseUrl(), so it follows the test server wherever
        // it runs.
        assertEquals(server.baseUrl() + "/calculator/", shadowOf((WebView) calc.findViewById(R.id.wb_webView)).getLastLoadedUrl());
    }

    @Test
    public void suggestionIsCheckedThenSent() {
        AdviceActivity advice = open(home(), R.id.judicial_btn_advice, AdviceActivity.class);
        // Each press of send checks one field at a time in a fixed order (name, phone, email, then
        // detail) and toasts the first failure; the test fills in just enough to reach the next
        // check.
        View send = advice.findViewById(R.id.btn_);
        send.performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(advice, R.id.edt_name, "张三");
        // A seven-digit number fails the phone check; the eleven-digit one below passes.
        type(advice, R.id.edt_phone, "1380000");
        send.performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        type(advice, R.id.edt_phone, "13912345678");
        // An address with nothing after the @ fails the email check.
        type(advice, R.id.edt_email, "zhangsan@");
        send.performClick();
        assertEquals("请填写正确的邮箱", ShadowToast.getTextOfLatestToast());
        type(advice, R.id.edt_email, "zhangsan@example.com");
        // A title alone does not satisfy the detail check.
        type(advice, R.id.edt_title, "关于延长诉讼服务时间的建议");
        send.performClick();
        assertEquals("请填写建议详情", ShadowToast.getTextOfLatestToast());
        type(advice, R.id.edt_text, "建议周六上午开放诉讼服务中心。");
        send.performClick();
        // Sending finishes later; on success the screen finishes, and the toast is checked only
        // after that.
        waitFor(advice::isFinishing);
        assertEquals("提交成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courtSessionNoticesAreSearched() throws Exception {
        // Two fresh cases with hearings are seeded so the search can be shown to drop one of them.
        String name = hearingCase(false), other = hearingCase(false);
        Activity notices = open(home(), R.id.open_btn_openCourtNotice, OpenCourtNoticeActivity.class);
        assertEquals("开庭公告", title(notices));
        // the first page lists both; the search finds this one alone
        waitFor(() -> text(notices).contains("公开开庭审理" + other + "一案"));
        // Typing into the search box is enough to narrow the list; no separate submit is pressed,
        // and the wait covers the reload.
        type(notices, R.id.edt_text, name);
        waitFor(() -> text(notices).contains("公开开庭审理" + name + "一案") && !text(notices).contains(other));
        // A keyword that only contains the name does not match the case, so the list empties and
        // noDataView appears.
        type(notices, R.id.edt_text, "无此案件" + name);
        waitFor(() -> notices.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE && !text(notices).contains("公开开庭审理"));
    }

    @Test
    public void publicSitesOpenInTheirWebViews() {
        MainActivity main = home();
        Activity a = open(main, R.id.open_btn_judicialDocuments, OpenJudicialDocumentsActivity.class);
        assertEquals("裁判文书", title(a));
        // This screen's web_view is not itself a WebView, so webIn digs out the system WebView
        // inside it.
        WebView judgments = webIn(a.findViewById(R.id.web_view));
        assertEquals("http://court.example/paper.shtml", shadowOf(judgments).getLastLoadedUrl());
        // Seven presses down from the default of 100 would pass 50, so the zoom ends at the same
        // floor seen in the reader test.
        for (int k = 0; k < 7; k++) a.findViewById(R.id.txv_del).performClick();
        assertEquals(50, judgments.getSettings().getTextZoom());
        a = open(main, R.id.open_btn_executeInfo, ExecuteInfoActivity.class);
        assertEquals("执行信息", title(a));
        assertEquals("http://zxgk.court.gov.cn/", shadowOf((WebView) a.findViewById(R.id.wb_webView)).getLastLoadedUrl());
        a = open(main, R.id.open_btn_trialFlow, TrialFlowActivity.class);
        assertEquals("http://tingshen.court.gov.cn/court/410", shadowOf((WebView) a.findViewById(R.id.wb_webView)).getLastLoadedUrl());
        // Two home buttons open the same WebViewActivity, and the title and URL differ by the
        // button pressed.
        a = open(main, R.id.judicial_btn_lawsRegulations, WebViewActivity.class);
        assertEquals("法律法规", title(a));
        assertEquals("https://m.pkulaw.com/", shadowOf((WebView) a.findViewById(R.id.wb_webView)).getLastLoadedUrl());
        a = open(main, R.id.open_btn_breakFaithPeo, WebViewActivity.class);
        assertEquals("失信人曝光", title(a));
        assertEquals("http://zxgk.court.gov.cn/shixin/", shadowOf((WebView) a.findViewById(R.id.wb_webView)).getLastLoadedUrl());
    }

    @Test
    public void courtsOwnLiveAndReplayTrials() {
        home();
        // Nothing in the app opens the court's trial page, so the host starts it.
        CourtTrialActivity trials = Robolectric.buildActivity(CourtTrialActivity.class).setup().get();
        // The trial page must list both cases before its two more links are used.
        waitFor(() -> text(trials).contains("张某诉李某民间借贷纠纷案") && text(trials).contains("王某诉某保险公司交通事故责任纠纷案"));
        trials.findViewById(R.id.tv_reviewMore).performClick();
        MoreCourtTrialActivity replays = next(MoreCourtTrialActivity.class);
        assertEquals("直播回顾", title(replays));
        // The replay list holds only the finished trial; the live case is absent.
        waitFor(() -> text(replays).contains("案号：(2023)晋1028民初188号"));
        assertFalse(text(replays).contains("张某诉李某"));
        trials.findViewById(R.id.tv_liveBroadcastMore).performClick();
        MoreCourtTrialActivity live = next(MoreCourtTrialActivity.class);
        assertEquals("庭审直播", title(live));
        waitFor(() -> text(live).contains("地址：吉县人民法院") && text(live).contains("张某诉李某民间借贷纠纷案"));
        // The criminal filter has no entries here and shows noDataView; rll_all brings the live
        // case back.
        live.findViewById(R.id.rll_criminal).performClick();
        waitFor(() -> live.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        live.findViewById(R.id.rll_all).performClick();
        waitFor(() -> text(live).contains("张某诉李某民间借贷纠纷案"));
        tap(live, "张某诉李某民间借贷纠纷案");
        Activity video = next(CommonVideoActivity.class);
        WebView player = video.findViewById(R.id.wb_view);
        // Tapping a live case opens a video screen whose player loads the live path with that
        // trial's id from the test server.
        waitFor(() -> (server.baseUrl() + "/live/9001").equals(shadowOf(player).getLastLoadedUrl()));
    }

    @Test
    public void dishonestDebtorsAreSearched() {
        home();
        // Home's menu opens the national web page (see publicSitesOpenInTheirWebViews); the host starts the app's own list.
        Activity list = Robolectric.buildActivity(BreakFaithPeoActivity.class).setup().get();
        // This list carries its own title, distinct from the web page that Home opens.
        assertEquals("失信人曝光平台", title(list));
        waitFor(() -> text(list).contains("某某商贸有限公司") && text(list).contains("孙某某"));
        // The amount shows as the plain number followed by the currency character.
        assertTrue(text(list).contains("120000元"));
        // A partial name narrows the list to the matching person and shows that entry's reason.
        type(list, R.id.edt_text, "孙某");
        waitFor(() -> !text(list).contains("某某商贸有限公司") && text(list).contains("违反财产报告制度"));
        // A name with no match empties the list and shows noDataView.
        type(list, R.id.edt_text, "无此人");
        waitFor(() -> list.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE && !text(list).contains("孙某某"));
    }

    @Test
    public void courtIntroductionPages() {
        Activity menu = open(home(), R.id.open_btn_courtIntroduce, CourtIntroduceActivity.class);
        assertEquals("法院简介", title(menu));
        // The web items of this menu put server HTML into web_view, which is checked through html.
        Activity web = open(menu, R.id.tv_courtIntroduce, CourtWebActivity.class);
        waitFor(() -> html(web.findViewById(R.id.web_view)).contains("吉县人民法院设有立案庭"));
        Activity jur = open(menu, R.id.tv_jurisdiction, CourtWebActivity.class);
        assertEquals("管辖范围", title(jur));
        waitFor(() -> html(jur.findViewById(R.id.web_view)).contains("管辖吉县行政区域内的第一审民事、刑事、行政案件"));
        Activity deps = open(menu, R.id.tv_department, CourtWebActivity.class);
        assertEquals("部门及职能", title(deps));
        waitFor(() -> html(deps.findViewById(R.id.web_view)).contains("民事审判庭：审理民事、商事案件。"));
        Activity pics = open(menu, R.id.tv_courtImg, CourtImgActivity.class);
        // The picture list holds two rows once loaded; the second is tapped.
        waitFor(() -> ((ListView) pics.findViewById(R.id.lv_)).getChildCount() == 2);
        ((ListView) pics.findViewById(R.id.lv_)).getChildAt(1).performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the zero-based index of the tapped picture, so the second row sends 1.
        assertEquals(1, preview.getIntExtra("position", -1));
        Activity judges = open(menu, R.id.tv_judgeInfo, JudgeInfoActivity.class);
        // Judge and supervisor rows show a role followed by the court in parentheses.
        waitFor(() -> text(judges).contains("王建国") && text(judges).contains("审判员(吉县人民法院)"));
        Activity sup = open(menu, R.id.tv_integritySupervisor, IntegritySupervisorActivity.class);
        waitFor(() -> text(sup).contains("刘正") && text(sup).contains("县政协委员 (吉县人民法院)"));
    }

    @Test
    public void navigationOffersTheInstalledMapApp() {
        Activity menu = open(home(), R.id.open_btn_courtIntroduce, CourtIntroduceActivity.class);
        HospitalNavigationActivity nav = open(menu, R.id.tv_hospitalNavigation, HospitalNavigationActivity.class);
        assertEquals("来院导航", title(nav));
        // The address shown on screen is read first so the map intent can be checked against it.
        String address = ((TextView) nav.findViewById(R.id.tv_address)).getText().toString();
        nav.findViewById(R.id.imbt_navigation).performClick();
        android.app.Dialog maps = ShadowDialog.getLatestDialog();
        assertTrue(maps.isShowing());
        // With no map app installed, the first option toasts and closes the dialog.
        maps.findViewById(R.id.tv_gaoDeMap).performClick();
        assertEquals("您尚未安装高德地图或地图版本过低", ShadowToast.getTextOfLatestToast());
        assertFalse(maps.isShowing());
        android.content.pm.PackageInfo baidu = new android.content.pm.PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Installing the second map app's package in the shadow package manager makes its option
        // start an intent instead of toasting.
        shadowOf(nav.getPackageManager()).installPackage(baidu);
        nav.findViewById(R.id.imbt_navigation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_baiDuMap).performClick();
        Intent go = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The address is appended to the geocoder URI exactly as shown on screen, with no
        // encoding.
        assertEquals("baidumap://map/geocoder?src=openApiDemo&address=" + address, go.getDataString());
    }

    // ---------------------------------------------------------------- helpers

    static MainActivity home() {
        // Starting the launcher leads on to MainActivity, which next picks up; the wait ensures
        // the menu buttons exist before callers click them.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.litigation_btn_litigationGuide) != null);
        return main;
    }

    static <T extends Activity> T open(Activity from, int button, Class<T> cls) {
        // Returns what next yields for cls after the click, so callers pass the activity they
        // expect that button to start.
        from.findViewById(button).performClick();
        return next(cls);
    }

    /** Opens the row titled item in an article list, and checks the reader's title and text. */
    private static CommonTemplateDetailActivity read(Activity list, String item, String title, String text) {
        // The row may appear only after the list loads, so the helper waits for it before tapping.
        waitFor(() -> text(list).contains(item));
        tap(list, item);
        CommonTemplateDetailActivity reader = next(CommonTemplateDetailActivity.class);
        assertEquals(title, title(reader));
        waitFor(() -> html(reader.findViewById(R.id.wb_webView)).contains(text));
        return reader;
    }

    static String title(Activity a) {
        // Reads the header TextView with id title that the tested screens share.
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    static String html(View web) {
        // Only content passed through loadDataWithBaseURL is seen; a page loaded by URL gives no
        // HTML here.
        var data = shadowOf((WebView) web).getLastLoadDataWithBaseURL();
        // Before any such load this returns an empty string, so waitFor conditions using contains
        // stay false instead of throwing.
        return data == null ? "" : data.data;
    }

    /** The system WebView inside a Tencent X5 WebView (which falls back to it without the X5 core). */
    private static WebView webIn(View v) {
        // Depth-first: returns the first WebView in child order, or null when the subtree has
        // none.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                WebView w = webIn(((ViewGroup) v).getChildAt(k));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** The texts of the shown views of a screen. */
    static String text(Activity a) {
        StringBuilder b = new StringBuilder();
        // Starting at the decor view takes in the title bar as well as the content.
        collect(a.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden rows and views
        // hidden while noDataView shows drop out of the text.
        if (v.getVisibility() != View.VISIBLE) return;
        // Each text is followed by a newline, so a contains check cannot join the end of one view
        // with the start of the next.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), b);
    }

    /** Taps the list row that shows the text. */
    static void tap(Activity a, String s) {
        // find ignores visibility, so the wait ends as soon as any TextView in the tree contains
        // s.
        waitFor(() -> find(a.getWindow().getDecorView(), s) != null);
        // The click goes to the row that row finds, not to the matching TextView.
        row(a, s).performClick();
    }

    /** The list row that shows the text. */
    static View row(Activity a, String s) {
        View row = find(a.getWindow().getDecorView(), s);
        while (!(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        return row;
    }

    private static View find(View v, String s) {
        // Matches on a substring, so the first TextView in depth-first order that contains s wins,
        // even a longer text that merely includes it.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return v;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View f = find(((ViewGroup) v).getChildAt(k), s);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A judge files an offline case with the seed juror and sets its hearing (optionally closes it); returns its name. */
    static String hearingCase(boolean closed) throws Exception {
        // Every seeding call uses this one judge token.
        String t = token("13800000001", "judge123");
        // The suffix comes from the clock, 0 to 999999, and is shared by both party names and the
        // case code, so each call's case can be found by its own name.
        String who = Long.toString(System.nanoTime() % 1000000);
        String a = api("POST", "/v1/accuser", t, "name", "甲" + who, "uType", "1").getAsJsonObject("data").get("id").getAsString();
        String d = api("POST", "/v1/accused", t, "name", "乙" + who, "uType", "1").getAsJsonObject("data").get("id").getAsString();
        api("POST", "/v1/offline/case", t, "court", "1", "type", "12", "accuser", a, "accused", d, "code", "(2026)晋1028民初" + who + "号", "jury", "5", "fact", "借款到期未还");
        String name = "甲" + who + "诉乙" + who + "民间借贷纠纷";
        // The case is looked up by its built name, and the first hit is taken as the new case.
        String id = api("GET", "/v1/judge/case?keywords=" + enc(name), t).getAsJsonArray("datas").get(0)
                .getAsJsonObject().get("id").getAsString();
        // The hearing time is in seconds, one day ahead: a clock of 5000 ms gives 5 + 86400 =
        // 86405.
        api("POST", "/v1/case/" + id + "/notice", t, "time", Long.toString(System.currentTimeMillis() / 1000 + 86400), "fId", "1");
        // Closing is optional and sends a judgment title, text and type to the state endpoint.
        if (closed) api("PUT", "/v1/case/state/" + id, t, "title", "民事判决书", "text", "判决如下", "type", "1");
        return name;
    }
}
