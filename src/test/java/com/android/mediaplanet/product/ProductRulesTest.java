/*
 * Drives the product screens under Robolectric against ServerTest's stub server and checks what
 * they show, compute and refuse. Tests log in with loginAs or stay visitors, then reach screens
 * through ProductScreens. waitUntil polls until the server's answer has been applied before
 * anything is asserted. Order screens are opened only through the detail screen's order button, so
 * they get the same intent the app builds. Some tests change the server's data with restartServer,
 * buy shares as a second member through post, or stop and restart the server to force a failed
 * request.
 */
package com.android.mediaplanet.product;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.ServerTest;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.main.activity.MainActivity;
import com.android.mediaplanet.product.activity.ImmediatelyorderActivity;
import com.android.mediaplanet.product.activity.ProductDltActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.android.mediaplanet.product.ProductScreens.openTab;
import static com.android.mediaplanet.product.ProductScreens.fragmentView;
import static com.android.mediaplanet.product.ProductScreens.productList;
import static com.android.mediaplanet.product.ProductScreens.pull;
import static com.android.mediaplanet.product.ProductScreens.rows;
import static com.android.mediaplanet.product.ProductScreens.item;
import static com.android.mediaplanet.product.ProductScreens.pullUp;
import static com.android.mediaplanet.product.ProductScreens.pullDown;
import static com.android.mediaplanet.product.ProductScreens.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules under the product jobs: the order screen's stepper, checks and refusals, detail and list display, list paging. */
public class ProductRulesTest extends ServerTest {
    /**
     * Phone of the member who logs in, and the well-formed contact phone on order forms.
     * otherBuyerTakes buys as a second member with another number, so its shares count against
     * this member's order.
     */
    private static final String STAR = "13800138000";

    /** ImmediatelyorderActivity plus/minus: 1 ≤ count ≤ SQuantity; per share = MemberPrice / (sold + count). */
    @Test
    public void groupOrderCountStaysWithinSharesLeftAndEachSharePaysItsPart() throws Exception {
        loginAs(STAR);
        // Opened through the detail screen, so the shares sold and the shared price reach the
        // order screen as the app itself passes them on.
        ImmediatelyorderActivity order = orderScreen("P1013"); // 30000 元 shared; 5 of 10 sold
        TextView count = order.findViewById(R.id.ed_order_nums);
        View plus = order.findViewById(R.id.iv_plus), minus = order.findViewById(R.id.iv_minus);
        assertEquals(View.VISIBLE, order.findViewById(R.id.layout_order_nums).getVisibility());
        tap(plus);
        // The count starts at 1, so one plus gives 2. The order price is count × 30000 / (5 sold +
        // count), here 60000 / 7 = 8571.43.
        assertEquals("2", count.getText().toString());
        assertEquals("订单价：8571.43元", text(order, R.id.tv_order_price)); // 2 × 30000/7: in 元 under 10000
        tap(plus);
        tap(plus);
        tap(plus);
        tap(plus); // at the 5 shares left
        assertEquals("5", count.getText().toString());
        // 5 × 30000 / (5 + 5) = 15000. At 10000 and above the price switches to 万元 with two
        // decimals, so it reads 1.50.
        assertEquals("订单价：1.50万元", text(order, R.id.tv_order_price));
        // The plus button hides once the count reaches the 5 shares left, which is why the fifth
        // tap above changed nothing.
        assertEquals(View.INVISIBLE, plus.getVisibility());
        // From 5, four taps go 4, 3, 2, 1; the fifth is ignored at the floor of 1.
        for (int i = 0; i < 5; i++) {
            tap(minus);
        }
        assertEquals("1", count.getText().toString());
        // 1 × 30000 / (5 + 1) = 5000, under 10000, so it is shown in 元.
        assertEquals("订单价：5000.00元", text(order, R.id.tv_order_price));
        // The minus button hides at 1, just as plus hides at the top; one plus brings it back.
        assertEquals(View.INVISIBLE, minus.getVisibility());
        tap(plus);
        assertEquals(View.VISIBLE, minus.getVisibility());
        assertEquals(View.VISIBLE, plus.getVisibility());
    }

    /** isValid order: name, phone, address, phone format, agreement (a second tap unticks); a normal product has no stepper and prices in 元 under 10000. */
    @Test
    public void orderFormChecksEachFieldInTurnForANormalProduct() throws Exception {
        loginAs(STAR);
        ImmediatelyorderActivity order = orderScreen("P1010"); // 99.5 元, member 88 元
        assertEquals(View.GONE, order.findViewById(R.id.layout_order_nums).getVisibility());
        // A normal product's order price is its member price (88), not its list price (99.50).
        assertEquals("订单价：88.00元", text(order, R.id.tv_order_price));
        assertEquals("99.50元", text(order, R.id.tv_price0));
        assertEquals("88.00元", text(order, R.id.tv_VIP_price0));

        View submit = order.findViewById(R.id.btn_new_order);
        ((EditText) order.findViewById(R.id.ed_contact_person)).setText("张三");
        // Only the contact name is filled, so the first check to fail is the empty phone. Only
        // that toast shows.
        tap(submit);
        assertEquals("亲,请输入联系人电话", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.ed_telephone)).setText("14812345678");
        tap(submit);
        assertEquals("亲,请输入联系人地址", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.ed_contact_address)).setText("北京市朝阳区建国路88号");
        // The badly formed phone was entered before the address, yet it is refused only now. All
        // three fields are checked for emptiness before the phone's format.
        tap(submit);
        assertEquals("亲,请输入正确的联系人电话", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.ed_telephone)).setText("13800138000");
        // Name, phone and address now pass, so only the agreement is left to refuse.
        tap(submit);
        assertEquals("亲,您没勾选下单协议", ShadowToast.getTextOfLatestToast());
        // The first tap ticks the agreement and the second unticks it, so the form is still
        // refused.
        tap(order.findViewById(R.id.img_order_agreement));
        tap(order.findViewById(R.id.img_order_agreement));
        ShadowToast.reset();
        tap(submit);
        assertEquals("亲,您没勾选下单协议", ShadowToast.getTextOfLatestToast());
    }

    /** NewORDER's error branches: too many shares and sold out each show their dialog and close the screen. */
    @Test
    public void orderRefusedForTooManySharesOrSoldOutClosesTheScreen() throws Exception {
        loginAs(STAR);
        ImmediatelyorderActivity five = orderScreen("P1013");
        // Four plus taps from 1 ask for all 5 shares left.
        for (int i = 0; i < 4; i++) {
            tap(five.findViewById(R.id.iv_plus));
        }
        fillIn(five, "13800138000");
        tap(five.findViewById(R.id.img_order_agreement));
        // The other member pays 30000 / (5 + 1) = 5000.00 for one share, which leaves 4. The
        // screen still asks for 5.
        assertTrue(otherBuyerTakes(1, "5000.00")); // 4 shares left
        // The server refuses 5 > 4 shares. The dialog's OK button closes the order screen.
        tap(five.findViewById(R.id.btn_new_order));
        waitUntil(() -> dialogTexts().contains("购买数量超过最大限制"));
        tap(dialogButton("确定"));
        assertTrue(five.isFinishing());

        // A fresh screen for one share, opened after the first buy so it sees 6 sold.
        ImmediatelyorderActivity one = orderScreen("P1013");
        fillIn(one, "13800138000");
        tap(one.findViewById(R.id.img_order_agreement));
        // 30000 / (6 + 4) = 3000.00 per share for the last 4, so none are left. Asking for even
        // one is refused as off sale.
        assertTrue(otherBuyerTakes(4, "3000.00")); // none left
        tap(one.findViewById(R.id.btn_new_order));
        waitUntil(() -> dialogTexts().contains("当前的产品已下架"));
        tap(dialogButton("确定"));
        assertTrue(one.isFinishing());
    }

    /** ProductDltActivity: order button only while on sale and the group open; group parts only for group buys; 元 under 10000. */
    @Test
    public void detailOffersOrderingOnlyWhileOnSaleAndShowsGroupPartsOnlyForGroups() throws Exception {
        loginAs(STAR);
        ProductDltActivity normal = detail("P1010");
        // P1010 is a normal product on sale: the order button shows and every group-buy part below
        // is gone.
        assertEquals(View.VISIBLE, normal.findViewById(R.id.btn_order).getVisibility());
        for (int id : new int[]{R.id.btn_leave, R.id.layout_progress_pro_del, R.id.tv_member_flag_dlt,
                R.id.layout_down_time, R.id.llayout_locate_dlt}) {
            assertEquals(View.GONE, normal.findViewById(id).getVisibility());
        }
        assertEquals("99.50元", text(normal, R.id.tv_price));
        assertEquals("88.00元", text(normal, R.id.tv_price0));

        // Every share is taken, so the product counts as sold out and ordering is hidden, not
        // removed from the layout.
        ProductDltActivity full = detail("P1014"); // every share sold: sold out
        assertEquals(View.INVISIBLE, full.findViewById(R.id.btn_order).getVisibility());
        assertEquals("报名进度：100%", text(full, R.id.tv_progress_pro_del));

        // An ended group says so on btn_leave and drops its countdown as well as ordering.
        ProductDltActivity ended = detail("P1015");
        assertEquals("拼单已结束", text(ended, R.id.btn_leave));
        assertEquals(View.INVISIBLE, ended.findViewById(R.id.btn_order).getVisibility());
        assertEquals(View.GONE, ended.findViewById(R.id.cv_countdownViewTest5).getVisibility());

        // A product without a VIP price shows its list price alone; P1004 costs 8000 元.
        restartServer(data -> data.getJSONArray("Products").getJSONObject(3).put("ProductPrice0", ""));
        ProductDltActivity noVip = detail("P1004");
        assertEquals("8000.00元", text(noVip, R.id.tv_price));
        // With no VIP price the second price view is gone, not shown empty.
        assertEquals(View.GONE, noVip.findViewById(R.id.tv_price0).getVisibility());
    }

    /** ProductFragment's sale and sort toggles with ProductAdapter's rows: member price, sold-out mark, group progress. */
    @Test
    public void productTabTogglesSaleAndSortAndRowsMarkSoldOutAndGroupProgress() throws Exception {
        loginAs(STAR);
        // The location is stored before the tab opens, since the list loads on opening.
        App.setLocation("北京市");
        MainActivity main = openTab(1);
        ListView list = productList(main);
        // A full first page holds 10 rows. Row 0 is the cheapest under the default ascending price
        // sort.
        waitUntil(() -> rows(list).getCount() == 10);
        View cheapest = row(list, 0);
        assertEquals("88.00元", text(cheapest, R.id.tv_vip_price));
        assertEquals(View.GONE, cheapest.findViewById(R.id.iv_sold_out_pro).getVisibility());
        assertEquals(View.GONE, cheapest.findViewById(R.id.layout_progress_pro).getVisibility());
        // A row bound for a visitor and bound again for the member shows the member price label.
        App.saveGuid("");
        View recycled = row(list, 0);
        assertEquals(View.GONE, recycled.findViewById(R.id.tv_vip_price_product_flag).getVisibility());
        loginAs(STAR);
        // The same view is passed back as convertView, so the adapter must set the member flag
        // visible again rather than leave it GONE.
        assertEquals(View.VISIBLE, rows(list).getView(0, recycled, list).findViewById(R.id.tv_vip_price_product_flag).getVisibility());

        // Sale filter off: the sold-out P1012 (18000 元) joins as the fifth cheapest.
        tap(fragmentView(main, 1).findViewById(R.id.layout_sale_pro));
        waitUntil(() -> "P1012".equals(item(list, 4).ProductNo));

        // Group buys, sale off: P1013 50%, P1014 full and marked, P1015 ended, P1017 none sold; all on one page.
        tap(fragmentView(main, 1).findViewById(R.id.product_member));
        waitUntil(() -> rows(list).getCount() == 4);
        assertEquals("报名进度：50%", text(row(list, 0), R.id.tv_progress_pro));
        // The shown row's bars are sized once it is laid out: 50% fills half the bar.
        settle();
        // Adapter position 0 is child (0 + header count − first visible position). With one header
        // and nothing scrolled that is child 1.
        View shown = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        View bar = shown.findViewById(R.id.progressbar), fill = shown.findViewById(R.id.progressbar_progress);
        // Both sizes must be positive, or the next check could pass as 0 == 0 before layout.
        assertTrue(bar.getWidth() > 0 && fill.getHeight() > 0);
        // Integer halving: a 301 px bar expects 150 px of fill.
        assertEquals(bar.getWidth() / 2, fill.getWidth());
        assertEquals("P1014", item(list, 1).ProductNo);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_sold_out_pro).getVisibility());
        assertEquals("报名进度：100%", text(row(list, 1), R.id.tv_progress_pro));
        assertEquals("报名进度：0%", text(row(list, 2), R.id.tv_progress_pro)); // P1017, 90000 元
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull(list).getMode());

        // Ascending order was P1013, P1014, P1017, P1015. Sorting down reverses it, putting P1015
        // first and P1013 last.
        tap(fragmentView(main, 1).findViewById(R.id.layout_sort_pro)); // price down
        waitUntil(() -> "P1015".equals(item(list, 0).ProductNo));
        assertEquals("P1013", item(list, 3).ProductNo);
    }

    /** ProductFragment paging: a failed next page keeps rows and pull-up, and is asked for again; pull-down starts again. */
    @Test
    public void productTabKeepsRowsWhenANextPageFailsAndPullDownStartsAgain() throws Exception {
        // No loginAs here, so the list is loaded for a visitor.
        App.setLocation("北京市");
        ListView list = productList(openTab(1));
        waitUntil(() -> rows(list).getCount() == 10);
        // A full page of 10 leaves pull-up on, because a next page may exist.
        assertEquals(PullToRefreshBase.Mode.BOTH, pull(list).getMode());

        // With the server stopped, the page-2 request fails.
        server.stop();
        // Cleared so the wait below ends on the failure's toast, not an older one.
        ShadowToast.reset();
        pullUp(list);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure keeps the 10 rows and leaves pull-up on.
        assertEquals(10, rows(list).getCount());
        assertEquals(PullToRefreshBase.Mode.BOTH, pull(list).getMode());
        // Restarted on the same port the app already uses.
        server = StubServer.start(port);

        // The next pull-up asks for page 2 again.
        pullUp(list);
        // Page 2 holds one row, so 11 shows that the failed page was not counted as loaded.
        waitUntil(() -> rows(list).getCount() == 11);

        // Pull down reloads page 1.
        pullDown(list);
        // Right after the drag the list shows it is refreshing. The wait below then ends once page
        // 1 has arrived.
        assertTrue(pull(list).isRefreshing());
        waitUntil(() -> !pull(list).isRefreshing());
        // Page 1 replaces the 11 rows instead of being appended to them.
        assertEquals(10, rows(list).getCount());
    }

    // ---- helpers ----

    /** A row as the adapter binds it for the list. */
    private static View row(ListView list, int position) {
        // A null convertView gives a fresh binding each call, independent of the views the
        // ListView has laid out.
        return rows(list).getView(position, null, list);
    }

    /** The order screen as the detail's order button opens it, with chkorder's prices and shares. */
    private static ImmediatelyorderActivity orderScreen(String productNo) throws Exception {
        ProductDltActivity detail = detail(productNo);
        tap(detail.findViewById(R.id.btn_order));
        // peek leaves the intent in place while waiting, so the get below still takes it.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // Built from the detail's own intent, so the order screen gets exactly the extras the app
        // sends.
        return Robolectric.buildActivity(ImmediatelyorderActivity.class, intent).setup().get();
    }

    /**
     * Fills the three contact fields the form checks first; the phone is a parameter so tests can
     * pick a valid one.
     */
    private static void fillIn(ImmediatelyorderActivity order, String phone) {
        ((EditText) order.findViewById(R.id.ed_contact_person)).setText("张三");
        ((EditText) order.findViewById(R.id.ed_telephone)).setText(phone);
        ((EditText) order.findViewById(R.id.ed_contact_address)).setText("北京市朝阳区建国路88号");
    }

    /** Another certified member orders shares of P1013 at the given per-share price. */
    private boolean otherBuyerTakes(int shares, String price) throws Exception {
        // Posts straight to the server as another member. The price must be the per-share price
        // for the shares sold so far, and success is read from the IsSuccess flag in the response
        // text.
        return post("/api/products/neworder", "13600136000", "product=P1013&phone=13600136000&contact=zhao&address=beijing"
                + "&price=" + price + "&memberprice=30000.00&cnt=" + shares).contains("\"IsSuccess\":true");
    }
}
