/*
 * Shows a paged, pull-to-refresh list of products fetched by one of three queries, chosen from the
 * launch intent extras: a keyword search, the products of one advert id, or all products of an
 * advert type. Every query runs through checkDatasDifStyle, which reads the shared fields
 * pageIndex, pageSize, sort, isSale and isGroup, so each control sets those fields first and then
 * calls it. Success callbacks replace or append adapter rows depending on pageIndex, then set the
 * pull mode and redraw the sort arrow and sale indicator. Error callbacks show a toast and either
 * step the page back or clear the list. isRefreshing hides the loading dialog for pull gestures
 * and drops pulls that overlap a running one.
 */
package com.android.mediaplanet.product.activity;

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
import com.android.mediaplanet.advertiser.service.IadvertiserService;
import com.android.mediaplanet.advertiser.service.impl.AdvertiserService;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.home.service.IHomeService;
import com.android.mediaplanet.home.service.impl.HomeService;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.product.adapter.ProductAdapter;
import com.android.mediaplanet.product.model.ProductListInfo;
import com.android.mediaplanet.product.model.ProductListItemRes;
import com.android.mediaplanet.product.service.impl.Product;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.string.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class SearchItemActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * ASC and DESC are the two values sent to the server as sort; changeSortRefresh flips between
	 * them and updatePriceSortArrawState draws the arrow from them.
	 */
	private final int ASC = 1;
	private final int DESC = 2;
	private int sort = ASC;
	private final int STARTPAGE = 1;// 起始页码
	private final int PRESIZE = 10;// 每页数据条数
	/**
	 * Pages are 1-based; any value above STARTPAGE when a response arrives makes setProductList
	 * append instead of replace.
	 */
	private int pageIndex = STARTPAGE;// 当前页码
	private int pageSize = PRESIZE;// 每页显示条数
	private PullToRefreshListView mPullRefreshListView;// PullToRefreshListView控件
	private ListView listView;// listview控件
	private ProductAdapter adapter;// 产品适配器
	private TextView product_normal;
	private TextView product_member;
	private LinearLayout layout_sort;
	private ImageView iv_sort_arraw;
	private LinearLayout layout_sale;
	private ImageView iv_sale;
	private TextView tv_sale;
	/**
	 * False while the normal tab is selected and true while the member tab is, and sent with every
	 * query.
	 */
	private boolean isGroup = false;
	/**
	 * Starts true and is flipped by the sale layout; changeSaleState shows the sale icon only
	 * while it is true.
	 */
	private boolean isSale = true;
	private ProductListInfo selectedProduct;// 产品跳转参数
	/**
	 * Set by a pull gesture just before its query and cleared in every success and error callback.
	 */
	private boolean isRefreshing = false;// 控制刷新
	private String keywords;
	private String id;
	/**
	 * Holds -1 when the extra is absent, which checkDatasDifStyle treats as not set.
	 */
	private int adtype;

	@Override
	public int getLayoutId() {

		return R.layout.layout_product_search_list;
	}

	@Override
	public void initView() {

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = mPullRefreshListView.getRefreshableView();
		// initData puts a new adapter in this field and the list again. The callbacks use whatever
		// adapter the field holds when they run.
		adapter = new ProductAdapter(mActivity);
		listView.setAdapter(adapter);
		product_normal = (TextView) findViewById(R.id.product_normal);
		product_member = (TextView) findViewById(R.id.product_member);
		layout_sort = (LinearLayout) findViewById(R.id.layout_sort_pro);
		iv_sort_arraw = (ImageView) findViewById(R.id.iv_sort_pro);
		layout_sale = (LinearLayout) findViewById(R.id.layout_sale_pro);
		iv_sale = (ImageView) findViewById(R.id.iv_sale_pro);
		tv_sale = (TextView) findViewById(R.id.tv_sale_state_pro);
	}

	@Override
	public void initData() {

		Intent intent = getIntent();
		keywords = intent.getStringExtra("search");
		id = intent.getStringExtra("adproduct");
		// The -1 default matches the sentinel tested in checkDatasDifStyle.
		adtype = intent.getIntExtra("adtype", -1);
		checkDatasDifStyle();
		adapter = new ProductAdapter(mActivity);
		listView.setAdapter(adapter);

	}

	/**
	 * Keyword wins over advert id, which wins over advert type. If none of the three is set, no
	 * request is made and the list stays empty.
	 */
	private void checkDatasDifStyle() {

		if (!StringUtil.isNullOrEmpty(keywords)) {
			search(keywords);
		} else if (!StringUtil.isNullOrEmpty(id)) {
			findAdproduct(id);// 根据广告id查找广告里的产品
		} else if (adtype != -1) {
			findAdTypeproduct(adtype);// 查找广告类型所对应所有的广告产品
		}
	}

	/**
	 * 根据广告类别，获取广告产品
	 * 
	 * @param adtype
	 */
	private void findAdTypeproduct(int adtype) {

		// A pull gesture sets isRefreshing before calling in here, so only tab, sort, sale and
		// first-load requests show the dialog.
		if (!isRefreshing) {
			mActivity.showLoadingProgress();
		}
		IHomeService homeService = new HomeService();
		homeService.Products(
				UApplication.context,
				App.getLocation(), // 位置信息
				adtype, // 广告类别
				pageIndex, // 当前页码 PageIndex
				pageSize, // 每页几条数据 PageSize
				sort, // 排序规则 Sort
				isSale,
				isGroup,
				new Callback<BaseResult<ProductListItemRes>>() {

					@Override
					public void onSuccesse(BaseResult<ProductListItemRes> response) {

						mActivity.dissmissLoadingProgress();
						mPullRefreshListView.onRefreshComplete();
						isRefreshing = false;
						// setProductList reads pageIndex at response time, so a page-1 response
						// replaces the rows and later pages add to them.
						setProductList(response.getResults().List);
						// 判断可以加载更多
						setCanOrNotLoadMore(response);
						// 更新产品排序箭头
						updatePriceSortArrawState();
						// 更改数量显示的控件
						changeSaleState();
					}

					@Override
					public void onError(final ErrorInfo errorInfo) {

						mActivity.dissmissLoadingProgress();
						mPullRefreshListView.onRefreshComplete();
						isRefreshing = false;
						// 更改当没有所搜到相关数据时,显示默认样式.
						updateWhenNoSatas(errorInfo);
					}
				});

	}

	/**
	 * 根据广告id获取广告产品
	 */
	private void findAdproduct(final String id) {

		if (!isRefreshing) {
			mActivity.showLoadingProgress();
		}
		IadvertiserService iadvertiserService = new AdvertiserService();
		// Same paging, sort and filter fields as the other two queries, so the controls behave the
		// same whichever query the intent chose.
		iadvertiserService.findAdProductList(
				UApplication.context,
				id, App.getLocation(), pageIndex, pageSize, sort, isSale,
				isGroup,
				new Callback<BaseResult<ProductListItemRes>>() {

					@Override
					public void onSuccesse(BaseResult<ProductListItemRes> response) {

						mActivity.dissmissLoadingProgress();
						mPullRefreshListView.onRefreshComplete();
						isRefreshing = false;
						setProductList(response.getResults().List);
						// 判断可以加载更多
						setCanOrNotLoadMore(response);
						// 更新产品排序箭头
						updatePriceSortArrawState();
						// 更改数量显示的控件
						changeSaleState();

					}

					@Override
					public void onError(final ErrorInfo errorInfo) {

						mActivity.dissmissLoadingProgress();
						mPullRefreshListView.onRefreshComplete();
						isRefreshing = false;
						mActivity.dissmissLoadingProgress();
						// 更改当没有所搜到相关数据时,显示默认样式.
						updateWhenNoSatas(errorInfo);
					}
				});

	}

	private void search(String keywords) {

		if (!isRefreshing) {
			mActivity.showLoadingProgress();
		}
		Product service = new Product();
		// Searches by keyword against product or company name, using the same shared paging and
		// filter fields.
		service.searchProductNameOrCompanyName(
				UApplication.context,
				keywords, App.getLocation(),
				pageIndex, pageSize, sort,
				isSale, isGroup,
				new Callback<BaseResult<ProductListItemRes>>() {

					@Override
					public void onSuccesse(BaseResult<ProductListItemRes> response) {

						mActivity.dissmissLoadingProgress();
						mPullRefreshListView.onRefreshComplete();
						isRefreshing = false;
						setProductList(response.getResults().List);
						// 判断可以加载更多
						setCanOrNotLoadMore(response);
						// 更新产品排序箭头
						updatePriceSortArrawState();
						// 更改数量显示的控件
						changeSaleState();

					}

					@Override
					public void onError(final ErrorInfo errorInfo) {

						mActivity.dissmissLoadingProgress();
						mPullRefreshListView.onRefreshComplete();
						isRefreshing = false;
						mActivity.dissmissLoadingProgress();
						// 更改当没有所搜到相关数据时,显示默认样式.
						updateWhenNoSatas(errorInfo);
					}
				});
	}

	@Override
	public void initClick() {

		setOnRefreshAndLoadMore();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The tapped item is stored in selectedProduct before ProductDetails reads its ProductNo.
				selectedProduct = (ProductListInfo) parent.getItemAtPosition(position);
				ProductDetails();
			}
		});
		product_normal.setOnClickListener(this);
		product_member.setOnClickListener(this);
		layout_sort.setOnClickListener(this);
		layout_sale.setOnClickListener(this);
	}

	/**
	 * For example, a response for page 1 replaces the rows, and a response for page 3 adds its 10
	 * rows after the 20 already shown.
	 */
	private void setProductList(List<ProductListInfo> data) {

		if (pageIndex > STARTPAGE)
			adapter.addData(data);
		else
			adapter.setData(data);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.product_normal:// 普通产品
			// Rapid repeat taps are ignored so one change does not start several page-1 reloads.
			if (!ClickUtils.isFastDoubleClick()) {
				isGroup = false;
				setProTvColor(R.drawable.select_pro_bg, Color.WHITE,
						R.drawable.un_select_pro_bg,
						getResources().getColor(R.color.color_pro_select));
				// Going back to page 1 makes the response replace the old tab's rows rather than
				// append to them.
				pageIndex = STARTPAGE;// 改变页码，重新获取第一页数据
				// 执行查询语句
				checkDatasDifStyle();
			}
			break;
		case R.id.product_member:// 会员产品
			if (!ClickUtils.isFastDoubleClick()) {
				// Same as the normal tab, but with the two tab styles swapped and member products
				// requested.
				isGroup = true;
				setProTvColor(R.drawable.un_select_pro_bg,
						getResources().getColor(R.color.color_pro_select),
						R.drawable.select_pro_bg, Color.WHITE);
				pageIndex = STARTPAGE;// 改变页码，重新获取第一页数据
				//执行查询
				checkDatasDifStyle();
			}
			break;
		case R.id.layout_sort_pro:// 更改价格排序规则
			if (!ClickUtils.isFastDoubleClick())
				changeSortRefresh();
			break;
		case R.id.layout_sale_pro:// 更改是否按照数量排序
			if (!ClickUtils.isFastDoubleClick())
				changeSaleStateRefresh();
			break;
		default:
			break;
		}

	}

	// 跳转到产品详情页面
	private void ProductDetails() {

		Intent i = new Intent(mActivity, ProductDltActivity.class);
		// Only the product number is passed; the detail screen is given nothing else.
		i.putExtra("product", selectedProduct.ProductNo);
		startActivity(i);
	}

	/**
	 * 监听PullToRefreshListView控件刷新加载
	 */
	private void setOnRefreshAndLoadMore() {

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Update the LastUpdatedLabel
				String label = DateUtils.formatDateTime(
						UApplication.context,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				if (!isRefreshing) {
					// Set before the query so the loading dialog stays hidden. A second pull
					// before the callback clears this flag just closes its own header.
					isRefreshing = true;
					// The header pulled down reloads page 1, and the footer pulled up fetches the
					// next page.
					if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 下拉刷新
						refresh();
					} else if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {// 上拉加载
						loadNextPage();
					}
				} else {
					mPullRefreshListView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * 刷新数据
	 */
	private void refresh() {

		pageIndex = STARTPAGE;
		// 刷新查询
		checkDatasDifStyle();

	}

	/**
	 * 分页加载下页数据
	 */
	private void loadNextPage() {

		// Incremented before the request; if it fails, updateWhenNoSatas decrements it so the same
		// page is asked for again.
		pageIndex++;
		// 加载下一页数据
		checkDatasDifStyle();
	}

	/**
	 * 价格箭头
	 */
	private void updatePriceSortArrawState() {
		// ASC shows the down arrow and DESC the up arrow; any other value leaves the image as it
		// is.
		switch (sort) {
		case ASC:
			iv_sort_arraw.setImageResource(R.mipmap.product_arrow_down);
			break;
		case DESC:
			iv_sort_arraw.setImageResource(R.mipmap.product_arrow_up);
			break;
		default:
			break;
		}
	}

	/**
	 * 改变是否按照数量排序的样式变化
	 */
	private void changeSaleState() {
		// Called after both success and failure, so the indicator always matches isSale even when
		// the reload failed.
		if (isSale) {
			iv_sale.setVisibility(View.VISIBLE);
			tv_sale.setTextColor(getResources().getColor(R.color.color_pirce_vip));
		} else {
			iv_sale.setVisibility(View.GONE);
			tv_sale.setTextColor(getResources().getColor(R.color.color_pro_price_sort));
		}
	}

	/**
	 * 判断是否可以再加载下页数据
	 */
	private void setCanOrNotLoadMore(BaseResult<ProductListItemRes> response) {
		// Compares rows held with the server's Total. With Total 25 and 25 rows held, only
		// pull-down stays on; with 20 held, BOTH also allows pulling up for more.
		if (adapter.getCount() >= response.getResults().Total) {// 判断是否可以再加载下页数据
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	/**
	 * 
	 * @param resId1
	 *            普通的背景
	 * @param color1
	 *            普通的字体颜色
	 * @param resId2
	 *            选中的背景
	 * @param color2
	 *            选中的字体颜色
	 */
	private void setProTvColor(int resId1, int color1, int resId2, int color2) {
		// The first pair styles the normal tab and the second the member tab, so callers pass
		// selected and unselected looks in swapped order.
		product_normal.setBackgroundResource(resId1);
		product_normal.setTextColor(color1);
		product_member.setBackgroundResource(resId2);
		product_member.setTextColor(color2);
	}

	/**
	 * 更改价格排序规则
	 */
	private void changeSortRefresh() {
		// Each flip also resets to page 1 and reloads, so the list is re-fetched in the new order
		// from the top.
		switch (sort) {
		case ASC:
			sort = DESC;
			pageIndex = STARTPAGE;
			checkDatasDifStyle();
			break;
		case DESC:
			sort = ASC;
			pageIndex = STARTPAGE;
			checkDatasDifStyle();
			break;
		default:
			break;
		}
	}

	/**
	 * 当改变是否按照数量排序变化时
	 */
	private void changeSaleStateRefresh() {
		// Both branches flip the flag and reload page 1; the indicator itself is only redrawn once
		// the callback runs.
		if (isSale) {
			isSale = false;
			pageIndex = STARTPAGE;
			checkDatasDifStyle();
		} else {
			isSale = true;
			pageIndex = STARTPAGE;
			checkDatasDifStyle();
		}
	}

	/**
	 * 更改当没有所搜到相关数据时,显示默认样式.
	 * 
	 * @param errorInfo
	 */
	private void updateWhenNoSatas(ErrorInfo errorInfo) {
		String errorMsg = errorInfo.getErrorMessage();
		// Only this exact server message gets the friendlier toast. Any other text is shown as it
		// came. A failed next-page load keeps the rows and steps the index back, so the next
		// pull-up asks for that page again; any other error clears the list.
		if ("未查询到相关的数据".equals(errorMsg)) {
			showToast("未查询到相关的产品");
		} else {
			mActivity.showToast(errorInfo.getErrorMessage());
		}
		// isSale may already have been flipped before the failed request, so the indicator is
		// redrawn here as well.
		changeSaleState();
		if (pageIndex > STARTPAGE) {
			pageIndex--;
			return;
		}
		// A failed page-1 query clears rows left from the previous filter or sort, so they are not
		// shown under the new selection.
		adapter.clear();
		adapter.notifyDataSetChanged();
	}

}
