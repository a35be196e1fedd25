/*
 * Drives the order list screen against the server that ServerTest provides: it logs in, opens
 * MyOrderActivity and reads both the adapter's rows and the views the adapter builds. One test
 * checks the content of each row for the five seeded orders. One cancels the first order after the
 * server has already cancelled it, and one logs in a member who has no orders. The helpers follow
 * one pattern: they wait for the asynchronous load with waitUntil, then idle the main looper so
 * posted UI work has run before views are inspected.
 */
package com.android.mediaplanet.me;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.ServerTest;
import com.android.mediaplanet.me.activity.MyOrderActivity;
import com.android.mediaplanet.me.model.OrderItemRes;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules under the me jobs: the order rows' state branches, cancelling an order whose state moved on, no orders. */
public class MeRulesTest extends ServerTest {
    /**
     * Member whose seeded data gives exactly five orders; openOrders waits for a count of five, so
     * a member with any other number of orders never satisfies that wait.
     */
    private static final String STAR = "13800138000";

    /** OrderAdapter.fillValues: only 已预约 offers cancelling; 已下架 shows no publish time. */
    @Test
    public void orderRowsOfferCancelOnlyWhileReservedAndHideADelistedPublishTime() throws Exception {
        ListView list = openOrders(STAR);
        // Each pair holds the state text and the publish-time text expected at that adapter
        // position; the delisted row keeps the label but shows no time after it.
        String[][] expected = {
                {"已预约", "上架时间：2024-05-10 09:00:00"},
                {"已付款", "上架时间：2024-05-08 09:00:00"},
                {"已签约", "上架时间：2024-05-04 09:00:00"},
                {"已取消", "上架时间：2024-05-02 09:00:00"},
                {"已下架", "上架时间："}};
        for (int i = 0; i < expected.length; i++) {
            // Builds each row straight from the unwrapped adapter with no recycled view, so every
            // position is checked even if it is off screen.
            View row = rows(list).getView(i, null, list);
            assertEquals(expected[i][0], text(row, R.id.btn_order_submitted));
            assertEquals(expected[i][1], text(row, R.id.tv_sale_time_my_order));
            // Only position 0, the reserved order, may show the cancel cell; the state text is the
            // assertion message, so a failure names the row.
            assertEquals(expected[i][0], i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.col_delete).getVisibility());
        }
    }

    /** OrderAdapter.CancelOrder: a blank reason sends nothing; a state changed meanwhile (Results "3") is shown in place. */
    @Test
    public void cancellingAnOrderThatMovedOnShowsItsNewStateAndABlankReasonSendsNothing() throws Exception {
        ListView list = openOrders(STAR);
        // Finds the on-screen view of data row 0: header views come first among the ListView's
        // children, and children are counted from the first visible position.
        View first = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        // A reason of spaces only; the order detail queried afterwards still reports the reserved
        // state, which shows no cancel request reached the server.
        confirmCancel(first, "   ");
        ShadowLooper.idleMainLooper();
        assertTrue(post("/api/products/qorderdetail", STAR, "orderNo=D2024052010001").contains("已预约"));

        // The order is cancelled elsewhere (another device) while the list still shows it reserved.
        assertTrue(post("/api/products/cancelorder", STAR, "orderNo=D2024052010001&txt=other").contains("\"IsSuccess\":true"));
        // Clears earlier toasts so the wait below can only be satisfied by the toast this cancel
        // produces.
        ShadowToast.reset();
        confirmCancel(first, "档期调整");
        // The state-changed toast shows the app read the server's answer; the row text, its cancel
        // cell and the backing OrderItemRes must then all carry the cancelled state without a
        // reload.
        waitUntil(() -> "订单状态已变更！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已取消", text(first, R.id.btn_order_submitted));
        assertEquals(View.GONE, first.findViewById(R.id.col_delete).getVisibility());
        // Checks the model as well as the view, so a later getView for this position would also
        // draw the row as cancelled.
        assertEquals("已取消", ((OrderItemRes) rows(list).getItem(0)).getOrderStateChar());
    }

    /** MyOrderActivity.onError: the "no data" answer becomes the prompt to order. */
    @Test
    public void memberWithoutOrdersIsAskedToOrder() throws Exception {
        // A member with no orders; the screen's error path turns the server's no-data reply into
        // the toast awaited below.
        loginAs("13900139000");
        Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup();
        waitUntil(() -> "您还没有订单，快去下单吧！".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    private static ListView openOrders(String phone) throws Exception {
        loginAs(phone);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup().get();
        // The pull-to-refresh wrapper holds the real ListView, and the rows come from that
        // ListView's adapter.
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.pull_refresh_list_my_order)).getRefreshableView();
        // Loading is asynchronous; five is the number of seeded orders for the members passed
        // here.
        waitUntil(() -> rows(list).getCount() == 5);
        // Lets the list lay out its child views after the data has arrived, which getChildAt in
        // the cancel test depends on.
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * Once a header is added, ListView wraps its adapter in a HeaderViewListAdapter whose
     * positions include the headers. The inner adapter is returned instead, so position 0 is the
     * first order.
     */
    private static Adapter rows(ListView list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * The dialog is taken as the most recently shown one, so this must follow a click that shows
     * it; the reason is typed before confirm is clicked.
     */
    private static void confirmCancel(View row, String reason) {
        row.findViewById(R.id.col_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.camcel_reason)).setText(reason);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

}
