/*
 * Robolectric tests drive the product tab, product detail, the order screen, the order agreement
 * and the advertisers tab against the inherited server's data. ProductScreens helpers open tabs
 * and reach lists, rows and items. Each test starts as a visitor in 北京市, and loginAs switches to a
 * member. Asynchronous loads are awaited with waitUntil before rows, texts, toasts, dialogs and
 * started intents are checked. Server state is cross-checked by posting straight to /api
 * endpoints. Screens an intent would open are built by hand from that intent with
 * Robolectric.buildActivity.
 */
package com.android.mediaplanet.product;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.ServerTest;
import com.android.mediaplanet.advertiser.activity.DetailActivity;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.login.activity.LoginActivity;
import com.android.mediaplanet.main.activity.MainActivity;
import com.android.mediaplanet.me.activity.ApplyApproveActivity;
import com.android.mediaplanet.product.activity.ImmediatelyorderActivity;
import com.android.mediaplanet.product.activity.OrderAgreement;
import com.android.mediaplanet.product.activity.ProductBaiduMap;
import com.android.mediaplanet.product.activity.ProductDltActivity;
import com.android.mediaplanet.product.activity.SearchItemActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.android.mediaplanet.product.ProductScreens.openTab;
import static com.android.mediaplanet.product.ProductScreens.fragmentView;
import static com.android.mediaplanet.product.ProductScreens.productList;
import static com.android.mediaplanet.product.ProductScreens.rows;
import static com.android.mediaplanet.product.ProductScreens.item;
import static com.android.mediaplanet.product.ProductScreens.pull;
import static com.android.mediaplanet.product.ProductScreens.pullUp;
import static com.android.mediaplanet.product.ProductScreens.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J21-J29: the product tab, product detail, ordering and the advertisers tab. */
public class ProductJobsTest extends ServerTest {

    @Before
    public void visitorCityAndClicks() {
        // Clears the stored guid so each test begins as a visitor, as the login prompts in j22 and
        // j24 show.
        App.saveGuid("");
        // The lists are filtered by this city, so every expected row is one of 北京's products.
        App.setLocation("北京市");
    }

    @Test
    public void j21_productTabListsTheCitysProductsPagesAndOpensDetail() throws Exception {
        MainActivity main = openTab(1);
        final ListView list = productList(main);
        // The first page holds 10 of the 11 products, so one pull-up should add exactly one row.
        waitUntil(() -> rows(list).getCount() == 10);
        // Normal, on-sale products of 北京 by rising price: P1010 (99.5 元) first; 11 in all.
        assertEquals("P1010", item(list, 0).ProductNo);
        assertTrue(visibleTexts(main).contains("西单大悦城LED 5秒/次"));
        assertTrue(visibleTexts(main).contains("99.50元"));

        // Pull up: the next page is appended.
        pullUp(list);
        waitUntil(() -> rows(list).getCount() == 11);
        assertEquals("P1008", item(list, 10).ProductNo);
        serialize(item(list, 10)); // a row's item can travel as an extra
        // Narrowing the mode to PULL_FROM_START turns off pull-up once the last page is in.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull(list).getMode()); // the last page

        // "会员": the group buys still open.
        tap(fragmentView(main, 1).findViewById(R.id.product_member));
        waitUntil(() -> rows(list).getCount() == 2);
        assertEquals("P1013", item(list, 0).ProductNo);
        assertEquals("P1017", item(list, 1).ProductNo);

        // The position passed to performItemClick counts list headers, so the header count
        // addresses the first data row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDltActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1013", detail.getStringExtra("product"));
    }

    @Test
    public void j22_collectAndUncollectFromAListRow() throws Exception {
        MainActivity main = openTab(1);
        final ListView list = productList(main);
        waitUntil(() -> rows(list).getCount() == 10);
        // Lets rows lay out so that findViewById returns the first row's collect icon, which
        // belongs to P1010.
        settle();
        tap(list.findViewById(R.id.iv_colection_list));
        // A visitor gets a toast and no request is made.
        assertEquals("您还未登录哦，请先登录后再试！", ShadowToast.getTextOfLatestToast());

        loginAs("13800138000");
        tap(list.findViewById(R.id.iv_colection_list));
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful collect also sets the row's item flag, not just the icon.
        assertTrue(item(list, 0).IsCol);
        // The server's collection list for this member confirms the change.
        assertTrue(post("/api/pcenter/querycols", "13800138000", "pageindex=1&pagesize=10").contains("P1010"));

        // A third tap uncollects; the list row's toast text differs from the detail screen's
        // "取消收藏成功".
        tap(list.findViewById(R.id.iv_colection_list));
        waitUntil(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(post("/api/pcenter/querycols", "13800138000", "pageindex=1&pagesize=10").contains("P1010"));
    }

    @Test
    public void j23_detailShowsPricesMembersAndDescription_visitorPriceTapOpensLogin() throws Exception {
        loginAs("13800138000");
        final ProductDltActivity group = detail("P1013");
        // One price text signals that the detail has loaded; the other price, address, members and
        // description are then checked together.
        waitUntil(() -> visibleTexts(group).contains("3.00万元"));
        List<String> texts = visibleTexts(group);
        assertTrue(texts.toString(), texts.contains("5.00万元"));
        assertTrue(texts.contains("北京市朝阳区三里屯路19号太古里南区"));
        assertTrue(texts.contains("星河传媒"));
        assertTrue(texts.contains("蓝海广告"));
        // Matched against the joined texts because the cycle appears inside a longer labelled
        // text.
        assertTrue(texts.toString(), texts.toString().contains("投放周期：一个月"));
        assertTrue(texts.toString().contains("50%"));
        // For this member the box shows P1013 as already collected.
        assertTrue(((CheckBox) group.findViewById(R.id.iv_collection)).isChecked());
        serialize(ReflectionHelpers.getField(group, "product")); // with its members, as an extra could carry it

        // D-1: a visitor sees only the list price; tapping it asks to log in.
        App.saveGuid("");
        final ProductDltActivity visitor = detail("P1001");
        waitUntil(() -> visibleTexts(visitor).contains("12.00万元"));
        // A visitor's screen hides the second price view and keeps only the list price.
        assertFalse(visitor.findViewById(R.id.tv_price0).isShown());
        tap(visitor.findViewById(R.id.tv_price));
        Intent login = shadowOf(visitor).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(902, login.getIntExtra("last", 0));
    }

    @Test
    public void j24_collectAndUncollectFromDetail() throws Exception {
        final ProductDltActivity visitor = detail("P1001");
        waitUntil(() -> visibleTexts(visitor).contains("12.00万元"));
        CheckBox visitorBox = (CheckBox) visitor.findViewById(R.id.iv_collection);
        // A visitor's tap is refused with a toast, and the box reverts to unchecked.
        tap(visitorBox);
        assertEquals("您还未登录哦，请先登录后再试！", ShadowToast.getTextOfLatestToast());
        assertFalse(visitorBox.isChecked());

        loginAs("13800138000");
        final ProductDltActivity screen = detail("P1001");
        final CheckBox box = (CheckBox) screen.findViewById(R.id.iv_collection);
        // For this member P1001 starts collected, so the first tap uncollects and the second
        // collects again.
        waitUntil(box::isChecked);
        tap(box);
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(box.isChecked());
        // After each toggle, the member's collection list on the server is checked to match the
        // box.
        assertFalse(post("/api/pcenter/querycols", "13800138000", "pageindex=1&pagesize=10").contains("P1001"));
        tap(box);
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(box.isChecked());
        assertTrue(post("/api/pcenter/querycols", "13800138000", "pageindex=1&pagesize=10").contains("P1001"));
    }

    /**
     * Robolectric has no geocoding provider: the platform's synchronous getFromLocationName waits
     * 15 s for one and fails. ShadowGeocoder (4.18.1) feeds only the listener form
     * getFromLocationName(String, int, GeocodeListener) of one Geocoder instance, which BaiduUtil
     * never uses, so this shadow stands in for the provider the synchronous call asks.
     */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Applies only from API 33, where this listener overload with a bounding box exists. The
         * shadow answers synchronously, with one address for the exact name and nothing otherwise.
         */
        @Implementation(minSdk = 33)
        protected void getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
                double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude,
                Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            if ("北京市朝阳区建国门外大街1号国贸商城外立面".equals(name)) {
                Address address = new Address(Locale.CHINA);
                address.setLatitude(39.9087);
                address.setLongitude(116.4605);
                found.add(address);
            }
            // The listener is always called, even with an empty list, so a caller waiting on it
            // never hangs.
            listener.onGeocode(found);
        }
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void j25_mapShowsTheProductsPlace() throws Exception {
        final ProductDltActivity screen = detail("P1001");
        waitUntil(() -> visibleTexts(screen).contains("北京市朝阳区建国门外大街1号国贸商城外立面"));
        // Tapping the address text opens the map screen, which is built from that intent below.
        tap(screen.findViewById(R.id.tv_text));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductBaiduMap.class.getName(), intent.getComponent().getClassName());
        final ProductBaiduMap map = Robolectric.buildActivity(ProductBaiduMap.class, intent).setup().get();
        // The map view is read as a TextView, and the test waits for the coordinates it shows.
        final TextView mapView = (TextView) map.findViewById(R.id.bmapView);
        // Six decimals are expected: 39.9087 shows as "39.908700".
        waitUntil(() -> mapView.getText().toString().contains("39.908700, 116.460500"));
    }

    @Test
    public void j26_orderChecksCertificationInputAndPriceChange() throws Exception {
        // A visitor is asked to log in.
        final ProductDltActivity visitor = detail("P1013");
        // The order button appears only once the detail has loaded.
        waitUntil(() -> visitor.findViewById(R.id.btn_order).isShown());
        tap(visitor.findViewById(R.id.btn_order));
        // The visitor's dialog is shown at once, without a server call, so no wait is needed.
        assertTrue(dialogTexts().contains("您还未登录，请先登录!"));
        tap(dialogButton("去登录"));
        assertEquals(LoginActivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());

        // A member who is not certified is sent to certification.
        loginAs("13900139000");
        final ProductDltActivity plain = detail("P1013");
        waitUntil(() -> plain.findViewById(R.id.btn_order).isShown());
        tap(plain.findViewById(R.id.btn_order));
        // This dialog comes after the certification check answers, so the test waits for it.
        waitUntil(() -> dialogTexts().contains("普通用户无法下单，请先升级为认证用户"));
        tap(dialogButton("去认证"));
        assertEquals(ApplyApproveActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());

        // A certified member reaches the order screen with chkorder's prices: 30000 over 6 shares.
        loginAs("13800138000");
        final ProductDltActivity detail = detail("P1013");
        waitUntil(() -> detail.findViewById(R.id.btn_order).isShown());
        tap(detail.findViewById(R.id.btn_order));
        // Waits for the started intent before taking it, since the order screen opens only after a
        // server answer.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImmediatelyorderActivity.class.getName(), intent.getComponent().getClassName());
        final ImmediatelyorderActivity order = Robolectric.buildActivity(ImmediatelyorderActivity.class, intent).setup().get();
        // The order price is 30000 / 6 = 5000.00.
        assertTrue(visibleTexts(order).contains("订单价：5000.00元"));

        tap(order.findViewById(R.id.btn_new_order));
        // With every field empty, the contact name is checked first.
        assertEquals("亲,请输入联系人名称", ShadowToast.getTextOfLatestToast());

        ((EditText) order.findViewById(R.id.ed_contact_person)).setText("张三");
        ((EditText) order.findViewById(R.id.ed_telephone)).setText("13800138000");
        ((EditText) order.findViewById(R.id.ed_contact_address)).setText("北京市朝阳区建国路88号");
        // The agreement is ticked so the next submit gets past the local checks to the server.
        tap(order.findViewById(R.id.img_order_agreement));
        // Another buyer takes a share meanwhile, so the per-share price falls to 30000 / 7.
        assertTrue(post("/api/products/neworder", "13600136000", "product=P1013&phone=13600136000&contact="
                + URLEncoder.encode("赵强", "UTF-8") + "&address=" + URLEncoder.encode("北京", "UTF-8")
                + "&price=5000.00&memberprice=30000.00&cnt=1").contains("\"IsSuccess\":true"));
        tap(order.findViewById(R.id.btn_new_order));
        waitUntil(() -> dialogTexts().contains("当前价格已变更，请确认后再次提交！"));
        // After the price-change answer the screen shows the new price: 30000 / 7 = 4285.714…,
        // shown as 4285.71.
        assertTrue(visibleTexts(order).contains("订单价：4285.71元"));
        tap(dialogButton("确定"));

        // The second submit at the updated price succeeds and closes the screen.
        tap(order.findViewById(R.id.btn_new_order));
        waitUntil(() -> "下单成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(order.isFinishing());
        // The member's order list on the server holds the order at the new price.
        assertTrue(post("/api/products/qorder", "13800138000", "pageindex=1&pagesize=5").contains("4285.71"));
    }

    /**
     * Throws NotSerializableException if anything reachable from the value is not Serializable;
     * the bytes are thrown away.
     */
    private static void serialize(Object value) throws Exception {
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(value);
    }

    @Test
    public void j27_orderAgreementShowsTheServersText() throws Exception {
        final OrderAgreement screen = Robolectric.buildActivity(OrderAgreement.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderAgreement.class)).setup().get();
        final TextView text = (TextView) screen.findViewById(R.id.tv_user_agreement);
        // Waits for the server's text to replace whatever the view shows at first.
        waitUntil(() -> text.getText().toString().startsWith("媒体星球下单协议"));
        assertTrue(text.getText().toString().contains("仅认证会员可下单"));
    }

    /** Real text measuring on a narrow screen, so the longest description (A01) is cut off. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w240dp")
    public void j28_advertisersTabShowsLogosAndDetails() throws Exception {
        MainActivity main = openTab(3);
        final View tab = fragmentView(main, 3);
        final GridView grid = (GridView) tab.findViewById(R.id.gv_adlist);
        // Six advertisers; the first one's name is shown before any click.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        final TextView name = (TextView) tab.findViewById(R.id.tv_logo_name);
        assertEquals("星光传媒", name.getText().toString());

        // A grid click swaps the shown advertiser; clicking back to position 0 restores the first.
        grid.performItemClick(null, 2, 0);
        assertEquals("地铁传媒集团", name.getText().toString());
        grid.performItemClick(null, 0, 0);
        assertEquals("星光传媒", name.getText().toString());
        TextView desc = (TextView) tab.findViewById(R.id.tv_company_introduction);
        settle();
        // The description is cut at 3 lines, so "更多" opens the whole of it.
        View more = tab.findViewById(R.id.btn_more);
        // The button is visible only when the description was actually cut.
        assertEquals(View.VISIBLE, more.getVisibility());
        tap(more);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // getText returns the full description even when the view is cut, so the detail screen
        // must show all of it.
        assertTrue(visibleTexts(detail).contains(desc.getText().toString()));
    }

    @Test
    public void j29_advertisersProductsOpenFromTheLargeLogo() throws Exception {
        MainActivity main = openTab(3);
        final View tab = fragmentView(main, 3);
        final GridView grid = (GridView) tab.findViewById(R.id.gv_adlist);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        // The large logo opens the search screen for the shown advertiser, whose number is passed
        // as "adproduct".
        tap(tab.findViewById(R.id.img_logo_large));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchItemActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("A01", intent.getStringExtra("adproduct"));

        // 星光传媒's normal products on sale in 北京: P1010 and P1001 by price.
        final SearchItemActivity products = Robolectric.buildActivity(SearchItemActivity.class, intent).setup().get();
        // The rows live in the inner list of the pull-to-refresh wrapper.
        final ListView list = ((PullToRefreshListView) products.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> rows(list).getCount() == 2);
        // Rows come sorted by rising price, so P1010 comes before P1001.
        assertEquals("P1010", item(list, 0).ProductNo);
        assertEquals("P1001", item(list, 1).ProductNo);
        assertTrue(visibleTexts(products).contains("国贸CBD LED大屏 15秒/天"));
    }
}
