/*
 * Gives each Robolectric test a running StubServer, whose base URL the app reads from the
 * mediaplanet.apiHost system property, after resetting static state the app keeps across tests.
 * Subclasses drive screens with the static helpers. tap and settle advance the shadow clock and
 * run posted work, and waitUntil polls while replies arrive on other threads. The text helpers
 * read what views show. restartServer swaps the server's data in the middle of a test, and post
 * calls the server directly with a seeded member's token.
 */
package com.android.mediaplanet;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.prefrence.XPrefrence;
import com.android.mediaplanet.util.timeutil.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app's jobs: each test gets the stand-in server (stubs/server)
 * with fresh state, and the app is pointed at it through the API host setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /** The first test picks a free port; later tests reuse it, as the app reads the host once. */
    protected static int port;
    /**
     * restartServer replaces this field, so read it each time rather than keeping a copy.
     */
    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        // Static state outlives each test's application and clock: XPrefrence opens its file once,
        // ClickUtils keeps the last tap time, TimeUtil the running countdown. Start as a fresh
        // process of the app would.
        ReflectionHelpers.setStaticField(XPrefrence.class, "preferences", null);
        // Clearing the field first makes init open the preferences of this test's application
        // instead of keeping the previous one.
        XPrefrence.init(RuntimeEnvironment.getApplication(), "MediaPlanet");
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        TimeUtil.TIME = -1;
        TimeUtil.runnable = null;

        server = StubServer.start(port);
        // Reads the port back from the base URL, so a URL with ":8123/" in it gives 8123; the
        // pattern needs a slash after the port.
        port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        System.setProperty("mediaplanet.apiHost", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the stand-in on the same port with data.json changed by the edit. */
    protected void restartServer(Consumer<JSONObject> edit) throws Exception {
        // Each restart starts again from the default data, so edits do not stack: two restarts
        // with the same edit leave one copy of its change.
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_DATA)), StandardCharsets.UTF_8));
        edit.accept(data);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped first so the new one can bind the same port.
        server.stop();
        server = StubServer.start(port, file.getPath());
    }

    /** Runs the main looper until the condition holds; the server's replies arrive on OkHttp's threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds. The looper runs before each check, so callbacks posted by
        // finished requests are seen.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // The 20 ms sleep gives the network threads time to post their results.
            Thread.sleep(20);
        }
    }

    /** A user's tap, a second after the last one (ClickUtils drops taps within 500 ms), then its posted work. */
    public static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // performClick returns true only when a click listener ran, so tapping a view without one
        // fails the test.
        assertTrue(view.performClick());
        settle();
    }

    /** Lets layout passes and the work posted for the next 100 ms run. */
    public static void settle() {
        // Only tasks due within the next 100 ms of the shadow clock run; work delayed beyond that
        // waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id on an activity's screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Stores a seeded member's session as a login would (see stubs/server/README.md). */
    public static void loginAs(String phone) {
        // The same seed-guid-<phone> value goes into the UToken header in post, so both clients
        // act as the same member.
        App.saveGuid("seed-guid-" + phone);
    }

    /** The texts of the shown TextViews (buttons and edits too) of an activity, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts of the shown TextViews in a view and its children, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    /** The TextView (or button) in a view and its children that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // The search is depth-first, the first match wins and only exact text matches. Hidden
        // views are searched too, unlike in collect.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown by the dialog on screen, if one is. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog gives an empty list.
        if (dialog != null && dialog.isShowing()) {
            return visibleTexts(dialog.getWindow().getDecorView());
        }
        return new ArrayList<String>();
    }

    /** The button (or text) of the latest dialog that shows exactly this text. */
    public static TextView dialogButton(String text) {
        // Looks at the latest dialog whether or not it is still showing.
        return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** A call to the stand-in server as another client of a seeded member would make it; the answer's body. */
    public String post(String path, String phone, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("UToken", "seed-guid-" + phone);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // HttpURLConnection throws an IOException here when the reply has an error status, so a
        // failing call fails the test.
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the body; it cannot return 0 for a non-empty buffer.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
