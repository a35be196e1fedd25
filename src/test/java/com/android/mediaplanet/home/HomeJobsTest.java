/*
 * Drives the home tab, city picker, category tabs and search screens against the stub server and
 * checks what the user sees. Screens are built directly with Robolectric; when one starts another,
 * the test reads the started intent from the shadow activity and builds that screen itself. Server
 * data is changed mid-test with restartServer, and network replies are awaited with waitUntil.
 * later() moves the clock past the 500 ms tap guard before each tap. Helpers read a few private
 * fields by reflection: the result list's adapter, the pull list's mode and listener, and the
 * location client's geocoder.
 */
package com.android.mediaplanet.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.mediaplanet.R;
import com.android.mediaplanet.ServerTest;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.home.activity.CityActivity;
import com.android.mediaplanet.home.activity.ClassifyActivity;
import com.android.mediaplanet.home.activity.SearchActivity;
import com.android.mediaplanet.home.fragment.HomeFragment;
import com.android.mediaplanet.home.view.dialog.ExpandDialog;
import com.android.mediaplanet.home.view.webview.ViewPageWebViewActivity;
import com.android.mediaplanet.main.TabConstant;
import com.android.mediaplanet.main.activity.MainActivity;
import com.android.mediaplanet.map.BDLocateClient;
import com.android.mediaplanet.product.activity.SearchItemActivity;
import com.android.mediaplanet.product.adapter.ProductAdapter;
import com.android.mediaplanet.product.model.ProductListInfo;
import com.android.mediaplanet.view.dialog.XSpinner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab, cities, categories and search (issue 7, jobs J13-J20).
 */
public class HomeJobsTest extends ServerTest {

    /**
     * The Robolectric application, created fresh for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // ---- J13 ----
    @Test
    public void homeShowsServerBannersInAutoScrollingPagerWithDots() throws Exception {
        // The city is saved before the home screen opens, so its first requests already use it.
        App.setLocation("北京");
        final HomeFragment home = openHome();
        final ViewPager pager = home.getView().findViewById(R.id.scroll_view_pager);
        final LinearLayout dots = home.getView().findViewById(R.id.ll_pointer);
        // Four dots means the four banners from the default data have arrived.
        waitUntil(() -> pager.getAdapter() != null && dots.getChildCount() == 4);
        int first = pager.getCurrentItem();

        // 5 s later the pager moves on by one banner and the lit dot follows it
        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
        // The 5100 ms run above lets the 5 s scroll fire with 100 ms to spare.
        assertEquals(first + 1, pager.getCurrentItem());
        // The dot index wraps at 4: from item 0 the lit dot is 1, and (lit + 3) % 4 is the dot
        // before it without going negative, which is 3 when lit is 0.
        int lit = (first + 1) % 4;
        assertEquals(R.drawable.point_white, shadowOf(dots.getChildAt(lit).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.point_grey, shadowOf(dots.getChildAt((lit + 3) % 4).getBackground()).getCreatedFromResId());

        // a pull down brings two more banners: a dot for each, and the sixth one lights up
        restartServer(data -> {
            // Banners 0 and 1 are appended again, which makes six.
            JSONArray banners = data.getJSONArray("Banners");
            banners.add(banners.get(0));
            banners.add(banners.get(1));
        });
        // pullDown sends a finger drag to this view; the refresh it triggers reloads the banners
        // from the restarted server.
        pullDown(home.getView().findViewById(R.id.pull_refresh_scrollview));
        waitUntil(() -> dots.getChildCount() == 6);
        // false skips the page animation, so the dot can be checked at once.
        pager.setCurrentItem(5, false);
        assertEquals(R.drawable.point_white, shadowOf(dots.getChildAt(5).getBackground()).getCreatedFromResId());
    }

    /** The enlarged pictures' pager takes its height from the dimension, in pixels as given. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void expandDialogPagerIsAsTallAsItsDimension() {
        // One picture, starting at index 0, with a listener that does nothing.
        ExpandDialog dialog = new ExpandDialog(app, Collections.singletonList(server.baseUrl() + "/img/banner-1.png"), 0, position -> { });
        int height = dialog.findViewById(R.id.viewPager).getLayoutParams().height;
        // getDimension already converts to pixels for xhdpi, so the pager height is compared
        // without any scaling.
        assertEquals((int) app.getResources().getDimension(R.dimen.dp220), height);
        assertEquals(220, height); // 110 dp at density 2
    }

    // ---- J14 ----
    @Test
    public void homeListsNewsRefreshesAndOpensArticle() throws Exception {
        App.setLocation("北京");
        HomeFragment home = openHome();
        final RecyclerView list = home.getView().findViewById(R.id.rv_home);
        // Waits for the first fetch, which gives four rows from the default data.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // enabled news only, by DisplayOrder; all fit on the page, so load-more is off
        assertEquals(Collections.singletonList("多条线路灯箱更换为数字屏"), textsOf(row(list, 0)));
        // isShown is false when the hint or any of its ancestors is hidden.
        assertFalse(home.getView().findViewById(R.id.xscrollview_footer_hint).isShown());

        // pull down: the list is fetched again and shows a news item the server added meanwhile
        restartServer(data -> {
            // Enabling item 4 adds a fifth row after the refresh.
            JSONObject news = data.getJSONArray("IndustryNews").getJSONObject(4);
            news.put("IsEnabled", true);
        });
        pullDown(home.getView().findViewById(R.id.pull_refresh_scrollview));
        waitUntil(() -> list.getAdapter().getItemCount() == 5);

        // a tap on a row opens the article in the web view screen
        later();
        // The pause before this line keeps the tap from being dropped.
        row(list, 2).performClick();
        Intent article = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ViewPageWebViewActivity.class.getName(), article.getComponent().getClassName());
        // The started intent is used as it is, so its extras reach the web screen.
        Activity web = Robolectric.buildActivity(ViewPageWebViewActivity.class, article).setup().get();
        // The last loaded URL is the page the web view was asked to load. The text check on the
        // next line reads the screen's own TextViews, not the web page.
        assertEquals(server.baseUrl() + "/page/news-1",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.vp_webview)).getLastLoadedUrl());
        assertTrue(visibleTexts(web).contains("户外广告投放同比增长12%"));
    }

    @Test
    public void homeNewsLoadMoreAddsTheNextPage() throws Exception {
        // 101 news items: the first page holds 100 of them, load-more adds the last one
        restartServer(data -> {
            // The four enabled rows, item 4 and 96 copies make 101.
            JSONArray news = data.getJSONArray("IndustryNews");
            news.getJSONObject(4).put("IsEnabled", true);
            for (int i = 0; i < 96; i++) {
                JSONObject copy = (JSONObject) news.getJSONObject(0).clone();
                copy.put("DisplayOrder", 100 + i);
                news.add(copy);
            }
        });
        App.setLocation("北京");
        HomeFragment home = openHome();
        final RecyclerView list = home.getView().findViewById(R.id.rv_home);
        waitUntil(() -> list.getAdapter().getItemCount() == 100);
        // onLoadMore is called directly instead of through a pull-up gesture.
        home.onLoadMore();
        waitUntil(() -> list.getAdapter().getItemCount() == 101);
    }

    // ---- J15 ----
    @Test
    public void homeLocatesCurrentCityAndSavesIt() throws Exception {
        // no position yet: the placeholder stays and nothing is saved
        HomeFragment home = openHome();
        final TextView city = home.getView().findViewById(R.id.tv_city);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Without a granted permission and a known position, the city keeps the placeholder text
        // and App.getLocation stays empty.
        assertEquals(app.getString(R.string.home_location), city.getText().toString());
        assertEquals("", App.getLocation());

        // Permission is granted after the first fragment was built, so only the second fragment
        // below can locate.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(39.9);
        position.setLongitude(116.4);
        position.setTime(System.currentTimeMillis());
        // The shadow hands back the GPS provider's last known fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
        Address address = new Address(Locale.CHINA);
        // The geocoder reports 北京市; the home tab is expected to show and store 北京.
        address.setLocality("北京市");
        address.setAddressLine(0, "北京市东城区");
        // The geocoder is reached through private fields of the BDLocateClient singleton, so the
        // answer set on its shadow is what the app gets.
        Object client = ReflectionHelpers.getField(BDLocateClient.getInstance(), "mLocationClient");
        Geocoder geocoder = ReflectionHelpers.getField(client, "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));

        // A second home screen, built now that a position and an address are available.
        HomeFragment located = openHome();
        final TextView locatedCity = located.getView().findViewById(R.id.tv_city);
        waitUntil(() -> "北京".equals(locatedCity.getText().toString()));
        assertEquals("北京", App.getLocation());
    }

    // ---- J16 ----
    @Test
    public void pickedCityIsShownOnHomeAndUsedByQueries() throws Exception {
        App.setLocation("北京");
        HomeFragment home = openHome();
        later();
        home.getView().findViewById(R.id.tv_city).performClick();
        Intent cities = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), cities.getComponent().getClassName());
        final Activity cityScreen = Robolectric.buildActivity(CityActivity.class, cities).setup().get();
        // waitDrawn is used rather than waitUntil, because the city rows exist only once frames
        // have laid out the list.
        waitDrawn(() -> findText(cityScreen.getWindow().getDecorView(), "广州") != null);
        // The city is tapped as a list item when it sits in one, so the picker receives the same
        // call as a real tap.
        tapItemOrView(findText(cityScreen.getWindow().getDecorView(), "广州"));

        // Picking a city closes the picker at once, with no waiting.
        assertTrue(cityScreen.isFinishing());
        assertEquals("广州", App.getLocation());
        // The home fragment built before the pick already shows the new city.
        assertEquals("广州", ((TextView) home.getView().findViewById(R.id.tv_city)).getText().toString());
        // the product queries now ask for Guangzhou: LED大屏 (adtype 1) there is one product
        SearchItemActivity results = openResults(new Intent(app, SearchItemActivity.class).putExtra("adtype", 1));
        // Only adtype 1 is passed; the city comes from the saved location.
        assertEquals(Collections.singletonList("广州塔LED大屏"), names(results));
    }

    // ---- J17 ----
    @Test
    public void categoryTabsDropDownSubTypesThatOpenTheirProducts() throws Exception {
        App.setLocation("北京");
        HomeFragment home = openHome();
        later();
        home.getView().findViewById(R.id.iv_cate).performClick();
        Intent classify = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ClassifyActivity.class.getName(), classify.getComponent().getClassName());
        final ClassifyActivity screen = Robolectric.buildActivity(ClassifyActivity.class, classify).setup().get();
        // The category screen opens a drop-down by itself; the test waits for that popup to show.
        waitUntil(() -> latestPopup() instanceof XSpinner && latestPopup().isShowing());
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(Arrays.asList("LED大屏", "公交站牌", "高炮广告牌"), spinnerItems(latestPopup()));

        // the third tab 交通广告 drops down its own sub-types
        ((SmartTabLayout) screen.findViewById(R.id.viewpagertab)).getTabAt(2).performClick();
        // latestPopup now returns the drop-down opened by the third tab.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("地铁灯箱", "机场广告", "高铁广告"), spinnerItems(latestPopup()));
        // The click goes to a row view freshly bound by the adapter, not to the row on screen; the
        // listener bound to it is what opens the products.
        spinnerRow(latestPopup(), 0).performClick();

        Intent products = shadowOf(screen).getNextStartedActivity();
        // The picked sub-type arrives as adtype 6.
        assertEquals(6, products.getIntExtra("adtype", -1));
        // The names are sorted because their order is not part of what is checked.
        assertEquals(Arrays.asList("地铁10号线梯牌", "地铁1号线灯箱"), sorted(names(openResults(products))));
    }

    // ---- J18 ----
    @Test
    public void searchByKeywordHistoryAndHotWordOpensMatchingProducts() throws Exception {
        App.setLocation("北京");
        SearchActivity search = openSearch();
        final GridView hot = search.findViewById(R.id.gv_search_hot);
        waitUntil(() -> hot.getAdapter().getCount() == 6);

        // blank text is ignored
        EditText box = search.findViewById(R.id.et_search);
        // Text made only of spaces counts as blank.
        box.setText("   ");
        // onEditorAction with IME_ACTION_SEARCH plays the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());

        box.setText("传媒");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent byKeyword = shadowOf(search).getNextStartedActivity();
        // A search closes the search screen as it opens the results.
        assertTrue(search.isFinishing());
        assertEquals("传媒", byKeyword.getStringExtra("search"));
        assertEquals(7, names(openResults(byKeyword)).size());

        // the keyword is now in the history; a tap on it searches again
        SearchActivity again = openSearch();
        // A new search screen reads the history saved by the previous one.
        GridView history = again.findViewById(R.id.gv_search);
        assertEquals("传媒", history.getAdapter().getItem(0));
        // performItemClick with a null view and id 0 reaches the grid's item listener the same way
        // a tap on row 0 does.
        history.performItemClick(null, 0, 0);
        assertEquals("传媒", shadowOf(again).getNextStartedActivity().getStringExtra("search"));

        // a hot word
        final SearchActivity third = openSearch();
        final GridView hot3 = third.findViewById(R.id.gv_search_hot);
        waitUntil(() -> hot3.getAdapter().getCount() == 6);
        hot3.performItemClick(null, 0, 0);
        Intent byHotWord = shadowOf(third).getNextStartedActivity();
        assertEquals("LED大屏", byHotWord.getStringExtra("search"));
        assertEquals(Collections.singletonList("国贸CBD LED大屏 15秒/天"), names(openResults(byHotWord)));

        // nothing found
        Robolectric.buildActivity(SearchItemActivity.class,
                new Intent(app, SearchItemActivity.class).putExtra("search", "没有这个词")).setup();
        // openResults would time out waiting for a row, so this screen is built directly and only
        // the toast is awaited.
        waitUntil(() -> "未查询到相关的产品".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- J19 ----
    @Test
    public void clearHistoryEmptiesTheRecentSearches() throws Exception {
        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("LED大屏");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The new screen shows the one saved keyword and the clear button.
        SearchActivity again = openSearch();
        GridView history = again.findViewById(R.id.gv_search);
        View clear = again.findViewById(R.id.btn_clear_history);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.GONE, clear.getVisibility());

        // A third screen confirms that the cleared history was saved, not only removed from the
        // list.
        SearchActivity third = openSearch();
        assertEquals(0, ((GridView) third.findViewById(R.id.gv_search)).getAdapter().getCount());
        assertEquals(View.GONE, third.findViewById(R.id.label_search_recent).getVisibility());
    }

    // ---- J20 ----
    @Test
    public void resultListFiltersSortsTogglesSaleAndPages() throws Exception {
        // five more 星光传媒 screens in Beijing, so "传媒" finds 12 products: more than one page
        Consumer<JSONObject> fiveMore = data -> {
            JSONArray products = data.getJSONArray("Products");
            for (int i = 1; i <= 5; i++) {
                JSONObject copy = (JSONObject) products.getJSONObject(0).clone();
                // The copies get ProductNo P1901 to P1905 and prices 1000 to 5000, one per copy.
                copy.put("ProductNo", "P190" + i);
                copy.put("ProductName", "星光屏" + i);
                copy.put("ProductPrice", String.valueOf(1000 * i));
                products.add(copy);
            }
        };
        restartServer(fiveMore);
        App.setLocation("北京");
        final SearchItemActivity results = openResults(new Intent(app, SearchItemActivity.class).putExtra("search", "传媒"));
        // A page holds ten rows.
        assertEquals(10, names(results).size());
        assertEquals("西单大悦城LED 5秒/次", names(results).get(0));   // cheapest first

        // pull up (offered while rows are missing): page 2 is added
        final PullToRefreshListView list = results.findViewById(R.id.pull_refresh_list);
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
        // a pull up that fails keeps the rows, and the next one asks for page 2 again
        server.stop();
        // With the server down the pull up fails; the earlier toast is cleared so the wait below
        // sees only the new one.
        ShadowToast.reset();
        // pull calls the refresh listener directly, as if a pull from the end had been released.
        pull(results, PullToRefreshBase.Mode.PULL_FROM_END);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(10, names(results).size());
        // Same data as before, so page 2 holds the last two products: 10 + 2 = 12.
        restartServer(fiveMore);
        pull(results, PullToRefreshBase.Mode.PULL_FROM_END);
        waitUntil(() -> names(results).size() == 12);
        // With all twelve shown, only pull down is left.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        // pull down: page 1 again
        pull(results, PullToRefreshBase.Mode.PULL_FROM_START);
        // Pull down reloads page 1 and drops page 2, which brings the list back to ten.
        waitUntil(() -> names(results).size() == 10);

        // price sort toggles to descending
        later();
        results.findViewById(R.id.layout_sort_pro).performClick();
        // The wait ends when the dearest product heads the list.
        waitUntil(() -> "国贸CBD LED大屏 15秒/天".equals(names(results).get(0)));

        // 会员: group buys only; P1014's shares are all sold, so it shows once sale is toggled off
        later();
        results.findViewById(R.id.product_member).performClick();
        waitUntil(() -> Collections.singletonList("三里屯LED大屏拼单").equals(names(results)));
        later();
        results.findViewById(R.id.layout_sale_pro).performClick();
        // Two rows: the group buy plus P1014.
        waitUntil(() -> names(results).size() == 2);

        // 普通 again
        later();
        results.findViewById(R.id.product_normal).performClick();
        // Back on normal products, the ten-row page keeps the descending sort chosen earlier.
        waitUntil(() -> names(results).size() == 10 && "国贸CBD LED大屏 15秒/天".equals(names(results).get(0)));
    }

    // ---------------------------------------------------------------- helpers

    /** Starts MainActivity as GuidePageActivity does and returns the home tab's fragment. */
    private HomeFragment openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // setup runs the full start-up, then the main looper is drained so the tab fragments get
        // added.
        ShadowLooper.idleMainLooper();
        // The home tab's fragment is found by its tag, the first tab title.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(TabConstant.TAB_TEXT[0]);
    }

    /** As waitUntil, letting frames pass too, so new rows get laid out. */
    private static void waitDrawn(Callable<Boolean> condition) throws Exception {
        // At most 300 rounds of a 16 ms frame step plus a 20 ms sleep, then one final check that
        // fails the test if the condition is still false.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** The user's next tap comes a moment later than the last (taps closer than 500 ms are dropped). */
    private static void later() {
        // 600 ms of shadow time is past the 500 ms window; posted work that falls due in it runs
        // too.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    private SearchActivity openSearch() {
        HomeFragment home = openHome();
        later();
        // The search icon on home starts the search screen; the test builds that screen from the
        // started intent.
        home.getView().findViewById(R.id.iv_search).performClick();
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private SearchItemActivity openResults(Intent intent) throws Exception {
        final SearchItemActivity results = Robolectric.buildActivity(SearchItemActivity.class, intent).setup().get();
        // Returns once at least one product is listed, so a search that finds nothing times out
        // here.
        waitUntil(() -> names(results).size() > 0);
        return results;
    }

    /** Product names the result list shows, in order. */
    private static List<String> names(SearchItemActivity results) {
        // The screen's private adapter field is read, so the names come from its data whether or
        // not the rows were drawn.
        ProductAdapter adapter = ReflectionHelpers.getField(results, "adapter");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((ProductListInfo) adapter.getItem(i)).ProductName);
        }
        return names;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(list);
        return list;
    }

    /** Ends a pull on the result list as the library does when the finger is lifted. */
    private static void pull(SearchItemActivity results, PullToRefreshBase.Mode mode) {
        PullToRefreshListView view = results.findViewById(R.id.pull_refresh_list);
        // The private mode field is set first, so the current mode reads as the pulled end when
        // the listener runs.
        ReflectionHelpers.setField(PullToRefreshBase.class, view, "mCurrentMode", mode);
        PullToRefreshBase.OnRefreshListener<ListView> listener =
                ReflectionHelpers.getField(view, "mOnRefreshListener");
        listener.onRefresh(view);
    }

    /** A finger pulled down from the top of a view and lifted. */
    private static void pullDown(View view) {
        // All events share one timestamp, and x stays at 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // DOWN at y 50, then nine moves from 100 to 900, then UP at 900: an 850-pixel drag
        // downwards.
        for (int y = 100; y <= 900; y += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    private static View row(RecyclerView list, int position) {
        // Measures 1000 wide with up to 5000 of height and lays out, so the layout manager creates
        // views for the rows that fit; a row beyond that gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<String>();
        // Unlike visibleTexts, this reads hidden views too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A tap on a shown view: an item click when it sits in a list or grid. */
    private static void tapItemOrView(View view) {
        View child = view;
        // Climbs from the view to the row's root, which is the direct child of the first
        // AdapterView above it.
        while (child.getParent() instanceof View) {
            View parent = (View) child.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                // The position comes from that child, so a tap on a text deep inside a row selects
                // the whole row.
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
            child = parent;
        }
        // Outside any list, a plain click is used.
        view.performClick();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView spinnerList(PopupWindow popup) {
        return popup.getContentView().findViewById(R.id.lv_spinner);
    }

    private static List<String> spinnerItems(PopupWindow popup) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < spinnerList(popup).getAdapter().getCount(); i++) {
            items.add(((TextView) spinnerRow(popup, i)).getText().toString());
        }
        return items;
    }

    /** The text of a drop-down row, as its list binds it. */
    private static View spinnerRow(PopupWindow popup, int position) {
        ListView list = spinnerList(popup);
        // getView with a null convertView binds a new row view for that position, outside the
        // list's own layout.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.tv_content);
    }
}
