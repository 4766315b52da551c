package com.prinevan.jixiancourtandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.prinevan.jixiancourtandroidapp.ui.start.LoginActivity;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import courtserver.CourtServer;

/** The host side of the tests: the backend stand-in, the app pointed at it, and activities started as the system would. */
public abstract class CourtHost {
    protected static CourtServer server;

    @Before
    public void pointAppAtServer() throws IOException {
        if (server == null) {
            server = CourtServer.start(0);
        }
        String base = server.baseUrl();
        JiXianCourt.HOST = base;
        JiXianCourt.WEB = base;
        JiXianCourt.IMAGE = base + "/";
        JiXianCourt.RECORDING = base + "/";
        JiXianCourt.DOWNLOAD_APP = base + "/";
        // FileProvider keeps its roots in a static cache; each test's application has its own dirs
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache")).clear();
    }

    /** Lets the requests still in flight answer within this test, not in the next one. */
    @After
    public void drainReplies() {
        settle();
        // the app's timers outlive a test; with the windows gone their posts lay nothing out
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /**
     * Runs the main looper until the app's requests in flight have answered: the Volley stand-in's
     * workers have nothing queued or running, twice in a row. Gives up after 20 s.
     */
    public static void settle() {
        ThreadPoolExecutor workers = ReflectionHelpers.getStaticField(RequestQueue.class, "WORKERS");
        long end = System.currentTimeMillis() + 20000;
        for (int idle = 0; idle < 2 && System.currentTimeMillis() < end; ) {
            boolean quiet = workers.getActiveCount() == 0 && workers.getQueue().isEmpty();
            shadowOf(Looper.getMainLooper()).idle();
            idle = quiet && workers.getActiveCount() == 0 && workers.getQueue().isEmpty() ? idle + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until a list screen shows its first page: a row, or its no-data view. */
    public static void firstPage(Activity screen, int list) {
        waitFor(() -> ((AdapterView<?>) screen.findViewById(list)).getCount() > 0
                || screen.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
    }

    /** Runs the main looper until cond holds; network replies come from worker threads. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; the last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity that the app asked for last, which must be of the given class. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Leaves behind the screens asked for so far, once the replies in flight have answered, so that none
     * they ask for (a 401's login screen, say) turns up later.
     */
    public static void leaveStarted() {
        settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Signs in through the login screen as a user would, and returns the MainActivity that follows. */
    public static MainActivity signIn(String phone, String password) {
        leaveStarted();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_read).performClick();
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(MainActivity.class);
    }

    /**
     * A call to the backend stand-in as another device or the court's own side makes it: the name/value
     * pairs go as the query of a GET and as a form body otherwise. Answers the JSON body (empty if it is none).
     */
    public static JsonObject api(String method, String path, String token, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int k = 0; k < kv.length; k += 2) {
                form.append(k == 0 ? "" : "&").append(kv[k]).append('=').append(enc(kv[k + 1]));
            }
            boolean get = method.equals("GET");
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path
                    + (get && form.length() > 0 ? (path.contains("?") ? "&" : "?") + form : "")).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("x-token-header", token);
            }
            if (!get && form.length() > 0) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            assertEquals(method + " " + path, 200, c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in over the stand-in's API, as the user's other device would, and answers the token. */
    public static String token(String phone, String password) {
        return api("POST", "/v1/sign_in", null, "phone", phone, "password", CommonUtil.md5(password))
                .getAsJsonObject("data").get("token").getAsString();
    }

    public static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A phone number no one has registered yet. */
    public static String newPhone() {
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }
}
