/*
 * Runs the app from LauncherActivity into MainActivity under Robolectric and checks three start-up
 * paths: switching the Home, News and Mine tabs, starting with no active network, and the version
 * check. The tab checks read which fragment sits in frl_content after each radio-button click. The
 * update test raises CourtServer's static versionOverride so that the check finds a newer version,
 * then follows the dialog's positive button to the APK download and the install intent.
 */
package com.prinevan.jixiancourtandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.ui.home.HomeFragment;
import com.prinevan.jixiancourtandroidapp.ui.mine.MineFragment;
import com.prinevan.jixiancourtandroidapp.ui.news.NewsFrament;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import courtserver.CourtServer;

/** Start: the three tabs of MainActivity, and the version check with its update dialog and APK download. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends CourtHost {

    /**
     * Sets up LauncherActivity through its whole lifecycle, then takes the MainActivity it goes on
     * to start.
     */
    private static MainActivity start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return next(MainActivity.class);
    }

    /**
     * The tests tell which tab is shown by the class of the fragment in this container.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frl_content);
    }

    @Test
    public void theTabsSwitchAndNoUpdateIsOfferedForTheSameVersion() {
        MainActivity main = start();
        settle(); // the version check has answered
        // Robolectric resets the shadow dialog state between tests, so null here means this start
        // showed no dialog.
        assertNull("server version 0 is not newer", ShadowDialog.getLatestDialog());
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(R.id.rbtn_news).performClick();
        // Awaited rather than asserted at once, since the fragment change may not have happened
        // yet when the click returns.
        waitFor(() -> shown(main) instanceof NewsFrament);
        main.findViewById(R.id.rbtn_mine).performClick();
        waitFor(() -> shown(main) instanceof MineFragment);
        // isShown is true only if this view and all its ancestors are visible, so the Mine layout
        // is really on screen.
        assertTrue(main.findViewById(R.id.ll_menu).isShown());
        main.findViewById(R.id.rbtn_home).performClick();
        waitFor(() -> shown(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.litigation_btn_onlineFiling).isShown());
    }

    @Test
    public void withoutANetworkHomeStaysUp() {
        // Applied before start so that the app finds no active network when it launches.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = start();
        assertFalse("with no network Home does not restart itself", main.isFinishing());
        // No activity was started, so Home neither relaunched itself nor moved elsewhere.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndDownloadsTheApk() {
        CourtServer.versionOverride = 99;
        MainActivity main;
        try {
            main = start();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            // The field is static and survives into later tests, so it is reset here, in finally,
            // whether or not the dialog appeared.
            CourtServer.versionOverride = -1;
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题，优化使用体验", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("暂不更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicking the positive button does not start the install at once, so the test waits until
        // an activity has been started.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("update.apk"));
        // A non-empty file shows that the download wrote data, not only that the install intent
        // was sent.
        assertTrue(new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk").length() > 0);
    }
}
