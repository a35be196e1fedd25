/*
 * Stacks a header, the caller's content and a footer in one vertical LinearLayout, which is the
 * ScrollView's only child. Touch events go first through onInterceptTouchEvent, which claims a
 * downward pull at the top, and then through onTouchEvent, which turns finger movement into header
 * height or footer bottom padding and, on release, decides whether to start a refresh or a load.
 * The flags mPullRefreshing and mPullLoading keep each job from starting twice until stopRefresh
 * or stopLoadMore clears them. mLastY carries the finger position from one move to the next.
 */
package com.android.mediaplanet.view.costum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.mediaplanet.R;

/**
 * 下拉刷新/上拉加载更多的ScrollView. The content is handed in with setView and sits between a
 * header and a footer. Pulling down at the top opens the header and, released past its height,
 * calls onRefresh; pulling up at the bottom (or tapping the footer) calls onLoadMore. The caller
 * ends them with stopRefresh / stopLoadMore.
 */
public class XScrollView extends ScrollView {

    /**
     * The header and footer move by the finger's distance divided by this, so they feel heavier.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Holds only the view given to setView, placed between the header and the footer.
     */
    private LinearLayout mContentLayout;

    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private View mHeaderProgress;
    /**
     * Height the header must be pulled open to trigger a refresh: its content's own height.
     */
    private int mHeaderContentHeight;

    private View mFooterView;
    private TextView mFooterHint;
    private View mFooterProgress;
    /**
     * Extra bottom padding of the footer during a pull up, in pixels; it is zero when no pull is
     * in progress.
     */
    private int mFooterPull;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = true;
    private boolean mPullLoading = false;

    /**
     * -1 means no gesture is being tracked; onTouchEvent resets it to -1 on release or cancel.
     */
    private float mLastY = -1;
    /**
     * Raw y of the last ACTION_DOWN, used only to tell when a pull has gone past the touch slop.
     */
    private float mDownY = -1;
    private int mTouchSlop;

    private IXScrollViewListener mListener;

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = (LinearLayout) inflater.inflate(R.layout.xscrollview_header, layout, false);
        mHeaderContent = mHeaderView.findViewById(R.id.xscrollview_header_content);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xscrollview_header_hint);
        mHeaderProgress = mHeaderView.findViewById(R.id.xscrollview_header_progress);
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mFooterView = inflater.inflate(R.layout.xscrollview_footer, layout, false);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xscrollview_footer_hint);
        mFooterProgress = mFooterView.findViewById(R.id.xscrollview_footer_progress);

        // The header starts 0 pixels tall, so it is hidden; a pull changes this height rather than
        // scrolling.
        layout.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        layout.addView(mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(mFooterView);
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The header content is measured unspecified so its natural height is known before any
        // layout pass. If that height comes out 0, a released pull never starts a refresh.
        mHeaderContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderContentHeight = mHeaderContent.getMeasuredHeight();

        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the footer starts loading without any pull, subject to the same guards
                // as a pull.
                startLoadMore();
            }
        });
    }

    /**
     * 设置内容
     */
    public void setView(View content) {
        // Any earlier content is removed, so only one view is ever shown.
        mContentLayout.removeAllViews();
        mContentLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置下拉刷新功能
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses a header that may be open; a refresh that is already running keeps its
            // flag.
            setHeaderHeight(0);
        }
    }

    /**
     * 设置加载更多功能; when off the footer is hidden
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            // Ends any running load first, so its flag and footer text are reset before the footer
            // is hidden.
            stopLoadMore();
        }
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        mListener = listener;
    }

    /**
     * 停止刷新, 收起header
     */
    public void stopRefresh() {
        // Does nothing unless a refresh is running, so calling it a second time changes nothing.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderHint.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText("查看更多");
        }
    }

    private void startRefresh() {
        if (mPullRefreshing || !mEnablePullRefresh) {
            return;
        }
        mPullRefreshing = true;
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderHint.setText("正在刷新...");
        // The header stays open at its content's height while the refresh runs; stopRefresh closes
        // it.
        setHeaderHeight(mHeaderContentHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mPullLoading || !mEnablePullLoad) {
            return;
        }
        mPullLoading = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterHint.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
        // Negative heights are clamped to 0, so moving the finger back up past the starting point
        // only closes the header.
        params.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(params);
    }

    private void updateHeaderHeight(float delta) {
        // The scaled delta is truncated to whole pixels: a 9-pixel move gives 9 / 1.8 = 5, and a
        // 3-pixel move gives 1.
        setHeaderHeight(getHeaderHeight() + (int) delta);
        if (!mPullRefreshing) {
            // The hint flips once the header reaches the trigger height; a running refresh keeps
            // its own hint.
            mHeaderHint.setText(getHeaderHeight() >= mHeaderContentHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    private void updateFooterPull(float delta) {
        mFooterPull = Math.max(mFooterPull + (int) delta, 0);
        mFooterView.setPadding(0, 0, 0, mFooterPull);
        if (!mPullLoading) {
            // The footer's trigger distance is the header content's height, not the footer's own
            // height.
            mFooterHint.setText(mFooterPull >= mHeaderContentHeight ? "松开载入更多" : "查看更多");
        }
    }

    private boolean isTop() {
        return getScrollY() <= 0;
    }

    private boolean isBottom() {
        View child = getChildAt(0);
        // Example: with content 2000 pixels tall, a view 800 tall and scrollY 1200, 1200 + 800 ≥
        // 2000, so the view is at the bottom. With no child it never counts as the bottom.
        return child != null && getScrollY() + getHeight() >= child.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ScrollView does not intercept when its content fits the screen, so a pull over a
        // clickable child would never reach onTouchEvent; take a downward pull at the top here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true makes the ScrollView take the rest of the gesture, so the
                // following moves reach onTouchEvent instead of the child. The slop keeps a plain
                // tap on a child from being taken.
                if (mEnablePullRefresh && isTop() && ev.getRawY() - mDownY > mTouchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose DOWN never reached this view starts measuring from its first event here.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Once the header is open, upward moves also go to it and shrink it before any
                // scrolling. Returning true skips super, so the content does not scroll in the
                // meantime.
                if (mEnablePullRefresh && isTop() && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    return true;
                } else if (mEnablePullLoad && isBottom() && (mFooterPull > 0 || deltaY < 0)) {
                    // A finger moving up gives a negative delta, which is negated so the footer
                    // padding grows.
                    updateFooterPull(-deltaY / OFFSET_RADIO);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing) {
                    // The header must be open at least its content's height: with a content height
                    // of 60, a release at 59 closes the header instead of refreshing.
                    if (getHeaderHeight() >= mHeaderContentHeight && mHeaderContentHeight > 0) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (mPullRefreshing) {
                    // A release while a refresh runs snaps the header back to its open height.
                    setHeaderHeight(mHeaderContentHeight);
                }
                if (mFooterPull > 0) {
                    // The decision is taken before the padding is reset, because
                    // updateFooterPull(-mFooterPull) sets mFooterPull to zero.
                    boolean load = mEnablePullLoad && mFooterPull >= mHeaderContentHeight;
                    updateFooterPull(-mFooterPull);
                    if (load) {
                        startLoadMore();
                    }
                }
                break;
        }
        // Moves that were not taken above fall through to normal scrolling.
        return super.onTouchEvent(ev);
    }

    /**
     * 刷新/加载更多监听
     */
    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
