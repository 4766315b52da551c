/*
 * Robolectric checks of the people's jury screens, run from the app's home menu with helpers from
 * PublicInfoTest and CourtHost. The first test walks from the jurors list into one juror's profile
 * and checks its fields. The second creates a hearing case with hearingCase(false). It then checks
 * that the case's schedule row names the juror, the court and the case number, and that tapping
 * the row starts no screen. The third creates a case with hearingCase(true) and signs in as a
 * judge to rate that case's juror four stars. It then reopens the juror's record to find the same
 * four stars and the case summary.
 */
package com.prinevan.jixiancourtandroidapp;

import static com.prinevan.jixiancourtandroidapp.PublicInfoTest.hearingCase;
import static com.prinevan.jixiancourtandroidapp.PublicInfoTest.home;
import static com.prinevan.jixiancourtandroidapp.PublicInfoTest.open;
import static com.prinevan.jixiancourtandroidapp.PublicInfoTest.tap;
import static com.prinevan.jixiancourtandroidapp.PublicInfoTest.text;
import static com.prinevan.jixiancourtandroidapp.PublicInfoTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RatingBar;

import com.prinevan.jixiancourtandroidapp.ui.home.intent.EvaluationJuryActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.JuryEvaluationActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.JuryServiceActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.PeopleJuryActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.JurorsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The people's jury, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class JuryTest extends CourtHost {

    @Test
    public void jurorsAndAJurorsProfile() {
        Activity jurors = open(home(), R.id.people_ll_juror, PeopleJuryActivity.class);
        assertEquals("人民陪审", title(jurors));
        // The list fills in after the screen opens, so the juror's number is awaited before a row
        // can be tapped.
        waitFor(() -> text(jurors).contains("编号：PSY2023001"));
        tap(jurors, "周平");
        Activity juror = next(JurorsDetailActivity.class);
        assertEquals("陪审员信息", title(juror));
        // The title is set at once but the profile fields come later, so the age line is the
        // signal that every field has arrived.
        waitFor(() -> text(juror).contains("年龄：45"));
        String shown = text(juror);
        assertContains(shown, "周平", "编号：PSY2023001", "手机号：13800000004", "邮箱：zhouping@example.com", "退休教师，从事人民陪审工作五年。");
    }

    @Test
    public void juryCaseScheduleCannotBeOpened() throws Exception {
        String name = hearingCase(false);
        Activity service = open(home(), R.id.people_ll_juryService, JuryServiceActivity.class);
        waitFor(() -> text(service).contains("人民陪审员职责"));
        // The title bar's right-hand control brings in the schedule; the new case's name appearing
        // in the screen text shows it has loaded.
        service.findViewById(R.id.rll_right).performClick();
        waitFor(() -> text(service).contains(name));
        assertContains(text(service), "陪审员：周平", "开庭法庭：第一审判庭", "案号：(2026)晋1028民初");
        tap(service, name);
        // Peeking leaves the started-activity queue as it is; null means the tap on the schedule
        // row launched nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void judgeRatesTheJurorOfAClosedCase() throws Exception {
        // Passing true here, where the schedule test passes false, gives the case that the
        // evaluation list must show.
        String name = hearingCase(true);
        MainActivity main = signIn("13800000001", "judge123");
        // The evaluation entry only exists once the signed-in home has been built, so it is
        // awaited before open clicks it.
        waitFor(() -> main.findViewById(R.id.people_ll_juryEvaluation) != null);
        Activity cases = open(main, R.id.people_ll_juryEvaluation, JuryEvaluationActivity.class);
        assertEquals("陪审评价", title(cases));
        waitFor(() -> text(cases).contains(name));
        tap(cases, name);
        EvaluationJuryActivity rate = next(EvaluationJuryActivity.class);
        assertContains(text(rate), "陪审员评价", name, "周平");
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(4);
        rate.findViewById(R.id.btn_submit).performClick();
        waitFor(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The juror's record now lists the case with the judge's four stars.
        Activity jurors = open(main, R.id.people_ll_juror, PeopleJuryActivity.class);
        waitFor(() -> text(jurors).contains("周平"));
        tap(jurors, "周平");
        Activity juror = next(JurorsDetailActivity.class);
        juror.findViewById(R.id.rll_performDuties).performClick();
        waitFor(() -> text(juror).contains(name));
        android.view.View row = PublicInfoTest.row(juror, name);
        // A delta of 0 is exact because the stored rating must come back as the whole number 4 set
        // above.
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.rb_judge)).getRating(), 0f);
        row.findViewById(R.id.imv_).performClick();
        waitFor(() -> text(juror).contains("参与1次庭审\n案件概述：借款到期未还"));
    }

    /**
     * Reports the first missing part together with the full screen text; with no parts given it
     * passes.
     */
    private static void assertContains(String shown, String... parts) {
        for (String p : parts) {
            if (!shown.contains(p)) throw new AssertionError("not shown: " + p + " in\n" + shown);
        }
    }
}
