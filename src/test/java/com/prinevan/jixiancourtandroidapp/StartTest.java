package com.prinevan.jixiancourtandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends CourtHost {
    @Test
    public void launcherOpensMainWithTheHomeMenu() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.litigation_btn_onlineFiling) != null);
        assertTrue(main.findViewById(R.id.litigation_btn_onlineFiling).isShown());
        assertTrue(main.findViewById(R.id.judicial_btn_documentTemplate).isShown());
    }

    @Test
    public void signInKeepsTheSession() {
        signIn("13800000001", "judge123");
        assertEquals("1", JiXianCourt.getInstance().getRole());
        assertEquals("王建国", JiXianCourt.getInstance().getName());
    }
}
