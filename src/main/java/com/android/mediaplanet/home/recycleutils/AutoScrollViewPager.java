/*
 * Moves the pager forward on a timer. One delayed message on a main-looper Handler calls
 * scrollOnce and then re-sends itself, so the loop lasts until stopAutoScroll removes the pending
 * message. isAutoScroll records that the loop is wanted, and isStopByTouch records that a touch
 * paused it. This lets dispatchTouchEvent restart only a loop it stopped itself.
 */
package com.android.mediaplanet.home.recycleutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播ViewPager: after startAutoScroll it moves to the next page every interval ms, back to
 * the first after the last. A touch pauses it until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final int SCROLL_WHAT = 0;

    /**
     * 轮播间隔, 默认1500ms
     */
    private long interval = 1500;
    private boolean isAutoScroll = false;
    private boolean isStopByTouch = false;

    /**
     * Bound to the main looper, so scrollOnce always runs on the UI thread, whichever thread
     * called startAutoScroll.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCROLL_WHAT) {
                scrollOnce();
                // Re-sending after each step keeps the loop going, and a new value from
                // setInterval takes effect from the next step.
                sendScrollMessage();
            }
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始自动轮播, 第一次翻页在 interval 之后
     */
    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage();
    }

    /**
     * 停止自动轮播
     */
    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    /**
     * 设置轮播间隔(ms)
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    private void sendScrollMessage() {
        // Removing first leaves at most one pending step, so calling startAutoScroll twice does
        // not double the speed.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or a single page there is nothing to move to, but the timer keeps
        // running and checks again next interval.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            // The jump back to page 0 is not animated, so the pager does not slide back across
            // every page. With 3 pages, 0→1 and 1→2 slide, then 2→0 jumps.
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only a running loop is paused, so lifting a finger from a pager that was never started
        // does not start it.
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            isStopByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
            isStopByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }
}
