/*
 * Drives the app's first screens under Robolectric: the guide pager and splash, role selection,
 * the main tab host, the rocket button and the hub screens it opens. Each test builds an activity
 * through create, start and resume with Robolectric.buildActivity(...).setup(). It then acts on
 * the activity through real touches, inherited tap helpers or direct calls such as setCurrentTab.
 * Finally it checks which activity was started next, using the shadow's queue of started intents.
 * Install state and login are app-wide, so a test sets them with App.setInstall and loginAs before
 * launching, and may relaunch to check the other branch of the same screen.
 */
package com.android.mediaplanet.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.ServerTest;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.login.activity.LoginActivity;
import com.android.mediaplanet.main.activity.GuidePageActivity;
import com.android.mediaplanet.main.activity.MainActivity;
import com.android.mediaplanet.main.activity.RoleSelectActivity;
import com.android.mediaplanet.main.activity.SaleIsComingActivity;
import com.android.mediaplanet.main.activity.SecondMainActivity;
import com.android.mediaplanet.main.activity.WeHelpYouSelectActivity;
import com.android.mediaplanet.main.model.LimitRemmendBean;
import com.android.mediaplanet.main.rocketanim.RocketAnimMainActivity;
import com.android.mediaplanet.main.rocketanim.RocketAnimView;
import com.android.mediaplanet.me.activity.MessageFeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.iwgang.countdownview.CountdownView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Onboarding, the main tabs and the hub screens (issue 5: J01-J03, J12, J30-J34). */
public class OnboardingJobsTest extends ServerTest {

    /**
     * The Robolectric application. It builds every intent here and supplies the package manager
     * that yields the launcher intent.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the class name of the next activity started by the given one, or null when none is
     * queued. getNextStartedActivity removes the intent it returns, so two checks in a row see two
     * different starts, or null once the queue is empty.
     */
    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Reads the resource id that Robolectric's drawable shadow recorded when the view's drawable
     * was loaded. This lets the dot checks compare plain R.drawable ids instead of drawable
     * instances.
     */
    private static int resOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Asks the package manager for the package's launcher intent, so the guide is entered as it
     * would be from the home screen. The activity built is always GuidePageActivity, run up to
     * resumed.
     */
    private Activity launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(GuidePageActivity.class, launch).setup().get();
    }

    @Test
    public void guidePagesSwipeWithDotsAndLeadOn() {
        Activity guide = launch();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.pointer_container);
        // There are four pages and four dots, one dot per page, and dot 0 starts selected because
        // the pager opens on page 0.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(R.drawable.point_selected, resOf((ImageView) dots.getChildAt(0)));

        // Moving to page 2 must move the selection. Dot 2 becomes point_selected and dot 0 falls
        // back to point_normal, so the page listener both marks the new dot and clears the old
        // one.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.point_selected, resOf((ImageView) dots.getChildAt(2)));
        assertEquals(R.drawable.point_normal, resOf((ImageView) dots.getChildAt(0)));

        // With no login stored, skip sets the installed flag, opens role selection and finishes
        // the guide so that back does not return to it.
        tap(guide.findViewById(R.id.btn_jump));
        assertTrue(App.haveInstalled());
        assertEquals(RoleSelectActivity.class.getName(), startedClass(guide));
        assertTrue(guide.isFinishing());

        // The last page leads on as skip does; with a stored guid it opens the main tabs.
        App.setInstall(false);
        // The install flag was cleared above so the guide shows again instead of the splash. The
        // login stores a guid, which turns the destination into MainActivity.
        loginAs("13800138000");
        guide = launch();
        pager = (ViewPager) guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(3);
        // Idling lets the pager lay out and create the page at index 3 before its children are
        // searched.
        ShadowLooper.idleMainLooper();
        View lastPage = null;
        // Only the last page carries a click listener. Scanning every child therefore finds it
        // whatever order and count of pages the pager keeps attached.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                lastPage = pager.getChildAt(i);
            }
        }
        tap(lastPage);
        assertTrue(App.haveInstalled());
        assertEquals(MainActivity.class.getName(), startedClass(guide));
    }

    @Test
    public void splashLeadsToRoleSelectOrMainTabs() {
        // With the install flag set, the launcher activity acts as a splash: the image shows, skip
        // is hidden and nothing starts at once.
        App.setInstall(true);
        Activity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_splash).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.btn_jump).getVisibility());
        assertNull(startedClass(splash));
        // One second of looper time runs the delayed step. With no login, that step opens role
        // selection and finishes the splash.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(RoleSelectActivity.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());

        // After a login, the same delayed step opens the main tabs instead.
        loginAs("13800138000");
        splash = launch();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), startedClass(splash));
    }

    @Test
    public void roleSelectMemberOpensLoginVisitorOpensMainTabs() throws Exception {
        Activity roles = Robolectric.buildActivity(RoleSelectActivity.class,
                new Intent(context, RoleSelectActivity.class)).setup().get();
        // The four decorative animations are loaded off the main thread and started on it.
        View lastAnimated = roles.findViewById(R.id.animation_top_right3);
        // The test waits until the last animated view holds its animation, so the touch below
        // meets a screen whose loading has finished.
        waitUntil(() -> lastAnimated.getAnimation() != null);
        // A touch through the window, rather than performClick, lets the view's own touch handling
        // decide. On the first page it opens login and finishes role selection.
        touch(findText(roles.getWindow().getDecorView(), "开始"));
        assertEquals(LoginActivity.class.getName(), startedClass(roles));
        assertTrue(roles.isFinishing());

        roles = Robolectric.buildActivity(RoleSelectActivity.class,
                new Intent(context, RoleSelectActivity.class)).setup().get();
        ViewPager pager = (ViewPager) roles.findViewById(R.id.scroll_view_pager_role);
        // Page 1 holds the visitor entry, whose start button opens the main tabs directly with no
        // login step.
        pager.setCurrentItem(1);
        tap(roles.findViewById(R.id.ib_vip_start));
        assertEquals(MainActivity.class.getName(), startedClass(roles));
        assertTrue(roles.isFinishing());
    }

    @Test
    public void mainTabsSwitchPlaceholderBouncesMeNeedsLoginBackTwiceExits() {
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class)).setup().get();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // The four labels come from the tab indicators, and the host starts on tab 0.
        assertTrue(visibleTexts(main).containsAll(Arrays.asList("首页", "产品", "广告商", "我的")));
        assertEquals(0, tabs.getCurrentTab());

        // A tap on a tab indicator selects that tab through the host.
        tabs.setCurrentTab(1);
        assertEquals(1, tabs.getCurrentTab());
        tabs.setCurrentTab(3);
        assertEquals(3, tabs.getCurrentTab());
        // Tab 2 never becomes current, and tab 3 stays selected. So the middle slot behaves as a
        // button, not as a page.
        tabs.setCurrentTab(2);
        assertEquals(3, tabs.getCurrentTab());

        // The first back press only shows the alert_exit toast and keeps the activity. The second
        // press comes with no clock advance between the two, so it counts as the second of a pair
        // and finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.alert_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class)).setup().get();
        tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // The host has five slots, the middle one being the placeholder, so index 4 is the me tab.
        // Without a login, selecting it starts LoginActivity with the int extra last and finishes
        // the main screen.
        tabs.setCurrentTab(4);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(903, login.getIntExtra("last", -1));
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void mainTabIconsTakeTheirDimensAsPixels() {
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class)).setup().get();
        // Each indicator is read from its tab spec through the shadow, found by its tag in
        // TabConstant.TAB_TEXT. Index 0 is the home tab and index 2 the middle one.
        ShadowTabHost tabs = shadowOf((FragmentTabHost) main.findViewById(android.R.id.tabhost));
        // getDimension gives pixels already: on a 2x screen the 8dp icon is 16 px, not 32.
        View home = shadowOf(tabs.getSpecByTag(TabConstant.TAB_TEXT[0])).getIndicatorAsView()
                .findViewById(R.id.tab_icon);
        View middle = shadowOf(tabs.getSpecByTag(TabConstant.TAB_TEXT[2])).getIndicatorAsView()
                .findViewById(R.id.tab_icon);
        // xhdpi gives a density of 2, so a dimen read as pixels and then scaled by density again
        // would come out twice the expected pixel size and fail these equalities.
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.dp16), home.getLayoutParams().width);
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.dp32), middle.getLayoutParams().height);
    }

    @Test
    public void rocketButtonOpensHub() {
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class)).setup().get();
        // Touching 更多 starts the rocket's frame animation and opens the hub in the same step. The
        // rocket is only hidden later, by a step that has run within two seconds of looper time.
        touch(findText(main.getWindow().getDecorView(), "更多"));
        ImageView rocket = (ImageView) main.findViewById(R.id.iv_main_rocket);
        assertTrue(((AnimationDrawable) rocket.getBackground()).isRunning());
        assertEquals(SecondMainActivity.class.getName(), startedClass(main));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, rocket.getVisibility());
    }

    @Test
    public void hubEntriesOpenTheirScreens() {
        Activity hub = Robolectric.buildActivity(SecondMainActivity.class,
                new Intent(context, SecondMainActivity.class)).setup().get();
        // The first two entries start their screens without finishing the hub, so both starts are
        // read, in order, off the same activity.
        tap(hub.findViewById(R.id.iv_media_market));
        assertEquals(WeHelpYouSelectActivity.class.getName(), startedClass(hub));
        tap(hub.findViewById(R.id.iv_space_station));
        assertEquals(SaleIsComingActivity.class.getName(), startedClass(hub));

        // Online messages without a login: the hint dialog, whose "去登录" opens login.
        tap(hub.findViewById(R.id.iv_media_consult));
        // With no login, the consult entry starts nothing. It shows a dialog instead, and that
        // dialog's 去登录 action opens login while the hub stays open.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertNotNull(findText(hint.getWindow().getDecorView(), "您还未登录，请先登录!"));
        tap(findText(hint.getWindow().getDecorView(), "去登录"));
        assertEquals(LoginActivity.class.getName(), startedClass(hub));
        assertFalse(hub.isFinishing());

        // After a login, the same entry opens message feedback and finishes the hub. That is why
        // the later checks each build a fresh hub.
        loginAs("13800138000");
        tap(hub.findViewById(R.id.iv_media_consult));
        assertEquals(MessageFeedBackActivity.class.getName(), startedClass(hub));
        assertTrue(hub.isFinishing());

        hub = Robolectric.buildActivity(SecondMainActivity.class,
                new Intent(context, SecondMainActivity.class)).setup().get();
        tap(hub.findViewById(R.id.iv_media_main));
        assertEquals(MainActivity.class.getName(), startedClass(hub));
        assertTrue(hub.isFinishing());

        hub = Robolectric.buildActivity(SecondMainActivity.class,
                new Intent(context, SecondMainActivity.class)).setup().get();
        tap(hub.findViewById(R.id.iv_back));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void weHelpYouSelectShowsRecommendationsAndLimitedOffer() throws Exception {
        // The test logs in first, then waits until both the member price and the list are filled,
        // since either may arrive before the other.
        loginAs("13800138000");
        final Activity select = Robolectric.buildActivity(WeHelpYouSelectActivity.class,
                new Intent(context, WeHelpYouSelectActivity.class)).setup().get();
        final TextView vipPrice = (TextView) select.findViewById(R.id.tv_vip_price_we_help);
        final RecyclerView list = (RecyclerView) select.findViewById(R.id.rv_we_help);
        waitUntil(() -> vipPrice.length() > 0 && list.getAdapter().getItemCount() > 0);
        // The reply holds five recommendations. Prices of 10000 and over are shown divided by
        // 10000 with two decimals and 万元, so 3.00万元 stands for 30000.
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(visibleTexts(select).contains("国贸CBD LED大屏 15秒/天"));
        assertTrue(visibleTexts(select).contains("9.80万元"));
        assertEquals("￥3.00万元", vipPrice.getText().toString());
        assertEquals("￥5.00万元", ((TextView) select.findViewById(R.id.tv_price_we_help)).getText().toString());
        // A positive remaining time shows that the limited offer was read and its countdown
        // started.
        assertTrue(((CountdownView) select.findViewById(R.id.cv_countdownViewTest5)).getRemainTime() > 0);
        // the collected mark only shows the state: a finger's tap does not flip it
        CheckBox mark = (CheckBox) list.getChildAt(0).findViewById(R.id.iv_col_recommend_item);
        // The state is read before the touch and compared after it, so any change made by the
        // touch handling would show.
        boolean collected = mark.isChecked();
        touch(mark);
        assertEquals(collected, mark.isChecked());
        // the progress ring is drawn inside its own view, wherever that view sits in its parent
        View ring = select.findViewById(R.id.circleProgress);
        // The offset moves the ring's left edge in its parent but not its size. Its arcs must
        // still be placed in the view's own coordinates, at 2 from each edge.
        ring.offsetLeftAndRight(10);
        final List<RectF> ovals = new ArrayList<>();
        // The canvas records each arc's bounds instead of drawing. Each RectF is copied because
        // the caller may reuse one object for several arcs.
        ring.draw(new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                ovals.add(new RectF(oval));
            }
        });
        assertEquals(new RectF(2, 2, ring.getWidth() - 2, ring.getHeight() - 2), ovals.get(0));

        // Below 10000 a price stays in yuan: the last recommendation costs 6000, 5000 for members.
        list.scrollToPosition(4);
        // settle runs the layout after the scroll, so row 4 is bound and its texts become visible.
        settle();
        assertTrue(visibleTexts(select).containsAll(Arrays.asList("6000.00元", "5000.00元")));
        // A reply without a limited offer leaves the offer as it is.
        LimitRemmendBean none = new LimitRemmendBean();
        none.List = new ArrayList<>();
        ReflectionHelpers.callInstanceMethod(select, "setLimitProDatas",
                ClassParameter.from(LimitRemmendBean.class, none));
        assertEquals("￥3.00万元", vipPrice.getText().toString());
    }

    /** A finger's tap at the middle of view, given to its window as the screen would. */
    private static void touch(View view) {
        // The window location plus half the view's size gives its centre in window coordinates.
        // Those are the coordinates the root view expects when it dispatches the events.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // The clock moves one second before each touch, so successive touches in a test are always
        // a second apart in uptime.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        // Down and up go to the same point 50 ms apart, well short of a long press, so the view
        // under that point gets a click. settle then runs whatever the click posted.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void saleIsComingGoesBack() {
        Activity sale = Robolectric.buildActivity(SaleIsComingActivity.class,
                new Intent(context, SaleIsComingActivity.class)).setup().get();
        // isShown is true only when the view and all its ancestors are visible, so the back button
        // is really on screen.
        assertTrue(sale.findViewById(R.id.iv_back_sale_coming).isShown());
        tap(sale.findViewById(R.id.iv_back_sale_coming));
        assertTrue(sale.isFinishing());
    }

    @Test
    public void rocketAnimationRunsWhenStarted() throws Exception {
        Activity rocket = Robolectric.buildActivity(RocketAnimMainActivity.class,
                new Intent(context, RocketAnimMainActivity.class)).setup().get();
        // The content frame's first child is the view the activity set. Its private mAnimClock
        // field is fetched once and sampled after each frame.
        View view = ((ViewGroup) rocket.findViewById(android.R.id.content)).getChildAt(0);
        Object clock = ReflectionHelpers.getField(view, "mAnimClock");
        // Robolectric does not draw views, so the test draws each frame the view asks for, as the
        // display would. The animation clock reads the wall clock, hence the short real sleeps.
        Canvas screen = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        long[] times = new long[3];
        // Each pass sleeps 20 ms of real time, runs 20 ms of looper time, then draws and reads the
        // clock's getAnimTime. This gives three ordered samples.
        for (int frame = 0; frame < times.length; frame++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            view.draw(screen);
            times[frame] = ReflectionHelpers.<Long>callInstanceMethod(clock, "getAnimTime");
        }
        assertTrue(view instanceof RocketAnimView && view.getWidth() > 0);
        // The samples must strictly increase, showing that the view keeps requesting frames and
        // its clock moves between them.
        assertTrue(times[1] > times[0] && times[2] > times[1]);
    }
}
