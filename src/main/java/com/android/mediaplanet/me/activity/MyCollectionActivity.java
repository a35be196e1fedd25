/*
 * Shows the user's collected products in a pull-to-refresh list that is loaded page by page from
 * MeService, with an edit mode for selecting and deleting entries. A pull-down resets pIndex to
 * the first page and replaces the adapter rows. A pull-up increments pIndex and appends the next
 * page, and each response compares the adapter count with the server total to decide whether
 * pull-up stays on. The isRefreshing flag is shared between the refresh listener and the request
 * callbacks so that each gesture starts at most one request. The select-all checkbox, the
 * action-bar edit toggle and the adapter's edit state are kept in step by the click handlers.
 */
package com.android.mediaplanet.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.me.adapter.CollectionAdapter;
import com.android.mediaplanet.me.model.CollectionRes;
import com.android.mediaplanet.me.service.IMeService;
import com.android.mediaplanet.me.service.impl.MeService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.product.activity.ProductDltActivity;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.view.costum.XActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * @explain： 我的收藏
 */

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
    private final int STARTPAGE = 1;
    private final int PRESIZE =10;//每页加载的条数
    /**
     * The page the next request asks for. Pages count from STARTPAGE, so the first page is 1. Only
     * refresh, loadNextPage and the error rollback in onError change it.
     */
    private int pIndex = STARTPAGE;
    private int pSize = PRESIZE;
    private Button btn_delete;
    private CheckBox img_pitch;
    private TextView editOFin;
    private XActionBar view;
    private LinearLayout bottom_layout;
    private LinearLayout lLayout_delete;
    // ListView
    private PullToRefreshListView mListView;
    private CollectionAdapter adapter;
    private boolean isRefreshing = false;
    /**
     * True while the list is in edit mode. The action bar's right button flips it and passes it to
     * the adapter through setEditState.
     */
    private boolean isEidt = false;
    /**
     * The row tapped last. ProductDetails reads it right after the item click sets it.
     */
    private CollectionRes.ListBean clickedCollection;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collection2;
    }

    @Override
    public void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_my_order);
        img_pitch = (CheckBox) findViewById(R.id.img_pitch);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        view = (XActionBar) findViewById(R.id.view);
        editOFin = (TextView) view.findViewById(R.id.btn_right);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        lLayout_delete = (LinearLayout) findViewById(R.id.llayout_btn_delete);

        adapter = new CollectionAdapter(this);
        mListView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        collectionList();
    }

    /**
     * 数据显示
     */
    private void setProductList(List<CollectionRes.ListBean> data) {
        // Page 1 replaces the rows, so a pull-down drops the pages loaded before it, and later
        // pages are appended. The select-all state is applied again after the rows change, so when
        // the box is checked the appended rows are selected too.
        if (pIndex > STARTPAGE) {
            adapter.addData(data);
        } else {
            adapter.setData(data);
        }
        if (img_pitch.isChecked()) {
            adapter.selectAllColections();
        } else {
            adapter.cancelSelectAll();
        }
    }

    /**
     * 获取产品收藏列表
     */
    private void collectionList() {
        // A pull gesture already shows the list's own indicator. The blocking progress dialog is
        // therefore shown only when isRefreshing is false, as on the first load.
        if (!isRefreshing) {
            showLoadingProgress();
        }
        IMeService mesevice = new MeService();
        mesevice.FindCollection(UApplication.context, pIndex, pSize, new com.android.mediaplanet.net.interfaces.Callback<BaseResult<CollectionRes>>() {
            @Override
            public void onSuccesse(BaseResult<CollectionRes> response) {
                // Both callbacks clear the dialog, the flag and the list indicator before touching
                // data, so that a later gesture is not refused by the isRefreshing check.
                mActivity.dissmissLoadingProgress();
                isRefreshing = false;
                mListView.onRefreshComplete();
                setProductList(response.getResults().getList());
                // Pull-up stays on only while rows remain. With 23 collections on the server, page
                // 1 gives 10 < 23, so BOTH is set. After page 3 the adapter holds 23, so only
                // pull-down is left.
                if (adapter.getCount() >= response.getResults().getTotal()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // 设置上拉、下拉刷新模式
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                mActivity.dissmissLoadingProgress();
                isRefreshing = false;
                mListView.onRefreshComplete();
                // A failed next page is asked for again by the next pull-up.
                if (pIndex > STARTPAGE) {
                    pIndex--;
                }
                ULog.e("tag", "      onError   " + errorInfo.getErrorMessage().toString() + "    class:" + getClass());
            }
        });
    }

    @Override
    public void initClick() {
        // 设置刷新和加载更多
        setOnRefreshAndLoadMore();
        // 监听全选按钮
        img_pitch.setOnClickListener(this);
        // 删除
        btn_delete.setOnClickListener(this);
        // This replaces the click listener set on img_pitch just above. Checkbox taps therefore
        // run the select-all handler, and onClick below only sees btn_delete.
        setAllSelectBottonChecked();
        setListViewItemClick();
        view.setRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode hides the delete bar but keeps its space (INVISIBLE), and the
                // list's bottom margin drops to 0. Entering edit mode gives the list a 90-pixel
                // bottom margin. Each branch builds new RelativeLayout params, which replace the
                // params the list had from the layout file, so only the wrap-content size and
                // these margins remain.
                if (isEidt) {
                    isEidt = false;
                    editOFin.setText("编辑");
                    bottom_layout.setVisibility(View.INVISIBLE);
                    //设置布局参数
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    //设置列表的边距，不留底部空间
                    lp.setMargins(0, 10, 0, 0);

                    mListView.setLayoutParams(lp);

                } else {
                    isEidt = true;
                    editOFin.setText("完成");
                    bottom_layout.setVisibility(View.VISIBLE);

                    //设置布局参数
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    //设置列表的边距，底部给删除栏留出空间
                    lp.setMargins(0, 10, 0, 90);

                    mListView.setLayoutParams(lp);
                }
                // Both branches end here, so the adapter's edit state always matches isEidt.
                adapter.setEditState(isEidt);
            }
        });

    }

    private void setListViewItemClick(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that ClickUtils reports as fast repeats are ignored, so one tap opens one
                // detail screen.
                if(!ClickUtils.isFastDoubleClick()){
                    // The row is taken from the AdapterView rather than from the adapter, so the
                    // position is mapped through any header rows that the pull-to-refresh list
                    // adds.
                    clickedCollection = (CollectionRes.ListBean)parent.getItemAtPosition(position);
                    ProductDetails();
                }
            }
        });
    }

    /**
     * Checks the select-all box without changing any rows. setChecked does not fire the click
     * listener, so selectAllColections is not called.
     */
    public void setAllSelectBotton() {
        img_pitch.setChecked(true);
    }

    public void setAllCancelSelect() {
        img_pitch.setChecked(false);
    }

    /**
     * True once pull-up is turned off, that is when every collection on the server is loaded.
     */
    public boolean isAllLoaded() {
        // This holds because onSuccesse sets PULL_FROM_START only when the adapter count has
        // reached the server total.
        return mListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START;
    }

    private void setAllSelectBottonChecked() {
        img_pitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when the click arrives, so isChecked gives the
                // new state.
                if (img_pitch.isChecked()) {
                    adapter.selectAllColections();
                } else {
                    adapter.cancelSelectAll();
                }
            }
        });
    }

    public void setDeleteBtnVis(boolean isHaveSelect) {
        // When nothing is selected the button is made unclickable, so a tap does not reach
        // deleteSelectCollections. The bar's background switches between two colours to show which
        // state it is in.
        btn_delete.setClickable(isHaveSelect);
        if (isHaveSelect) {
            lLayout_delete.setBackgroundColor(Color.rgb(247, 81, 83));
        } else {
            lLayout_delete.setBackgroundColor(Color.rgb(181, 181, 181));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                // Repeated fast taps are ignored. The deletion itself is left to the adapter's
                // deleteSelectCollections.
                if (!ClickUtils.isFastDoubleClick()) {
                    adapter.deleteSelectCollections();
                }
                break;
        }
    }


    /**
     * 产品详情
     */
    private void ProductDetails() {

        Intent intent = new Intent(mActivity, ProductDltActivity.class);
        // clickedCollection is the row set by the item click just before this call. Its product
        // number is sent under the key "product".
        intent.putExtra("product", clickedCollection.getProductNo());
        startActivity(intent);
    }

    /**
     * 设置刷新和加载更多
     */
    private void setOnRefreshAndLoadMore() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Every pull first sets the header's last-updated label to the current date and
                // time, before any request is started.
                String label = DateUtils.formatDateTime(UApplication.context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_TIME);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // 数据加载
                if (!isRefreshing) {
                    isRefreshing = true;
                    // getCurrentMode gives the direction of this gesture, not the configured BOTH
                    // mode, so it chooses between reloading from page 1 and loading the next page.
                    if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                        // 下拉刷新,从第一页开始
                        refresh();

                    } else if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                        // 上拉加载更多
                        loadNextPage();
                    }
                } else {
                    // A pull made while a request is running only closes its own indicator. The
                    // running request keeps its page, and no second request starts.
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    private void refresh() {
        pIndex = STARTPAGE;
        collectionList();
    }

    private void loadNextPage() {
        // pIndex is incremented before the request so that collectionList asks for the next page.
        pIndex++;
        collectionList();
    }

}
