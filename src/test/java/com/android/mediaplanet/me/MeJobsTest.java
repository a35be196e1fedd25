/*
 * Exercises the me tab and the screens it opens against a stub server. These cover the profile
 * summary, avatar uploads, personal info edits, the paged order list with cancel and delete,
 * messages, the hotline and the settings popup. Most tests start from openMeTab, which logs a
 * member in, builds MainActivity, selects the me tab and waits for the profile, leaving main and
 * meView set for the later steps. Screens that the me tab starts are not launched by Robolectric;
 * each test takes the started intent from the shadow and builds that activity itself. Replies are
 * awaited with waitUntil, and outcomes are read back as the latest toast or from rebuilt screens.
 */
package com.android.mediaplanet.me;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.android.mediaplanet.R;
import com.android.mediaplanet.ServerTest;
import com.android.mediaplanet.main.activity.MainActivity;
import com.android.mediaplanet.me.activity.AccountPaidActivity;
import com.android.mediaplanet.me.activity.InformationActivity;
import com.android.mediaplanet.me.activity.MyMessageActivity;
import com.android.mediaplanet.me.activity.MyOrderActivity;
import com.android.mediaplanet.me.activity.PhotoPickActivity;
import com.android.mediaplanet.me.fragment.MeFragment;
import com.android.mediaplanet.me.model.OrderItemRes;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's jobs: profile, avatar, personal info, orders, messages, contact us and settings (issue 9). */
public class MeJobsTest extends ServerTest {
    /**
     * The phone of the member most tests log in as. This member has a display name and the
     * certified badge.
     */
    private static final String STAR = "13800138000";

    /**
     * main is reassigned on each openMeTab call, so a second call in one test points at the new
     * screen.
     */
    private MainActivity main;
    /**
     * Holds the me fragment's root view, reassigned together with main.
     */
    private View meView;

    /** Logs the member in, opens the main screen and taps the 我的 tab, then waits for pdata. */
    private MeFragment openMeTab(String phone) throws Exception {
        loginAs(phone);
        // Built without an intent, as the launcher would start it once the login is stored.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's TabHost shadow keeps the tabs without indicator views, so the tab is
        // selected as a tap on its indicator would select it.
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Idling commits the tab's fragment transaction, so findFragmentByTag with the tab's tag
        // 我的 can see it.
        ShadowLooper.idleMainLooper();
        MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("我的");
        meView = me.getView();
        waitUntil(() -> text(meView, R.id.tv_name).length() > 0);
        return me;
    }

    /**
     * Only the latest toast is compared, so a check must run before a later toast replaces it.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks only the data rows, from after the header rows to before the footer rows, and collects
     * their order numbers in list order.
     */
    private static List<String> orderNos(ListView list) {
        List<String> nos = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            nos.add(((OrderItemRes) list.getItemAtPosition(i)).getOrderNo());
        }
        return nos;
    }

    /**
     * Converts a data index into a child index. Children are counted from the first visible
     * position, so the header count is added and the first visible position subtracted. For
     * example, with one header and first visible 0, data row 1 is child 2. The result is null when
     * that row is off screen. The looper is idled first so the list has laid out.
     */
    private static View row(ListView list, int index) {
        ShadowLooper.idleMainLooper();
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    /** Opens 我的订单 from the me tab and waits for the first page. */
    private ListView openOrders() throws Exception {
        openMeTab(STAR);
        // The click only queues an intent on main, so the order screen is built here from that
        // intent.
        meView.findViewById(R.id.ll_me_order).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) orders.findViewById(R.id.pull_refresh_list_my_order);
        ListView list = pull.getRefreshableView();
        // Five orders make one full first page; the test goes on only once all of them are in the
        // adapter.
        waitUntil(() -> orderNos(list).size() == 5);
        return list;
    }

    /** A finger scrolling the list to its end, then dragging it up again past the end and lifting. */
    private static void pullUp(PullToRefreshListView pull) {
        // The first drag moves 150 × 15 = 2250 px and carries the list to its end. The second, 60
        // × 15 = 900 px, then starts with the list already at its end, so the pull-to-refresh view
        // reads it as a pull from the end.
        drag(pull, 150);
        drag(pull, 60);
    }

    private static void drag(View view, int steps) {
        // Starts in the horizontal middle at 80% of the height. It moves up 15 px every 10 ms and
        // lifts at the last point 10 ms after the last move. For example, 60 steps end 900 px
        // higher at t + 610 ms.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 15, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10 + 10, MotionEvent.ACTION_UP, x, y - steps * 15, 0));
        // A single idle after the lift runs the scroll and load callbacks that the gesture posted.
        ShadowLooper.idleMainLooper();
    }

    /** J35: the me tab shows the member's name and the certified badge from pdata. */
    @Test
    public void meTabShowsProfileSummary() throws Exception {
        openMeTab(STAR);
        assertEquals("星河传媒", text(meView, R.id.tv_name));
        assertEquals(View.VISIBLE, meView.findViewById(R.id.iv_is_sign).getVisibility());

        // The second member is not certified, so the badge is gone.
        openMeTab("13900139000");
        assertEquals("普通会员", text(meView, R.id.tv_name));
        assertEquals(View.GONE, meView.findViewById(R.id.iv_is_sign).getVisibility());
    }

    /** J36: the avatar picker; no SD card for the camera; an album pick is uploaded and shown. */
    @Test
    public void avatarFromAlbumIsUploadedAndShown() throws Exception {
        openMeTab(STAR);
        // With external storage reported as removed, the camera option shows a toast instead of
        // starting a capture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        meView.findViewById(R.id.headImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        assertTrue(toasted("请检查SD卡是否可用"));

        meView.findViewById(R.id.headImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is asked for at most one photo.
        assertEquals(1, pick.getIntExtra("max", 0));

        // A real JPEG is written where a gallery photo would sit, so the upload reads actual image
        // bytes. Its bytes are kept to show afterwards that the file was not rewritten in place.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_0001.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] picked = Files.readAllBytes(photo.toPath());
        Intent result = new Intent().putStringArrayListExtra(PhotoPickActivity.KEY_PHOTO,
                new ArrayList<>(Arrays.asList(photo.getPath())));
        // The result is delivered as the picker returns it, a list of paths under KEY_PHOTO, and
        // that starts the upload.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);

        waitUntil(() -> toasted("头像上传成功"));
        // the gallery photo itself is left as it was
        assertArrayEquals(picked, Files.readAllBytes(photo.toPath()));
        // Once the upload succeeds, the avatar is loaded through ImageLoader. Any memory cache key
        // under the server's avatar path counts, so the check does not depend on the uploaded
        // file's name.
        String avatars = server.baseUrl() + "/uploadpics/useravatars/";
        waitUntil(() -> {
            for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
                if (key.startsWith(avatars)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** J37: nickname (empty one refused), birth date and gender are edited and kept; a female stays female (D-3). */
    @Test
    public void personalInfoEditsAreKept() throws Exception {
        // This member's profile is female and has a nickname, and the phone is shown with its
        // middle four digits masked.
        openMeTab("13500135000");
        meView.findViewById(R.id.ll_personage_message).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        waitUntil(() -> "王芳".equals(text(info, R.id.tv_nickname)));
        assertEquals("女", text(info, R.id.tv_gender));
        assertEquals("135****5000", text(info, R.id.tv_phone));

        // The action bar's right button is clicked once to start editing and again to submit. An
        // empty nickname is refused with a toast and nothing is sent.
        View edit = info.findViewById(R.id.xActionBar_information).findViewById(R.id.btn_right);
        EditText nickname = (EditText) info.findViewById(R.id.tv_nickname);
        edit.performClick();
        nickname.setText("");
        edit.performClick();
        assertTrue(toasted("亲,请输入新的昵称"));

        // After the server accepts the new name, the me tab on the still-open main screen shows it
        // too.
        edit.performClick();
        nickname.setText("芳华");
        edit.performClick();
        waitUntil(() -> toasted("修改成功"));
        waitUntil(() -> "芳华".equals(text(meView, R.id.tv_name)));

        info.findViewById(R.id.rl_register_data).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month index 2 is shown as 03 in the text.
        picker.updateDate(1992, 2, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1992-03-08", text(info, R.id.tv_register_data));
        // The save dialog closes when the reply arrives. The test waits for that, so the reload
        // below reads the stored values.
        Dialog saving = ShadowDialog.getLatestDialog();
        waitUntil(() -> !saving.isShowing());

        // A fresh screen from the same intent loads again from the server. It shows that name and
        // date were stored while the female gender was kept through edits to other fields.
        InformationActivity again = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        waitUntil(() -> "芳华".equals(text(again, R.id.tv_nickname)));
        assertEquals("1992-03-08", text(again, R.id.tv_register_data));
        assertEquals("女", text(again, R.id.tv_gender));

        again.findViewById(R.id.rl_gender).performClick();
        Dialog genders = ShadowDialog.getLatestDialog();
        // Choosing man and completing saves the new gender.
        genders.findViewById(R.id.tv_man).performClick();
        genders.findViewById(R.id.tv_complete).performClick();
        waitUntil(() -> "男".equals(text(again, R.id.tv_gender)));
        // a later edit on the same screen sends the gender it now shows
        again.findViewById(R.id.rl_register_data).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The date save sends the whole profile, and the reload below shows the gender it sent was
        // the newly shown one.
        Dialog resaving = ShadowDialog.getLatestDialog();
        waitUntil(() -> !resaving.isShowing());
        InformationActivity third = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        waitUntil(() -> "芳华".equals(text(third, R.id.tv_nickname)));
        assertEquals("男", text(third, R.id.tv_gender));
        // the gender dialog completed without a tap keeps the gender shown
        third.findViewById(R.id.rl_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_complete).performClick();
        // Completing with no choice still saves, and the test waits for that save to finish before
        // reading the gender.
        Dialog genderSaving = ShadowDialog.getLatestDialog();
        waitUntil(() -> !genderSaving.isShowing());
        assertEquals("男", text(third, R.id.tv_gender));
    }

    /** J37: an avatar picked on the personal info screen is uploaded; the picked photo stays as it was. */
    @Test
    public void personalInfoAvatarLeavesThePickedPhoto() throws Exception {
        loginAs("13500135000");
        // Built without an intent right after login, the screen loads the profile on its own.
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        waitUntil(() -> "王芳".equals(text(info, R.id.tv_nickname)));
        tap(info.findViewById(R.id.head_msg));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        // The photo is placed in app storage rather than the gallery folder, and its bytes must
        // come through the upload unchanged.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_0002.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] picked = Files.readAllBytes(photo.toPath());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                PhotoPickActivity.KEY_PHOTO, new ArrayList<>(Arrays.asList(photo.getPath()))));
        waitUntil(() -> toasted("头像上传成功"));
        assertArrayEquals(picked, Files.readAllBytes(photo.toPath()));
    }

    /** J38: my orders, five a page, the sixth after a pull up; rows show time, state and prices. */
    @Test
    public void myOrdersPageWithPullUp() throws Exception {
        ListView list = openOrders();
        View first = row(list, 0);
        // A row shows the official price as whole yuan and the order price in 万元 form.
        assertEquals("时间:2024-05-20", text(first, R.id.tv_order_time));
        assertEquals("已预约", text(first, R.id.btn_order_submitted));
        assertEquals("官方刊例价:120000元", text(first, R.id.tv_price));
        assertEquals("订单价:9.80万元", text(first, R.id.tv_order_price));
        assertEquals(View.VISIBLE, first.findViewById(R.id.col_delete).getVisibility());
        // The third row is bound straight from the adapter, so it need not be on screen.
        View third = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        assertEquals("订单价:6500.00元", text(third, R.id.tv_order_price)); // under 10000: in yuan
        // an order without a member price shows the bare label
        ((OrderItemRes) list.getItemAtPosition(list.getHeaderViewsCount())).setMemberPrice("");
        list.invalidateViews();
        assertEquals("订单价:", text(row(list, 0), R.id.tv_order_price));

        // The ListView sits two levels below the PullToRefreshListView, hence the two getParent
        // calls.
        PullToRefreshListView pull = (PullToRefreshListView) list.getParent().getParent();
        // Both directions are on while more pages can follow.
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
        // a failed next page is asked for again by the next pull-up
        server.stop();
        pullUp(pull);
        waitUntil(() -> toasted("网络错误,请尝试重新请求"));
        server = StubServer.start(port);
        pullUp(pull);
        waitUntil(() -> orderNos(list).size() == 6);
        assertEquals("D2024050110006", orderNos(list).get(5));
        // Once the sixth and last order has loaded, pull-up is switched off and only pull-down
        // refresh remains.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());
    }

    /** J39: tapping an order opens its detail. */
    @Test
    public void orderDetailOpensFromTheList() throws Exception {
        ListView list = openOrders();
        // The list's context is the order activity it was built in.
        MyOrderActivity orders = (MyOrderActivity) list.getContext();
        int position = list.getHeaderViewsCount();
        // The position includes the header rows, and the same value is passed as the id.
        list.performItemClick(row(list, 0), position, position);
        // The start is awaited rather than read at once, since it may come after the click
        // returns.
        waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(AccountPaidActivity.class.getName(), intent.getComponent().getClassName());
        AccountPaidActivity detail = Robolectric.buildActivity(AccountPaidActivity.class, intent).setup().get();
        List<String> texts = visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("联系人：张明", "购买数量：1份",
                "订单编号：D2024052010001", "下单时间：2024-05-20 10:12:30", "订单价:  9.80万元")));

        // prices under 10000 are shown in yuan
        list.performItemClick(row(list, 2), position + 2, position + 2);
        waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        AccountPaidActivity cheaper = Robolectric.buildActivity(AccountPaidActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        texts = visibleTexts(cheaper);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("8000.00元", "6500.00元", "订单价:  6500.00元")));
    }

    /** J40: a reason over 150 characters is refused; a proper one cancels the order. */
    @Test
    public void cancelOrderWithReason() throws Exception {
        ListView list = openOrders();
        View first = row(list, 0);
        first.findViewById(R.id.col_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.camcel_reason)).setText(new String(new char[151]).replace('\0', '长'));
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> toasted("取消原因不能超过150个字"));

        // The cancel dialog is opened again from the same row view.
        first.findViewById(R.id.col_delete).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // the list scrolls on while the dialog is open: the row's views now show another order
        list.scrollListBy(list.getHeight());
        ShadowLooper.idleMainLooper();
        ((EditText) again.findViewById(R.id.camcel_reason)).setText("档期调整");
        again.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> toasted("取消订单成功"));
        ShadowLooper.idleMainLooper();
        // After the scroll, the row view shows whichever order was bound into it. Its state text
        // must match that order, so the cancel result may not be written into the recycled view.
        OrderItemRes shown = (OrderItemRes) list.getItemAtPosition(list.getPositionForView(first));
        assertEquals(shown.getOrderStateChar(), text(first, R.id.btn_order_submitted));
        // the row keeps the new state when the list redraws
        list.scrollListBy(-list.getHeight());
        // Rebinding after scrolling back reads the state from the data, which now holds the
        // cancelled order without its cancel button.
        list.invalidateViews();
        View redrawn = row(list, 0);
        assertEquals("已取消", text(redrawn, R.id.btn_order_submitted));
        assertEquals(View.GONE, redrawn.findViewById(R.id.col_delete).getVisibility());
    }

    /** J41: the row's delete button removes the order. */
    @Test
    public void deleteOrder() throws Exception {
        ListView list = openOrders();
        String second = orderNos(list).get(1);
        ShadowSystemClock.advanceBy(Duration.ofDays(30));
        // Deleting by the row's button removes exactly that order and leaves four.
        row(list, 1).findViewById(R.id.delete).performClick();
        waitUntil(() -> toasted("删除成功"));
        assertEquals(4, orderNos(list).size());
        assertFalse(orderNos(list).contains(second));

        // a second delete tapped before the first is answered removes the order it was tapped on
        List<String> left = orderNos(list);
        View a = row(list, 0);
        View b = row(list, 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        a.findViewById(R.id.delete).performClick();
        // Waits, up to 5 s of real time, until the main looper has work queued, meaning the first
        // delete's answer is pending. Only then is the second delete tapped.
        for (long end = System.currentTimeMillis() + 5000; shadowOf(Looper.getMainLooper()).isIdle()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10); // until the first answer waits on the main thread
        }
        // Each click comes a second after the previous one in uptime.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        b.findViewById(R.id.delete).performClick();
        waitUntil(() -> orderNos(list).size() == 2);
        // Rows 0 and 1 were deleted, each being the order it was tapped on, so exactly the last
        // two remain.
        assertEquals(left.subList(2, 4), orderNos(list));
    }

    /** J48: my messages list the notices; a member with none is told so. */
    @Test
    public void myMessagesListNotices() throws Exception {
        openMeTab(STAR);
        // The left action bar button opens my messages.
        main.findViewById(R.id.mine_frag_xaction).findViewById(R.id.btn_left).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), intent.getComponent().getClassName());
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.lv_my_msg);
        // This member has three notices.
        waitUntil(() -> list.getCount() == 3);
        ShadowLooper.idleMainLooper();
        List<String> texts = visibleTexts(messages);
        assertTrue(texts.toString(), texts.contains("订单变更"));

        // The second member has no messages, so the screen, built from the same intent, reports
        // that with a toast.
        loginAs("13900139000");
        Robolectric.buildActivity(MyMessageActivity.class, intent).setup();
        waitUntil(() -> toasted("您还没有消息！"));
    }

    /** J49: 联系我们 asks to confirm the hotline and then calls it (D-2). */
    @Test
    public void contactUsCallsTheHotline() throws Exception {
        openMeTab(STAR);
        meView.findViewById(R.id.ll_relation_us).performClick();
        // The dialog shows the hotline before anything is dialled.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400-555-0100", shadowOf(dialog).getMessage().toString());
        // With CALL_PHONE granted, the positive button places the call directly as ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Only the digits are compared, so dashes or tel URI encoding in the number do not matter.
        assertEquals("4005550100", call.getData().getSchemeSpecificPart().replaceAll("[^0-9]", ""));
    }

    /** J50: the settings popup shows the version, clears the cache and opens the store page. */
    @Test
    public void settingsPopup() throws Exception {
        openMeTab(STAR);
        // The right action bar button shows the settings popup, read back through the
        // application's shadow.
        main.findViewById(R.id.mine_frag_xaction).findViewById(R.id.btn_right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View menu = popup.getContentView();
        assertEquals("1.0.5版本", text(menu, R.id.tv_version_information));

        // Clearing the cache confirms itself with a toast.
        menu.findViewById(R.id.ll_clear_memory).performClick();
        assertTrue(toasted("清除缓存成功"));

        menu.findViewById(R.id.ll_go_evaluate).performClick();
        // Rating opens a market details link built from the app's own package name.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());
    }
}
