/*
 * Lists the user's orders from MeService in a pull-to-refresh list, five per page. A pull-down
 * reloads page 1 and a pull-up appends the next page. Each success compares the adapter count with
 * the server total to decide whether pull-up stays on, and isRefreshing keeps each gesture to one
 * request. Tapping an order first fetches its full details, and only then opens
 * AccountPaidActivity with them.
 */
package com.android.mediaplanet.me.activity;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.me.adapter.OrderAdapter;
import com.android.mediaplanet.me.model.OrderDetailRes;
import com.android.mediaplanet.me.model.OrderItemRes;
import com.android.mediaplanet.me.model.OrderRes;
import com.android.mediaplanet.me.service.IMeService;
import com.android.mediaplanet.me.service.impl.MeService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.util.log.ULog;
import com.daimajia.swipe.util.Attributes;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * @explain： 我的订单
 */

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private final int STARTPAGE = 1;
    private final int PRESIZE = 5;//每页加载的条数
    /**
     * The page the next request asks for, counting from 1. Only refresh, loadNextPage and the
     * error rollback change it.
     */
    private int pIndex = STARTPAGE;
    private int pSize = PRESIZE;
    // 最近一次加载的订单列表
    private List<OrderItemRes> orderList;
    /* ListView */
    private PullToRefreshListView mListView;
    private OrderAdapter mAdapter;
    private boolean isRefreshing = false;
    private OrderItemRes clickedOrder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_my_order);
        mAdapter = new OrderAdapter(this);
        // 同一时间只允许展开一个滑动项
        mAdapter.setMode(Attributes.Mode.Single);

        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        ULog.e("tag", "  initData   ");
        getOrderList();

    }

    private void setOrderList(List<OrderItemRes> data) {
        // Page 1 replaces the rows, so a pull-down drops the pages loaded before it, and later
        // pages are appended.
        if (pIndex > STARTPAGE) {
            mAdapter.addData(data);
        } else {
            mAdapter.setData(data);
        }
    }

    /**
     * 获取订单列表
     */
    private void getOrderList() {
        // The progress dialog is shown for every load, pull gestures included, and both callbacks
        // dismiss it.
        showLoadingProgress();
        IMeService mesevice = new MeService();
        mesevice.FindVIPOrder(mActivity, pIndex, pSize, new com.android.mediaplanet.net.interfaces.Callback<BaseResult<OrderRes>>() {
            @Override
            public void onSuccesse(BaseResult<OrderRes> response) {
                dissmissLoadingProgress();
                mListView.onRefreshComplete();
                isRefreshing = false;
                // A reply without results, or without a list, leaves the rows and the pull mode as
                // they were. Only the indicator and the flag are reset above.
                if (response.getResults() != null && response.getResults().getList() != null) {
                    orderList = response.getResults().getList();
                    setOrderList(orderList);
                    // With 12 orders on the server, page 1 and page 2 leave 5 and then 10 rows, so
                    // BOTH stays set. Page 3 brings the count to 12, and only pull-down remains.
                    if (mAdapter.getCount() >= response.getResults().getTotal()) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // 设置上拉、下拉刷新模式
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                mListView.onRefreshComplete();
                isRefreshing = false;
                mActivity.dissmissLoadingProgress();
                // A failed next page is asked for again by the next pull-up.
                if (pIndex > STARTPAGE) {
                    pIndex--;
                }
                // The server's no-data message is replaced by a prompt to place a first order.
                // Other errors are shown as received.
                if ("未查询到相关的数据".equals(errorInfo.getErrorMessage())) {

                    showToast("您还没有订单，快去下单吧！");

                } else {
                    mActivity.showToast(errorInfo.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void initClick() {
        setOnRefreshAndLoadMore();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The order is kept in a field for orderDetails. It is taken from the AdapterView,
                // so the position is mapped through any header rows of the pull-to-refresh list.
                clickedOrder = (OrderItemRes) adapterView.getItemAtPosition(i);
                orderDetails();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void orderDetails() {
        // The detail screen opens only after the full order arrives. On error the list stays in
        // place and the message is shown as a toast.
        mActivity.showLoadingProgress();
        MeService mesevice = new MeService();
        mesevice.FindOrder(UApplication.context, clickedOrder.getOrderNo(),
                new com.android.mediaplanet.net.interfaces.Callback<BaseResult<OrderDetailRes>>() {
                    @Override
                    public void onSuccesse(BaseResult<OrderDetailRes> response) {
                        mActivity.dissmissLoadingProgress();
                        Intent intent = new Intent(UApplication.context, AccountPaidActivity.class);
                        // The fetched details, not the list row, are handed to AccountPaidActivity
                        // under the key "order".
                        intent.putExtra("order", response.getResults());
                        startActivity(intent);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        mActivity.dissmissLoadingProgress();
                        mActivity.showToast(errorInfo.getErrorMessage());
                    }
                });
    }

    /**
     * 设置刷新和加载更多
     */
    private void setOnRefreshAndLoadMore() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(UApplication.context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_TIME);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // 数据加载
                if (!isRefreshing) {
                    isRefreshing = true;
                    // getCurrentMode gives the direction of this gesture, so it chooses between
                    // reloading from page 1 and loading the next page.
                    if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                        // 下拉刷新,从第一页开始
                        refresh();

                    } else if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                        // 上拉加载更多
                        loadNextPage();
                    }
                } else {
                    // A pull made while a request is running only closes its own indicator, and no
                    // second request starts.
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    private void refresh() {
        pIndex = STARTPAGE;
        getOrderList();
    }

    private void loadNextPage() {
        // pIndex is incremented before the request, and onError steps it back if that page fails.
        pIndex++;
        getOrderList();
    }
}
