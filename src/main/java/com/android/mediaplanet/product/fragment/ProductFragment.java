/*
 * Shows a paged, filterable product list in a pull-to-refresh list view and opens a product's
 * detail screen when a row is tapped. initView finds the views and attaches the adapter, and
 * initClick wires listeners onto those views, so it needs initView to have run first. Every load
 * goes through getProductList, which sends the current page, page size, sort order, sale flag and
 * group flag with the app's location. Its callback either replaces or appends rows, depending on
 * whether the page is the first. Filter taps and pull-down reset the page to the first before
 * loading, pull-up advances it, and onResume reloads when the location differs from the one used
 * by the last successful load.
 */
package com.android.mediaplanet.product.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseFragment;
import com.android.mediaplanet.home.activity.SearchActivity;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.product.activity.ProductDltActivity;
import com.android.mediaplanet.product.adapter.ProductAdapter;
import com.android.mediaplanet.product.model.ProductListInfo;
import com.android.mediaplanet.product.model.ProductListItemRes;
import com.android.mediaplanet.product.service.IProduct;
import com.android.mediaplanet.product.service.impl.Product;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.view.costum.XActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ProductFragment extends BaseFragment implements View.OnClickListener {

    private XActionBar aBar_product;
    private TextView btn_search;
    private TextView tv_pro_normal, tv_pro_member, tv_sort, tv_sale;
    private PullToRefreshListView mPullRefreshListView;
    private ListView listView;
    private ProductListInfo selectedProduct;
    /**
     * Position of the last tapped row, scrolled back to in onResume.
     */
    private int curPosition;
    /**
     * ASC and DESC are the only two values the sort click switches SORT between; STARTPAGE is the
     * first page number and PRESIZE the rows requested per page.
     */
    private final int ASC = 1, DESC = 2;
    private final int STARTPAGE = 1, PRESIZE = 10;
    private int SORT = ASC;                      //排序1升序2降序
    /**
     * pIndex is the page to request; any value above STARTPAGE makes the result append to the list
     * rather than replace it.
     */
    private int pIndex = STARTPAGE, pSize = PRESIZE;
    /**
     * Request code for the detail screen started from ProductDetails.
     */
    private int PRODUCTDLT = 8001;
    private boolean isRefreshing = false;       //是否正在刷新
    private ProductAdapter adapter;
    /**
     * Sale and group filters sent with each request; sale starts on and group off, and the sale
     * button and the two tabs change them.
     */
    private boolean isSale = true;
    private boolean isGroup = false;
    private LinearLayout layout_sort, layout_sale;
    private ImageView iv_sort, iv_sale;
    /**
     * Location used by the last successful load; onResume compares against it to decide whether to
     * reload.
     */
    private String lastCity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    public void initView(View view) {
        ULog.e("tag", "   wew initView  ");
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // The adapter goes on the inner list view, while refresh listeners and modes are set on
        // the pull-to-refresh wrapper.
        listView = mPullRefreshListView.getRefreshableView();
        adapter = new ProductAdapter(mActivity);
        listView.setAdapter(adapter);

        aBar_product = (XActionBar) view.findViewById(R.id.abar_product);
        // The search button is the action bar's right button, so onClick matches it by
        // R.id.btn_right.
        btn_search = (TextView) aBar_product.findViewById(R.id.btn_right);
        tv_pro_normal = (TextView) view.findViewById(R.id.product_normal);
        tv_pro_member = (TextView) view.findViewById(R.id.product_member);
        tv_sort = (TextView) view.findViewById(R.id.tv_pri_sort_pro);
        tv_sale = (TextView) view.findViewById(R.id.tv_sale_state_pro);
        layout_sort = (LinearLayout) view.findViewById(R.id.layout_sort_pro);
        layout_sale = (LinearLayout) view.findViewById(R.id.layout_sale_pro);
        iv_sort = (ImageView) view.findViewById(R.id.iv_sort_pro);
        iv_sale = (ImageView) view.findViewById(R.id.iv_sale_pro);
    }


    @Override
    public void initData() {
        ULog.e("tag", " wew initData  ");
        getProductList();
    }

    /**
     * The first page replaces the adapter contents and later pages append, so every filter change
     * resets pIndex to STARTPAGE before loading.
     */
    private void setProductList(List<ProductListInfo> data) {
        if (pIndex > STARTPAGE) {
            adapter.addData(data);
        } else {
            adapter.setData(data);
        }
    }

    private void getProductList() {
        // During a pull gesture the list shows its own indicator, so the progress dialog only
        // appears for loads started by taps, initData or onResume.
        if (!isRefreshing) {
            mActivity.showLoadingProgress();
        }
        IProduct product = new Product();
        product.productsList(mActivity, App.getLocation(), pIndex, pSize, SORT, isSale, isGroup, new Callback<BaseResult<ProductListItemRes>>() {
            @Override
            public void onSuccesse(BaseResult<ProductListItemRes> result) {
                mActivity.dissmissLoadingProgress();
                // Recorded only on success, so a failed load leaves the old city and the next
                // onResume tries again.
                lastCity = App.getLocation();
                mPullRefreshListView.onRefreshComplete();
                isRefreshing = false;
                setProductList(result.getResults().List);
                // With Total 25 and 10 rows per page, pages one and two leave 10 and 20 rows,
                // below Total, so pull-up stays enabled; page three reaches 25 and the mode drops
                // to pull-down only.
                if (adapter.getCount() >= result.getResults().Total) {
                    //不需要加载
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                switch (SORT) {
                    case ASC:      //价格排序是升序的，标记向下的标志
                        iv_sort.setImageResource(R.mipmap.product_arrow_down);
                        break;

                    case DESC:       //价格排序是降序的，标记向上的标志
                        iv_sort.setImageResource(R.mipmap.product_arrow_up);
                        break;

                    default:
                        break;
                }
                // The sale icon and highlight colour are set here, after a successful load, so
                // they match the filter that was just sent.
                if (isSale) {
                    iv_sale.setVisibility(View.VISIBLE);
                    tv_sale.setTextColor(getResources().getColor(R.color.color_pirce_vip));
                } else {
                    iv_sale.setVisibility(View.GONE);
                    tv_sale.setTextColor(getResources().getColor(R.color.color_pro_price_sort));
                }

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                mActivity.dissmissLoadingProgress();
                mPullRefreshListView.onRefreshComplete();
                isRefreshing = false;
                // A failed next page steps the index back, so the next pull-up asks for it again.
                if (pIndex > STARTPAGE) {
                    pIndex--;
                }
                // This exact server message means an empty result, so the list is emptied rather
                // than keeping rows from the previous filter; any other message is only shown as a
                // toast.
                if("未查询到相关的数据".equals(errorInfo.getErrorMessage())){
                    showToast("未查询到相关的产品");
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }else{
                    showToast(errorInfo.getErrorMessage());
                }
            }

        });

    }

    @Override
    public void initClick() {
        setOnRefreshAndLoadMore();
        btn_search.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the parent adapter view, and its position is kept so
                // onResume can scroll back to it.
                selectedProduct = (ProductListInfo) parent.getItemAtPosition(position);
                curPosition = position;
                ProductDetails();
            }
        });
        tv_pro_normal.setOnClickListener(this);
        tv_pro_member.setOnClickListener(this);
        layout_sort.setOnClickListener(this);
        layout_sale.setOnClickListener(this);

    }

    private void setOnRefreshAndLoadMore() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 显示最后更新的时间
                String label = DateUtils.formatDateTime(UApplication.context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // The timestamp label is set on every pull, even one that is rejected below.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A second pull while a load is running is closed at once, so it starts no
                // parallel request.
                if (!isRefreshing) {
                    isRefreshing = true;
                    // The current mode tells which end was pulled: the start reloads the first
                    // page, and the end requests the next one.
                    if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                        refresh();
                    } else if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                        loadNextPage();
                    }

                } else {
                    mPullRefreshListView.onRefreshComplete();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when a location is known and differs from lastCity, which is also the case
        // before any load has succeeded.
        if (App.getLocation() != null && !App.getLocation().equals(lastCity)) {
            getProductList();
        }
        listView.setSelection(curPosition);

    }

    private void ProductDetails() {
        Intent intent = new Intent(mActivity, ProductDltActivity.class);
        // The detail screen receives only the product number, under the key "product".
        intent.putExtra("product", selectedProduct.ProductNo);
        startActivityForResult(intent, PRODUCTDLT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // Each case ignores a tap that ClickUtils judges to be a fast repeat, so one tap
                // cannot open two screens or send two requests.
                if (!ClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(mActivity, SearchActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.product_normal:
                if (!ClickUtils.isFastDoubleClick()) {
                    // Highlights the normal tab and dims the member tab, then reloads from the
                    // first page with the group filter off.
                    tv_pro_normal.setBackgroundResource(R.drawable.select_pro_bg);
                    tv_pro_normal.setTextColor(Color.WHITE);
                    tv_pro_member.setBackgroundResource(R.drawable.un_select_pro_bg);
                    tv_pro_member.setTextColor(Color.rgb(87, 136, 197));
                    isGroup = false;
                    pIndex = STARTPAGE;
                    getProductList();
                }
                break;
            case R.id.product_member:
                if (!ClickUtils.isFastDoubleClick()) {
                    // Mirrors the normal tab: highlights the member tab and reloads from the first
                    // page with the group filter on.
                    tv_pro_normal.setBackgroundResource(R.drawable.un_select_pro_bg);
                    tv_pro_normal.setTextColor(Color.rgb(87, 136, 197));
                    tv_pro_member.setBackgroundResource(R.drawable.select_pro_bg);
                    tv_pro_member.setTextColor(Color.WHITE);
                    isGroup = true;
                    pIndex = STARTPAGE;
                    getProductList();
                }
                break;
            case R.id.layout_sort_pro:
                if (!ClickUtils.isFastDoubleClick()) {
                    pIndex = STARTPAGE;
                    // Flips between ascending and descending; the arrow icon changes only after
                    // the reload succeeds.
                    switch (SORT) {
                        case ASC:
                            SORT = DESC;
                            break;

                        case DESC:
                            SORT = ASC;
                            break;

                        default:
                            break;
                    }
                    getProductList();
                }
                break;
            case R.id.layout_sale_pro:
                if (!ClickUtils.isFastDoubleClick()) {
                    pIndex = STARTPAGE;
                    // Toggles the sale filter and reloads from the first page.
                    isSale = !isSale;
                    getProductList();
                }
                break;

            default:
                break;
        }
    }

    private void refresh() {
        pIndex = STARTPAGE;
        getProductList();
    }

    private void loadNextPage() {
        // The index moves up before the request is sent.
        pIndex++;
        getProductList();

    }

    /**
     * Restores the first page and the default size without loading; the next getProductList then
     * replaces the list instead of appending.
     */
    public void resetPIndex() {
        this.pIndex = STARTPAGE;
        this.pSize = PRESIZE;
    }
}
