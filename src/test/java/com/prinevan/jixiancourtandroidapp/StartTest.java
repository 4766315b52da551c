package com.prinevan.jixiancourtandroidapp;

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
}
