/*
 * Drives the home screen. A toolbar shows the city name and buttons that open the category, city
 * and search screens. Below it, a pull-to-refresh scroll view holds an auto-scrolling banner pager
 * with dot indicators and an industry news list. initView finds the views and either shows the
 * stored city or starts a Baidu location request, whose answer comes back through onLocation. It
 * must run before initData and initClick, which use the views it finds. Refresh sets pageIndex to
 * 1 and load-more raises it, and both refetch banners and news; network callbacks then update the
 * dots, the adapter and mIndList. Auto-scroll runs only between onResume and onPause.
 */
package com.android.mediaplanet.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseFragment;
import com.android.mediaplanet.home.activity.CityActivity;
import com.android.mediaplanet.home.activity.ClassifyActivity;
import com.android.mediaplanet.home.activity.SearchActivity;
import com.android.mediaplanet.home.adapter.MyBaseAdapter;
import com.android.mediaplanet.home.model.Banner;
import com.android.mediaplanet.home.model.IndustryInfoBean;
import com.android.mediaplanet.home.myinterface.MyItemClickListener;
import com.android.mediaplanet.home.recycleutils.AutoScrollViewPager;
import com.android.mediaplanet.home.recycleutils.DisplayUtil;
import com.android.mediaplanet.home.recycleutils.EventClick;
import com.android.mediaplanet.home.recycleutils.ImagePagerAdapter;
import com.android.mediaplanet.home.recycleutils.ListUtils;
import com.android.mediaplanet.home.service.IHomeService;
import com.android.mediaplanet.home.service.impl.HomeService;
import com.android.mediaplanet.home.view.webview.ViewPageWebViewActivity;
import com.android.mediaplanet.map.BDLocateClient;
import com.android.mediaplanet.map.OnMapListener;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.view.costum.XScrollView;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements OnMapListener, View.OnClickListener, MyItemClickListener, XScrollView.IXScrollViewListener {
    private RecyclerView mRecyclerView;
    private XScrollView pull_refresh_scrollview;
    private MyBaseAdapter myBaseAdapter;
    private ImageView iv_cate, iv_media, iv_search;
    private TextView tv_city;
    private AutoScrollViewPager scroll_view_pager;//广告栏
    private LinearLayout ll_pointer;
    /**
     * Both hold banner positions reduced modulo the banner count; oldPosition is the dot currently
     * drawn white, which is why it goes back to 0 whenever the dots are rebuilt.
     */
    private int index, oldPosition;
    private List<String> list = new ArrayList<>();
    /**
     * Set once the dot row exists; together with the child count it lets initDots skip rebuilding.
     */
    private boolean dotsBuilt = false;
    private Toolbar mToolbar;
    /**
     * News items in the order they were handed to the adapter; null until the first successful
     * news response.
     */
    private List<IndustryInfoBean.IndustryInfoItemBean> mIndList;
    /**
     * Latest banner list from the server; onPageSelected uses its size to map looping page
     * positions to dots.
     */
    private List<Banner> datas;
    /**
     * Sent with pageIndex on every news request as the number of items per page.
     */
    private int pageSize = 100;
    /**
     * 1-based, as the server counts pages. Reset to 1 on refresh and increased by one on each
     * load-more.
     */
    private int pageIndex = 1;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View contentView) {
        mToolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        View status = contentView.findViewById(R.id.status_bar_home);
        pull_refresh_scrollview = (XScrollView) contentView.findViewById(R.id.pull_refresh_scrollview);
        status.setVisibility(View.GONE);
        // Both branches give the same dp88 height, so only the spacer's visibility depends on the
        // API level, not the toolbar height.
        int height = (int) UApplication.context.getResources().getDimension(R.dimen.dp88);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                height = (int) UApplication.context.getResources().getDimension(R.dimen.dp88);
                status.setVisibility(View.VISIBLE);
            }
        setHeight(height);
        tv_city = (TextView) mToolbar.findViewById(R.id.tv_city);
        iv_cate = (ImageView) mToolbar.findViewById(R.id.iv_cate);
        iv_search = (ImageView) mToolbar.findViewById(R.id.iv_search);
        iv_media = (ImageView) mToolbar.findViewById(R.id.iv_media);
        // The banner, dots and news list come from a separately inflated layout that is passed to
        // the XScrollView as its content through setView.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_home, null);
        scroll_view_pager = (AutoScrollViewPager) view.findViewById(R.id.scroll_view_pager);
        ULog.e("tag", "yxh   " + scroll_view_pager);

        // The banner takes the full screen width at a 2:1 ratio; for example, a 1080 px wide
        // display gives a 1080 x 540 pager.
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = scroll_view_pager.getLayoutParams();
        layoutParams.height = width / 2;
        layoutParams.width = width;
        scroll_view_pager.setLayoutParams(layoutParams);
        ll_pointer = (LinearLayout) view.findViewById(R.id.ll_pointer);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_home);
        pull_refresh_scrollview.setView(view);
        pull_refresh_scrollview.setPullLoadEnable(true);
        pull_refresh_scrollview.setPullRefreshEnable(true);
        myBaseAdapter = new MyBaseAdapter();
        // With no stored city, a placeholder is shown and a location request starts; onLocation
        // fills in the name later.
        if (TextUtils.isEmpty(App.getLocation())) {
            tv_city.setText(R.string.home_location);
            BDLocateClient.getInstance().startLocation(this);
        } else {
            String data = App.getLocation();
            // The empty check above means data has at least one character here. A name ending in 市
            // is saved back without it, so both App and the label hold the shortened name.
            String lastChar = data.substring(data.length() - 1, data.length());
            if ("市".equals(lastChar)) {
                App.setLocation(data.substring(0, data.length() - 1));
            }
            tv_city.setText(App.getLocation());

        }

    }

    @Override
    public void initData() {
        // Banners and news are requested together; each request shows the shared loading progress,
        // and its own callback dismisses it.
        getBanners();
        initRecyclerView();
        getIndustryInfoDatas();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(UApplication.context));
        mRecyclerView.setAdapter(myBaseAdapter);
        // Item clicks come back to onItemClick, which looks the position up in mIndList.
        myBaseAdapter.setOnItemClickListener(this);
    }

    /**
     * 广告点
     */

    private void initDots(int size) {
        // Refresh and load-more call getBanners again. The dots are built again only when the
        // banner count changed, so there is one dot per banner and never a second set.
        if (!dotsBuilt || ll_pointer.getChildCount() != size) {
            ll_pointer.removeAllViews();
            // The first dot is built white, so oldPosition must point at it for onPageSelected to
            // grey it on the next page change.
            oldPosition = 0;
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    ll_pointer.addView(createDot(R.drawable.point_white));
                } else {
                    ll_pointer.addView(createDot(R.drawable.point_grey));
                }
            }
            dotsBuilt = true;
        }
    }

    /**
     * Each dot is 8 dp square, converted to pixels through DisplayUtil, with 5 px margins on every
     * side and the given drawable as its background.
     */
    private View createDot(int id) {
        View dot = new View(mActivity);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mActivity, 8), DisplayUtil.dip2px(mActivity, 8));
        dotParams.setMargins(5, 5, 5, 5);
        dot.setLayoutParams(dotParams);
        dot.setBackgroundResource(id);
        return dot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopAutoScroll in onPause, so the pager only advances while the fragment is
        // resumed.
        scroll_view_pager.startAutoScroll();
    }

    /**
     * 自动轮播图
     */
    private void setBanners(List<Banner> datas) {
        // Dots are built before the adapter is set, so onPageSelected finds one child for every
        // position modulo the banner count.
        initDots(datas.size());
        // With infinite looping, page positions grow past the list size and are mapped back in
        // onPageSelected; the click callback does nothing.
        scroll_view_pager.setAdapter(new ImagePagerAdapter(getContext(), datas, new EventClick() {
            @Override
            public void eventClick() {

            }
        }).setInfiniteLoop(true));

        scroll_view_pager.setOnPageChangeListener(new HomeFragment.MyOnPageChangeListener());
        // Pages advance every 5000 ms once auto-scroll is running.
        scroll_view_pager.setInterval(5000);

    }

    private void getBanners() {
        mActivity.showLoadingProgress();
        IHomeService homeService = new HomeService();
        // On success the response replaces datas and rebuilds the pager; on error only a toast
        // appears and the earlier banners stay.
        homeService.bannersViewPager(mActivity, 6, new Callback<BaseResult<List<Banner>>>() {
            @Override
            public void onSuccesse(BaseResult<List<Banner>> response) {
                mActivity.dissmissLoadingProgress();
                datas = response.getResults();
                setBanners(datas);
            }


            @Override
            public void onError(ErrorInfo errorInfo) {
                mActivity.dissmissLoadingProgress();
                mActivity.showToast(errorInfo.getErrorMessage());
            }
        });
    }

    /**
     * 行业资讯
     */
    public void getIndustryInfoDatas() {
        mActivity.showLoadingProgress();
        IHomeService homeService = new HomeService();
        // Sends the current pageIndex, so callers set it first: 1 on refresh, one higher on
        // load-more.
        homeService.getHomeIndustryInfo(mActivity, pageIndex, pageSize, new Callback<BaseResult<IndustryInfoBean>>() {
            @Override
            public void onSuccesse(BaseResult<IndustryInfoBean> response) {
                mActivity.dissmissLoadingProgress();
                // Both the refresh and the load-more indicators are stopped, whichever one started
                // this request.
                pull_refresh_scrollview.stopRefresh();
                pull_refresh_scrollview.stopLoadMore();
                setIndustryInfoDatas(response.getResults());
                // Load-more stays on while the adapter holds fewer items than Total; for example,
                // with Total 250 and 100 per page, it stays on after 100 and 200 items and turns
                // off at 250.
                if (myBaseAdapter.getItemCount() >= response.getResults().Total) {
                    pull_refresh_scrollview.setPullLoadEnable(false);
                } else {
                    pull_refresh_scrollview.setPullLoadEnable(true);
                }

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                mActivity.dissmissLoadingProgress();
                pull_refresh_scrollview.stopRefresh();
                pull_refresh_scrollview.stopLoadMore();
                // A failed next page steps the index back, so the next load-more asks for it again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showToast(errorInfo.getErrorMessage());
            }
        });
    }

    private void setIndustryInfoDatas(IndustryInfoBean infoDatas) {
        // mIndList is kept as the same list the adapter shows, so click positions in onItemClick
        // index it directly. The first page replaces the items and later pages add to them.
        if (pageIndex > 1 && mIndList != null) {
            mIndList.addAll(infoDatas.List);
            myBaseAdapter.addData(infoDatas.List);
        } else {
            // Also taken for a later page when no first page has arrived yet, so that page's items
            // become the whole list.
            mIndList = infoDatas.List;
            myBaseAdapter.setData(infoDatas.List);
        }
    }

    @Override
    public void initClick() {
        iv_cate.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_media.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        // Pull gestures call back into onRefresh and onLoadMore.
        pull_refresh_scrollview.setIXScrollViewListener(this);
    }

    @Override
    public void onEventBus(Object entity) {
        // A String event is taken as a city name. A trailing 市 is dropped only from the label,
        // whereas initView also rewrites the location stored in App.
        if (entity instanceof String) {
            String data = (String) entity;
            String lastChar = data.substring(data.length() - 1, data.length());
            if ("市".equals(lastChar)) {
                tv_city.setText(data.substring(0, data.length() - 1));
            } else {
                tv_city.setText(data);
            }


        }
    }

    @Override
    public void onLocation(BDLocation location) {
        // A missing fix or city shows the placeholder and leaves the stored location unchanged.
        if (location == null || location.getCity() == null) {
            tv_city.setText(R.string.home_location);
            return;
        }
        ULog.e("tag", "   location   city  " + location.getCity());
        // Stored exactly as returned, with any trailing 市 kept; initView strips it the next time
        // the view is built.
        App.setLocation(location.getCity());
        tv_city.setText(App.getLocation());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cate:
                // Every branch checks isFastDoubleClick, so a quick second tap does not open the
                // same screen twice.
                if (!ClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(mActivity, ClassifyActivity.class);
                    startActivity(intent);
                }
                break;
            // The media icon and the city label both open CityActivity.
            case R.id.iv_media:
                if (!ClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(mActivity, CityActivity.class);
                    startActivity(intent);
                }

                break;

            case R.id.tv_city:
                if (!ClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(mActivity, CityActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_search:
                if (!ClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(mActivity, SearchActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void onItemClick(View view, int postion) {
        if (!ClickUtils.isFastDoubleClick()) {
            // postion indexes mIndList directly, because the same items go into mIndList and the
            // adapter in the same order.
            IndustryInfoBean.IndustryInfoItemBean industryInfoItemBean = mIndList.get(postion);
            if (industryInfoItemBean != null) {
                Intent intent = new Intent(mActivity, ViewPageWebViewActivity.class);
                intent.putExtra("LinkUrl", industryInfoItemBean.LinkUrl);
                intent.putExtra("TitleAttribute", industryInfoItemBean.TitleAttribute);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        scroll_view_pager.stopAutoScroll();
    }
    //设置高度
    public void setHeight(int height) {
        // The toolbar spans the parent's width at the given pixel height and is centred
        // vertically.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        params.gravity = Gravity.CENTER_VERTICAL;
        mToolbar.setLayoutParams(params);
    }
    public  class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Looping positions are reduced modulo the banner count; for example, with 4 banners,
            // position 10 turns dot 2 white after greying the dot at oldPosition.
            index = position % ListUtils.getSize(datas);
            ll_pointer.getChildAt(oldPosition).setBackgroundResource(R.drawable.point_grey);
            ll_pointer.getChildAt(position % ListUtils.getSize(datas)).setBackgroundResource(R.drawable.point_white);
            // Remembering the white dot lets the next change grey exactly one dot instead of
            // repainting the whole row.
            oldPosition = position % ListUtils.getSize(datas);

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    public void onRefresh() {
      // Going back to 1 makes setIndustryInfoDatas replace the list instead of appending to it.
      pageIndex=1;
        getBanners();
        getIndustryInfoDatas();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so the next page is asked for, and lowered again by the error
        // path. Banners are refetched too, and initDots keeps the existing dots when the count is
        // unchanged.
        pageIndex++;
        getBanners();
        getIndustryInfoDatas();
    }
}
