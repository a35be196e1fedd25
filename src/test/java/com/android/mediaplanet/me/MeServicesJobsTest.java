/*
 * Exercises the member-centre screens end to end against the StubServer that ServerTest starts:
 * the paged collections list, removing collections, the certification application with album and
 * camera photos, the contract-template request, online messages and suggestion feedback. Tests
 * drive real views through Robolectric with simulated taps and finger drags. Because server calls
 * finish asynchronously, they wait on toasts or adapter counts. To force a failed request, several
 * tests stop the server and restart it on the same port. The restarted server starts again from
 * its seed data, so the data a test needs is rebuilt through collectProducts or leaveMessages.
 */
package com.android.mediaplanet.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.ServerTest;
import com.android.mediaplanet.me.activity.ApplyApproveActivity;
import com.android.mediaplanet.me.activity.ContractTemplateActivity;
import com.android.mediaplanet.me.activity.MessageFeedBackActivity;
import com.android.mediaplanet.me.activity.MyCollectionActivity;
import com.android.mediaplanet.me.activity.PhotoPickActivity;
import com.android.mediaplanet.me.adapter.CollectionAdapter;
import com.android.mediaplanet.me.model.ImageInfo;
import com.android.mediaplanet.me.view.dialog.HeadPicker;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.product.activity.ProductDltActivity;
import com.android.mediaplanet.product.service.impl.Product;
import com.daimajia.swipe.SwipeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collections, certification, contract template, online messages and feedback (issue 10: J42-J47). */
public class MeServicesJobsTest extends ServerTest {

    /**
     * The application context, used to build intents and to make the product calls that collect
     * items.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A user's tap: later than ClickUtils' double-tap window after the previous one. */
    private static void tapShownEnabled(View view) {
        // The clock moves before the click, not after, so each tap is a second later than any
        // earlier one.
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
        // Fails at once on a hidden or disabled view, because performClick would still run the
        // listener of a control a user could not reach.
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        settleBriefly();
    }

    /** Runs pending work and a layout pass. */
    private static void settleBriefly() {
        // Idles the main looper over 50 ms of simulated time, so posted runnables and short
        // delayed messages run while work scheduled later stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A finger dragging the list down from its top (pull-down) or up from its bottom (pull-up), then lifting. */
    private static void pull(PullToRefreshListView list, boolean down) {
        settleBriefly();
        float x = list.getWidth() / 2f;
        // The drag starts a quarter of the way down for a pull-down and three quarters down for a
        // pull-up, then moves 30 steps of 20 px, 600 px in all; for a list 1000 px high, a
        // pull-down goes from 250 to 850 and a pull-up from 750 to 150.
        float y0 = down ? list.getHeight() / 4f : list.getHeight() * 3 / 4f;
        float step = down ? 20 : -20;
        // All events share one down time and advance 10 ms per move, so the moves span 300 ms and
        // the finger lifts at 400 ms.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 30; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + i * step, 0));
        }
        // The lift is at the last move's position, so the gesture ends with no extra movement.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y0 + 30 * step, 0));
        settleBriefly();
    }

    /**
     * Unwraps the HeaderViewListAdapter that the list's header brings in, so counts and positions
     * refer to data rows only.
     */
    private static ListAdapter adapterOf(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The view of a data row (position counted without the list's header). */
    private static View row(PullToRefreshListView list, int position) {
        settleBriefly();
        ListView lv = list.getRefreshableView();
        // Converts a data position to a child index: headers come first and children are counted
        // from the first visible position. With one header and nothing scrolled, data row 6 is
        // child 7. A row that is off screen gives null.
        return lv.getChildAt(lv.getHeaderViewsCount() + position - lv.getFirstVisiblePosition());
    }


    /** Waits until the toast count has grown past before and returns the latest toast's text. */
    private static String nextToast(final int before) throws Exception {
        // Compares counts rather than texts, so a toast with the same text as the previous one is
        // still noticed.
        waitUntil(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Collects products through the app's own collect call (as the product detail does). */
    private void collectProducts(String... productNos) throws Exception {
        final AtomicInteger done = new AtomicInteger();
        for (String no : productNos) {
            new Product().collections(context, no, false, new Callback<BaseResult<String>>() {
                @Override
                public void onSuccesse(BaseResult<String> response) {
                    done.incrementAndGet();
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    throw new AssertionError(errorInfo.getErrorMessage());
                }
            });
            // Waiting after each call keeps the requests one at a time, so products are collected
            // in the order given; the later ones are the newer collections, which these tests
            // expect first in the list.
            final int expected = done.get() + 1;
            waitUntil(() -> done.get() >= expected);
        }
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        // setup runs create, start and resume and makes the activity visible, so its first load
        // has already started when this returns.
        return Robolectric.buildActivity(type, new Intent(context, type)).setup();
    }

    private MyCollectionActivity openCollections() throws Exception {
        final MyCollectionActivity activity = open(MyCollectionActivity.class).get();
        // The screen shows a dialog during its first request; that dialog's dismissal marks the
        // first page as loaded.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        settleBriefly();
        return activity;
    }

    // J42: my collections, 10 a page, pull-up adds the next page, pull-down reloads page 1, a row opens the product.
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void myCollectionsArePagedByPullingAndOpenTheProduct() throws Exception {
        loginAs("13800138000");
        // Nine new collections plus the member's three seeded ones make twelve, so the first page
        // is full at ten and the second page holds two.
        collectProducts("P1002", "P1003", "P1004", "P1005", "P1006", "P1007", "P1008", "P1009", "P1010");
        MyCollectionActivity activity = openCollections();
        final PullToRefreshListView list = activity.findViewById(R.id.pull_refresh_list_my_order);
        assertEquals(10, adapterOf(list).getCount());
        // BOTH means pull-down reloads and pull-up loads the next page, both enabled while more
        // pages may exist.
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
        assertTrue(visibleTexts(row(list, 6)).contains("6500.00元")); // P1004, under 10000: in yuan

        // A failed next page is asked for again by the next pull-up (the restarted server starts from its data).
        server.stop();
        // With the server stopped the pull-up fails; waiting for the refresh to end shows the list
        // does not stay stuck refreshing after the failure.
        pull(list, false);
        waitUntil(() -> !list.isRefreshing());
        // Same port, so the app still reaches it; its data is back to the seed, so the nine
        // collections are made again.
        server = StubServer.start(port);
        collectProducts("P1002", "P1003", "P1004", "P1005", "P1006", "P1007", "P1008", "P1009", "P1010");
        pull(list, false);
        // The repeated pull-up asks for page 2 again, not page 3, and appends the two remaining
        // rows: 10 + 2 = 12.
        waitUntil(() -> adapterOf(list).getCount() == 12);
        // After a short last page the list drops pull-up and keeps only pull-down.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        List<String> last = visibleTexts(row(list, 11));
        assertTrue(last.toString(), last.contains("陆家嘴环球LED"));
        assertTrue(last.toString(), last.contains("星光传媒"));
        // Amounts of ten thousand and more are shown in units of ten thousand with two decimals,
        // unlike the yuan amount of row 6.
        assertTrue(last.toString(), last.contains("12.80万元"));
        assertTrue(last.toString(), last.contains("15.00万元"));

        pull(list, true);
        // Pull-down replaces the rows with page 1, so the count goes from 12 back to 10.
        waitUntil(() -> adapterOf(list).getCount() == 10);

        ListView lv = list.getRefreshableView();
        // Item click positions include the headers, so the first data row sits at the header
        // count.
        int first = lv.getHeaderViewsCount();
        String productNo = ((CollectionAdapter) adapterOf(list)).getItem(0).getProductNo();
        // This click does not go through tapShownEnabled, so the clock is moved here by hand.
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
        lv.performItemClick(row(list, 0), first, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDltActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen must receive the clicked item's product number under the "product"
        // extra.
        assertEquals(productNo, next.getStringExtra("product"));
    }

    // J43: remove one collection by its row's delete, several ticked ones, then all with select-all.
    @Test
    public void collectionsAreRemovedOneSeveralAndAll() throws Exception {
        loginAs("13800138000");
        collectProducts("P1002", "P1003");
        MyCollectionActivity activity = openCollections();
        final PullToRefreshListView list = activity.findViewById(R.id.pull_refresh_list_my_order);
        final CollectionAdapter adapter = (CollectionAdapter) adapterOf(list);
        // Two new collections plus three seeded ones; the newest collection comes first.
        assertEquals(5, adapter.getCount()); // P1003, P1002, P1001, P1013, P2001

        ((SwipeLayout) row(list, 0)).open(false); // swiped open
        tapShownEnabled(row(list, 0).findViewById(R.id.delete));
        // Deleting finishes asynchronously; the drop to four and the next product moving to
        // position 0 show that the first row itself was removed.
        waitUntil(() -> adapter.getCount() == 4);
        assertEquals("P1002", adapter.getItem(0).getProductNo());

        // The title's right button switches to edit mode, which shows the bottom bar with
        // select-all and delete.
        tapShownEnabled(activity.findViewById(R.id.btn_right)); // 编辑
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
        // Rows 0 and 2 of the four are ticked, which leaves the other two for the reopened screen
        // to list.
        tapShownEnabled(row(list, 0).findViewById(R.id.img_check));
        tapShownEnabled(row(list, 2).findViewById(R.id.img_check));
        assertTrue(activity.findViewById(R.id.btn_delete).isClickable());
        // Taken before the tap, so only a toast caused by this tap satisfies nextToast.
        int toasts = ShadowToast.shownToastCount();
        tapShownEnabled(activity.findViewById(R.id.btn_delete));
        assertEquals("取消收藏成功", nextToast(toasts));
        waitUntil(() -> adapter.getCount() == 2);

        // The server removed them too: reopened, the list holds the other two.
        MyCollectionActivity reopened = openCollections();
        // The reopened screen loads from the server, so its rows show the delete reached the
        // server and not just the adapter.
        CollectionAdapter reloaded = (CollectionAdapter) adapterOf((PullToRefreshListView) reopened.findViewById(R.id.pull_refresh_list_my_order));
        assertEquals(2, reloaded.getCount());
        assertEquals("P1001", reloaded.getItem(0).getProductNo());
        assertEquals("P2001", reloaded.getItem(1).getProductNo());

        tapShownEnabled(reopened.findViewById(R.id.btn_right));
        tapShownEnabled(reopened.findViewById(R.id.img_pitch)); // 全选
        toasts = ShadowToast.shownToastCount();
        tapShownEnabled(reopened.findViewById(R.id.btn_delete));
        assertEquals("取消收藏成功", nextToast(toasts));
        // The adapter is already empty by the time the success toast is shown, with no reload.
        assertEquals(0, reloaded.getCount());

        MyCollectionActivity emptied = openCollections();
        // Reopening confirms the server has none left.
        assertEquals(0, adapterOf((PullToRefreshListView) emptied.findViewById(R.id.pull_refresh_list_my_order)).getCount());
    }

    // J43: select-all removes the loaded rows only; the collections of a page not loaded stay.
    @Test
    public void selectAllKeepsTheCollectionsNotLoaded() throws Exception {
        loginAs("13800138000");
        // Twelve collections make two pages, and only the ten of the first page are loaded.
        collectProducts("P1002", "P1003", "P1004", "P1005", "P1006", "P1007", "P1008", "P1009", "P1010");
        MyCollectionActivity activity = openCollections();
        assertEquals(10, adapterOf((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list_my_order)).getCount());
        tapShownEnabled(activity.findViewById(R.id.btn_right));
        tapShownEnabled(activity.findViewById(R.id.img_pitch)); // 全选
        int toasts = ShadowToast.shownToastCount();
        tapShownEnabled(activity.findViewById(R.id.btn_delete));
        assertEquals("取消收藏成功", nextToast(toasts));

        MyCollectionActivity reopened = openCollections();
        // The two on the unloaded second page remain, because select-all sends only the rows that
        // are loaded.
        assertEquals(2, adapterOf((PullToRefreshListView) reopened.findViewById(R.id.pull_refresh_list_my_order)).getCount());
    }

    // J44: a first application with a picture from the album; reopened it is under review with the
    // picture, and a rejected member sees the server's memo. A missing company name is caught.
    @Test
    public void certificationIsAppliedForWithPictures() throws Exception {
        // A member who has never applied, as the status text awaited below confirms.
        loginAs("13900139000");
        final ApplyApproveActivity activity = open(ApplyApproveActivity.class).get();
        final TextView status = activity.findViewById(R.id.tv_status);
        waitUntil(() -> "您还未提交认证申请".equals(status.getText().toString()));
        TextView right = activity.findViewById(R.id.btn_right);
        assertTrue(right.isShown());

        // The first tap enters editing and turns the right button into submit; the second tap,
        // with every field empty, is stopped by validation.
        tapShownEnabled(right);
        assertEquals("提交", right.getText().toString());
        tapShownEnabled(right);
        assertEquals("请输入公司名字", ShadowToast.getTextOfLatestToast());
        assertTrue(right.isEnabled());
        assertEquals("提交", right.getText().toString()); // still editing: the next tap submits

        ((EditText) activity.findViewById(R.id.et_company_name)).setText("测试广告有限公司");
        ((EditText) activity.findViewById(R.id.et_company_name_details_addres)).setText("北京市东城区东长安街1号");
        ((EditText) activity.findViewById(R.id.et_contact_name)).setText("韩梅梅");
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13900139000");
        ((EditText) activity.findViewById(R.id.et_number)).setText("010-65550199");

        // "+" cell → 从相册选择 → the picker's result.
        AdapterView<?> grid = activity.findViewById(R.id.lb_gridView);
        // Lays out the grid so child 0 exists; with no picture yet, the add cell is the only cell.
        settleBriefly();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Searches all shown dialogs for the HeadPicker that is showing, rather than relying on it
        // being the latest one.
        HeadPicker picker = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof HeadPicker && dialog.isShowing()) {
                picker = (HeadPicker) dialog;
            }
        }
        tapShownEnabled(picker.findViewById(R.id.btn_album));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Writes a real 40×30 PNG into the app's files, so the picked path points at a readable
        // image.
        File photo = new File(context.getFilesDir(), "license.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The original bytes are kept to compare with the file after the upload.
        byte[] picked = Files.readAllBytes(photo.toPath());
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo.getPath());
        int toasts = ShadowToast.shownToastCount();
        // Returns the chosen path under KEY_PHOTO, the extra the screen reads the picks from.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("KEY_PHOTO", paths));
        assertEquals("申请认证提交成功!", nextToast(toasts)); // album picks are uploaded at once (D-7)
        assertArrayEquals(picked, Files.readAllBytes(photo.toPath())); // a copy is compressed, not the photo

        // A second pick sends the two pictures once each.
        File permit = new File(context.getFilesDir(), "permit.png");
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", permit);
        // The add cell is now the last grid cell, which is the one addPicture taps.
        pick = addPicture(activity, R.id.btn_album);
        // The one-element list is reused with the new path, so only the permit is returned this
        // time.
        paths.set(0, permit.getPath());
        toasts = ShadowToast.shownToastCount();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("KEY_PHOTO", paths));
        assertEquals("申请认证提交成功!", nextToast(toasts));
        // photosGuids is read by reflection; its second entry must hold two comma-separated ids,
        // one for each picture, with neither sent twice.
        List<String> uploaded = ReflectionHelpers.getField(activity, "photosGuids");
        assertEquals(2, uploaded.get(1).split(",").length);

        // A failed submit leaves the button enabled, so it can be sent again.
        server.stop();
        toasts = ShadowToast.shownToastCount();
        // With the server stopped this tap submits, and the request fails with the network toast.
        tapShownEnabled(right);
        assertEquals("网络错误,请尝试重新请求", nextToast(toasts));
        assertTrue(right.isEnabled());
        server = StubServer.start(port);

        tapShownEnabled(right);
        // The count is taken between the two taps, so only a toast from the second tap satisfies
        // the wait.
        toasts = ShadowToast.shownToastCount();
        tapShownEnabled(right);
        assertEquals("申请认证提交成功!", nextToast(toasts));
        // A successful submit closes the screen.
        assertTrue(activity.isFinishing());

        ApplyApproveActivity reopened = open(ApplyApproveActivity.class).get();
        final TextView status2 = reopened.findViewById(R.id.tv_status);
        // The server now reports the application as under review; the fields come back filled from
        // it and locked.
        waitUntil(() -> "审核中".equals(status2.getText().toString()));
        assertEquals("测试广告有限公司", ((EditText) reopened.findViewById(R.id.et_company_name)).getText().toString());
        assertEquals("13900139000", ((EditText) reopened.findViewById(R.id.et_phone_number)).getText().toString());
        assertEquals("010-65550199", ((EditText) reopened.findViewById(R.id.et_number)).getText().toString());
        assertFalse(reopened.findViewById(R.id.et_company_name).isEnabled());
        AdapterView<?> sent = reopened.findViewById(R.id.lb_gridView1);
        assertTrue(sent.getAdapter().getCount() >= 1);
        // The sent pictures are shown from the server's audit upload path, not from local files.
        assertTrue(((ImageInfo) sent.getAdapter().getItem(0)).picImg.contains("/uploadpics/audit/"));

        // A member whose application was rejected; the status text joins a fixed prefix with the
        // server's memo.
        loginAs("13700137000");
        ApplyApproveActivity rejected = open(ApplyApproveActivity.class).get();
        final TextView status3 = rejected.findViewById(R.id.tv_status);
        waitUntil(() -> status3.getText().toString().startsWith("审核不通过"));
        assertEquals("审核不通过，请重新提交.原因：营业执照照片不清晰，请重新上传", status3.getText().toString());
        // A rejected application can be edited again.
        assertTrue(rejected.findViewById(R.id.et_company_name).isEnabled());
    }

    // J44: a photo taken while the screen was recreated behind the camera app joins the pictures.
    @Test
    public void certificationPhotoTakenWhileTheScreenWasRecreatedIsKept() throws Exception {
        loginAs("13900139000");
        // The controller is kept so that this same activity can be recreated.
        ActivityController<ApplyApproveActivity> controller = open(ApplyApproveActivity.class);
        // Taking a photo needs mounted external storage to create the file the camera writes to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric has no media provider, which a target below R would ask for a content Uri of the camera's file.
        context.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
        // The camera intent carries the output Uri the photo will be written to.
        ShadowActivity.IntentForResult take = addPicture(controller.get(), R.id.btn_camera);
        // recreate destroys the activity and builds a new one, as happens behind the camera app;
        // the result is then delivered to the new instance.
        ApplyApproveActivity back = controller.recreate().get();
        // The camera returns no data intent, so the screen must find the photo through the output
        // Uri it kept across recreation.
        shadowOf(back).receiveResult(take.intent, Activity.RESULT_OK, null);
        AdapterView<?> grid = back.findViewById(R.id.lb_gridView);
        // The new photo plus the add cell make two cells, and the photo comes first.
        assertEquals(2, grid.getAdapter().getCount());
        Uri output = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(output.getPath(), ((ImageInfo) grid.getAdapter().getItem(0)).path);
    }

    /** Taps the grid's "+" cell, then a button of the picker; what the picker starts. */
    private static ShadowActivity.IntentForResult addPicture(ApplyApproveActivity activity, int button) {
        AdapterView<?> grid = activity.findViewById(R.id.lb_gridView);
        settleBriefly();
        // The add cell is always last, so its position is the count minus one; with one picture
        // already added, that is position 1.
        int last = grid.getCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, last);
        // The picker is the dialog that the click has just shown.
        tapShownEnabled(ShadowDialog.getLatestDialog().findViewById(button));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    // J45: the contract template is asked for by e-mail; a malformed address is caught.
    @Test
    public void contractTemplateIsRequestedByEmail() throws Exception {
        loginAs("13800138000");
        ContractTemplateActivity activity = open(ContractTemplateActivity.class).get();
        EditText email = activity.findViewById(R.id.ed_email);
        View submit = activity.findViewById(R.id.btn_contract_template);

        // An address with no at sign is rejected.
        email.setText("buyer.example.com");
        tapShownEnabled(submit);
        assertEquals("请输入正确的邮件格式", ShadowToast.getTextOfLatestToast());
        // an address is judged as it will be sent, spaces included
        email.setText(" buyer@example.com ");
        // After the reset, the assertion fails if this tap shows no toast at all, rather than
        // passing on the previous identical one.
        ShadowToast.reset();
        tapShownEnabled(submit);
        assertEquals("请输入正确的邮件格式", ShadowToast.getTextOfLatestToast());

        email.setText("buyer@example.com");
        int toasts = ShadowToast.shownToastCount();
        tapShownEnabled(submit);
        assertEquals("提交成功！", nextToast(toasts));
        // A request the server accepts closes the screen.
        assertTrue(activity.isFinishing());
    }

    // J46: the thread with the server's reply is shown; a message is left (an empty one is caught)
    // and shows in the thread when the screen comes back.
    @Test
    public void onlineMessageIsLeftAndTheThreadShowsReplies() throws Exception {
        loginAs("13800138000");
        ActivityController<MessageFeedBackActivity> controller = open(MessageFeedBackActivity.class);
        MessageFeedBackActivity activity = controller.get();
        final PullToRefreshListView list = activity.findViewById(R.id.pull_refresh_list_online_message);
        // The member's thread starts with two seeded messages, one with no reply and one that has
        // been answered.
        waitUntil(() -> adapterOf(list).getCount() == 2);
        List<String> replied = visibleTexts(row(list, 1));
        // The answered row shows the reply's date and text.
        assertTrue(replied.toString(), replied.contains("2024-05-21"));
        assertTrue(replied.toString(), replied.contains("您好，下个月仍有档期，请直接在产品页下单预约。"));
        // Row 0 is the message with no reply, so its reply view is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_content2).getVisibility()); // 未回复

        final EditText input = activity.findViewById(R.id.ed_chat_line);
        View leave = activity.findViewById(R.id.btn_leave);
        // An empty input is refused with a prompt.
        tapShownEnabled(leave);
        assertEquals("亲,请输入留言", ShadowToast.getTextOfLatestToast());

        input.setText("请问国贸LED大屏七月还有档期吗？");
        tapShownEnabled(leave);
        // The input is cleared only once the message has been accepted, so an empty field marks
        // the send as finished.
        waitUntil(() -> input.getText().length() == 0);

        // Pausing and resuming reloads the thread; the new message comes first and has no reply
        // yet.
        controller.pause().resume();
        waitUntil(() -> adapterOf(list).getCount() == 3);
        List<String> mine = visibleTexts(row(list, 0));
        assertTrue(mine.toString(), mine.contains("请问国贸LED大屏七月还有档期吗？"));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_content2).getVisibility());
    }

    // J46: a next page that failed to load comes with the next pull-up.
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void onlineMessagesPageThatFailedComesWithTheNextPullUp() throws Exception {
        loginAs("13800138000");
        leaveMessages(9); // 11 with the two seeded
        final PullToRefreshListView list = open(MessageFeedBackActivity.class).get().findViewById(R.id.pull_refresh_list_online_message);
        // The first page holds ten of the eleven messages.
        waitUntil(() -> adapterOf(list).getCount() == 10);

        server.stop();
        int toasts = ShadowToast.shownToastCount();
        // The failing pull-up shows an error toast; waiting for it ensures the request has ended
        // before the server is started again.
        pull(list, false);
        nextToast(toasts);
        server = StubServer.start(port);
        leaveMessages(9); // the restarted stand-in starts from its seed again

        pull(list, false);
        // The repeated pull-up asks for page 2 again and brings the one remaining message.
        waitUntil(() -> adapterOf(list).getCount() == 11);
    }

    /**
     * Posts straight to the server, bypassing the screen, so the list only sees these messages on
     * its next load.
     */
    private void leaveMessages(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            post("/api/pcenter/submitmsg", "13800138000", "msg=message" + i);
        }
    }

    // J47: a feedback of a chosen type is sent; an empty text is caught.
    @Test
    public void suggestionFeedbackIsSent() throws Exception {
        loginAs("13800138000");
        MessageFeedBackActivity activity = open(MessageFeedBackActivity.class).get();
        // Switches to the feedback part of the screen, which shows the suggestion input.
        tapShownEnabled(activity.findViewById(R.id.ll_suggestion_feedback_click));
        assertTrue(activity.findViewById(R.id.ed_suggestion).isShown());

        // Chooses a feedback type before anything is submitted.
        tapShownEnabled(activity.findViewById(R.id.tv_2)); // 产品建议
        View submit = activity.findViewById(R.id.btn_suggest_submitid);
        tapShownEnabled(submit);
        assertEquals("亲,请输入反馈内容", ShadowToast.getTextOfLatestToast());

        EditText text = activity.findViewById(R.id.ed_suggestion);
        text.setText("希望增加按区域筛选广告位的功能");
        // The counter shows the characters typed against a limit of 100; the sample text is 15
        // characters long.
        assertEquals("15/100", ((TextView) activity.findViewById(R.id.tv_sugestion_count)).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        tapShownEnabled(submit);
        assertEquals("反馈提交成功!", nextToast(toasts));
        // After a successful send, both the text and the counter are reset.
        assertEquals("", text.getText().toString());
        assertEquals("0/100", ((TextView) activity.findViewById(R.id.tv_sugestion_count)).getText().toString());
    }
}
