/*
 * Helpers for the product tests to open MainActivity's product tab and ProductDltActivity, find
 * the fragment's pull-to-refresh list and read its rows, and fake the finger drags that page the
 * list. List helpers take the inner ListView and climb to its PullToRefreshListView through
 * parents. Row helpers unwrap the header adapter, so positions count data rows only. Screen
 * helpers settle or wait before returning, so callers assert on a laid-out screen that has its
 * server data.
 */
package com.android.mediaplanet.product;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.main.TabConstant;
import com.android.mediaplanet.main.activity.MainActivity;
import com.android.mediaplanet.product.activity.ProductDltActivity;
import com.android.mediaplanet.product.model.ProductListInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.android.mediaplanet.ServerTest.settle;
import static com.android.mediaplanet.ServerTest.waitUntil;

/** How the product tests reach the product screens and drive their lists. */
final class ProductScreens {

    private ProductScreens() {
    }

    /** The main tabs on the given tab. */
    static MainActivity openTab(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Robolectric's ShadowTabHost keeps the tabs without indicator views to tap, so the tab is
        // selected as the TabWidget's tap does.
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // Lets the selected tab's fragment be attached and laid out before callers look it up.
        settle();
        return main;
    }

    static View fragmentView(MainActivity main, int index) {
        // Fragments are found by the tab's text as tag; these tests use index 1 for the product
        // tab.
        return main.getSupportFragmentManager().findFragmentByTag(TabConstant.TAB_TEXT[index]).getView();
    }

    static ListView productList(MainActivity main) {
        return ((PullToRefreshListView) fragmentView(main, 1).findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    static PullToRefreshListView pull(ListView list) {
        // The ListView sits two levels below the PullToRefreshListView, so two getParent calls
        // reach it.
        return (PullToRefreshListView) list.getParent().getParent();
    }

    static Adapter rows(ListView list) {
        Adapter adapter = list.getAdapter();
        // Header or footer views make the ListView wrap its adapter in a HeaderViewListAdapter.
        // Unwrapping gives the data adapter, so position 0 is the first product.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static ProductListInfo item(ListView list, int position) {
        return (ProductListInfo) rows(list).getItem(position);
    }

    /** Scrolls to the last row and drags the list up past its footer, as a finger would. */
    static void pullUp(ListView list) {
        // Scrolls 200 px at a time until the last entry of the wrapped adapter, footers included,
        // is visible. The cap of 50 steps ends the loop if that never happens.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
            list.scrollListBy(200);
        }
        settle();
        View ptr = pull(list);
        int y = ptr.getHeight() - 20;
        // Down 20 px above the bottom, up by 20 and 30 px, then far up to 10 px from the top and
        // lifted there: a long upward drag.
        drag(ptr, y, y - 20, y - 30, 10);
    }

    /** Scrolls to the top and drags the list down past its header. */
    static void pullDown(ListView list) {
        list.setSelection(0);
        settle();
        View ptr = pull(list);
        // The mirror of pullUp: down near the top and dragged to 10 px above the bottom.
        drag(ptr, 20, 40, 50, ptr.getHeight() - 10);
    }

    /** A finger down at the first height, moving through the others, lifted at the last. */
    private static void drag(View view, int... ys) {
        int x = view.getWidth() / 2;
        long start = SystemClock.uptimeMillis();
        // Runs ys.length + 1 times. Four heights give DOWN at ys[0], MOVE at ys[1], ys[2] and
        // ys[3], and UP again at ys[3], each event 10 ms after the last.
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int y = ys[Math.min(i, ys.length - 1)];
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, action, x, y, 0));
        }
    }

    /** The detail screen once the server's detail has arrived (its address shows). */
    static ProductDltActivity detail(String productNo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDltActivity.class);
        intent.putExtra("product", productNo);
        final ProductDltActivity screen = Robolectric.buildActivity(ProductDltActivity.class, intent).setup().get();
        // The address text fills only when the detail answer is applied, so a non-empty tv_text
        // means the data has arrived.
        waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_text)).length() > 0);
        return screen;
    }
}
