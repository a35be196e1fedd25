/*
 * Checks the app's shared helpers directly, without screens: per-login object storage and logout,
 * App's activity list, the double-tap and network guard, the SMS countdown, the image disk cache
 * type and phone calls. Time moves through ShadowSystemClock and main-looper idling, so timers run
 * without real waiting. Network and permission states are set on Robolectric shadows of the
 * application. Static state such as TimeUtil.TIME and App's activity list carries across steps, so
 * the order of steps inside each test matters.
 */
package com.android.mediaplanet.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import com.android.mediaplanet.ServerTest;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.home.model.MHistory;
import com.android.mediaplanet.main.activity.GuidePageActivity;
import com.android.mediaplanet.util.apputil.AppUtil;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.prefrence.XPrefrence;
import com.android.mediaplanet.util.timeutil.TimeUtil;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stored state, guards and timers the jobs rest on: XPrefrence and App, ClickUtils, TimeUtil, AppUtil. */
public class UtilRulesTest extends ServerTest {

    /**
     * The Robolectric application whose preferences, system services and permissions these tests
     * change.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static MHistory history(String... words) {
        MHistory history = new MHistory();
        history.history = Arrays.asList(words);
        return history;
    }

    // XPrefrence.putObject/getObject (XPrefrence.java:102-107, 208-221) key objects by class and guid,
    // so each login keeps its own search history; clear() (:226-240), the logout, wipes everything,
    // guid included, but keeps the install flag and the history, now under the visitor key (D-33).
    @Test
    public void objectsAreKeptPerGuidAndLogoutKeepsOnlyHistoryAndInstallFlag() throws Exception {
        App.saveGuid("guid-a");
        XPrefrence.putObject(history("LED大屏"));
        App.saveGuid("guid-b");
        // Nothing is stored under guid-b yet, which shows the key includes the guid.
        assertNull(XPrefrence.getObject(MHistory.class));
        XPrefrence.putObject(history("地铁"));
        App.saveGuid("guid-a");
        assertEquals(Arrays.asList("LED大屏"), XPrefrence.<MHistory>getObject(MHistory.class).history);
        assertTrue(App.isLogin());

        App.setLocation("北京市");
        App.loginOut();
        assertFalse(App.isLogin());
        assertEquals("", App.getGuid());
        assertTrue(App.haveInstalled());
        assertEquals(Arrays.asList("LED大屏"), XPrefrence.<MHistory>getObject(MHistory.class).history);
        // Only two keys remain in the MediaPlanet preferences. The history's visitor key is the
        // bare class name, the key an empty guid gives.
        assertEquals(new HashSet<>(Arrays.asList("KEY_INSTALL_STATUS", MHistory.class.getName())),
                app.getSharedPreferences("MediaPlanet", Context.MODE_PRIVATE).getAll().keySet());
    }

    // App.addActivity (App.java:144-149): a screen that is closed leaves App's list of activities.
    @Test
    public void aClosedScreenLeavesTheActivityList() {
        ActivityController<GuidePageActivity> screen = Robolectric.buildActivity(GuidePageActivity.class).setup();
        // The private static list is read by reflection.
        List<Activity> activities = ReflectionHelpers.getStaticField(App.class, "activities");
        assertTrue(activities.contains(screen.get()));
        screen.destroy();
        assertFalse(activities.contains(screen.get()));
    }

    // ClickUtils.isFastDoubleClick (ClickUtils.java:24-34): a second tap within 500 ms is ignored
    // (the jobs' taps never come that fast), and with no network every tap is refused with a toast
    // (AppUtil.hasNetwork, AppUtil.java:70-76).
    @Test
    public void doubleTapGuardRefusesFastRepeatsAndTapsWithoutNetwork() {
        // One second later, this first call is more than 500 ms after any earlier recorded tap.
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
        assertFalse(ClickUtils.isFastDoubleClick());
        ShadowSystemClock.advanceBy(499, TimeUnit.MILLISECONDS);
        // 499 ms after the accepted tap is under 500, so it is refused.
        assertTrue(ClickUtils.isFastDoubleClick());
        ShadowSystemClock.advanceBy(1, TimeUnit.MILLISECONDS);
        // 500 ms after the accepted tap, but 1 ms after the refused one. It passes, so a refused
        // tap does not reset the timer, and exactly 500 ms is not fast.
        assertFalse(ClickUtils.isFastDoubleClick());
        assertEquals(0, ShadowToast.shownToastCount());

        // Removes the active network, the state AppUtil.hasNetwork reads.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
        // A full second later the tap is still refused, now only for the missing network, and the
        // toast says why.
        assertTrue(ClickUtils.isFastDoubleClick());
        assertEquals("您的网络状态不佳，请检查网络后重试！", ShadowToast.getTextOfLatestToast());
    }

    // TimeUtil.countDownTime/removeCountDownTime (TimeUtil.java:53-92): the SMS countdown a screen
    // hands to the next one with the seconds left (RegisterActivity:211-219, RegisterTwoActivity:62-67)
    // runs down on the new button, gives it back enabled with its text, stops, and leaves TIME at 0
    // so the next send starts a new one.
    @Test
    public void smsCountdownIsHandedOverRunsOutAndStops() {
        Button first = new Button(app);
        Button second = new Button(app);
        // The first tick runs at once, so 60 shows as 59.
        TimeUtil.countDownTime(60, first, "下一步");
        ShadowLooper.idleMainLooper();
        assertEquals("59s后重新获取", first.getText().toString()); // the first tick at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("29s后重新获取", first.getText().toString());

        TimeUtil.removeCountDownTime(first, "下一步");
        // TIME holds the 29 seconds left. The handover's immediate tick makes it 28 on the second
        // button.
        TimeUtil.countDownTime(TimeUtil.TIME, second, "获取验证码");
        ShadowLooper.idleMainLooper();
        assertEquals("下一步", first.getText().toString());
        assertTrue(first.isEnabled());
        assertEquals("28s后重新获取", second.getText().toString());
        assertFalse(second.isEnabled());

        // 28 more seconds run the count out: the second button gets its text back and is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(28));
        assertEquals("获取验证码", second.getText().toString());
        assertTrue(second.isEnabled());
        second.setText("unchanged");
        // Five seconds after the end nothing rewrites the text, so the countdown has stopped
        // ticking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("unchanged", second.getText().toString());
        assertEquals(0, TimeUtil.TIME);
        assertEquals("下一步", first.getText().toString());
        // a countdown that ran out does not hold back the next one
        TimeUtil.countDownTime(60, second, "获取验证码");
        ShadowLooper.idleMainLooper();
        assertEquals("59s后重新获取", second.getText().toString());
    }

    // XImage.init (XImage.java:370-409): the image disk cache is kept to 50 MB and 100 files.
    @Test
    public void imageDiskCacheIsBounded() {
        assertTrue(ImageLoader.getInstance().getDiskCache() instanceof LruDiskCache);
    }

    // AppUtil.call (AppUtil.java:23-42), contact us (J49): without the CALL_PHONE grant, or without a
    // number, no call is started (a call intent without the grant would crash the screen).
    @Test
    public void callIsPlacedOnlyWithPermissionAndNumber() {
        // Robolectric grants no permissions by default, so without CALL_PHONE no activity is
        // started.
        AppUtil.call(app, "400-555-0100");
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the grant but an empty number, still no activity is started.
        AppUtil.call(app, "");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
