/*
 * Shows the details of an order that has already been paid. initData reads an OrderDetailRes from
 * the launching intent's "order" extra, and setOrderData copies its fields into the views that
 * initView found, so initView must have run first. Text fields fall back to their format string
 * with an empty value. The three prices are shown in yuan, or from 10000 up in units of ten
 * thousand, with two decimals.
 */
package com.android.mediaplanet.me.activity;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.me.model.OrderDetailRes;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.string.StringUtil;
import com.android.mediaplanet.view.costum.XActionBar;

import java.math.BigDecimal;

/**
 * 已付款订单详情界面
 * 
 */
public class AccountPaidActivity extends BaseActivity {

	private TextView mMemberPrice;// 会员价
	private TextView mOriginalPrice;// 原价（划线显示）
	private TextView mContactName;// 联系人
	private TextView mContactPhone;// 联系电话
	private TextView mContactAddress;// 联系地址
	private TextView mPurchaseCount;// 数量
	private TextView mAdverAgenc;// 广告商
	private TextView mOrderProductName;// 产品名称
	private TextView mOrderPrice;// 订单价
	private TextView mOrderNum;// 订单
	private TextView mOrederTime;// 下单时间
	private TextView mPayTime;// 付款时间
	private TextView mSaleTime;// 上架时间
	private ImageView mImgMyOrder;// 订单产品图片
	private XActionBar mXActionBar;
	/**
	 * Set only in initData from the intent extra; it is null if the extra is absent.
	 */
	private OrderDetailRes order;

	@Override
	public int getLayoutId() {
		return R.layout.activity_account_paid;
	}

	@Override
	public void initView() {
		// Only looks up views here; no content is set until setOrderData runs.
		mContactName = (TextView) findViewById(R.id.tv_contact_name);//联系人
		mContactPhone = (TextView) findViewById(R.id.tv_contact_phone);//联系电话
		mContactAddress = (TextView) findViewById(R.id.tv_contact_address);//联系人地址
		mImgMyOrder = (ImageView) findViewById(R.id.img_my_order);//订单产品图片
		mOrderProductName = (TextView) findViewById(R.id.tv_order_product_name);//产品名称
		mAdverAgenc = (TextView) findViewById(R.id.tv_advertising_agenc);//广告商名称
		mMemberPrice = (TextView) findViewById(R.id.tv_price1);//会员价
		mOriginalPrice = (TextView) findViewById(R.id.tv_VIP_price1);//原价
		mOrderNum = (TextView) findViewById(R.id.tv_order_num);//订单编号
		mOrederTime = (TextView) findViewById(R.id.tv_oreder_time);//下单时间
		mPayTime = (TextView) findViewById(R.id.tv_pay_time);//支付时间
		mXActionBar = (XActionBar) findViewById(R.id.order_detail_xactionbar);
		mSaleTime = (TextView) findViewById(R.id.tv_order_sale_time);// 上架时间
		mOrderPrice = (TextView) findViewById(R.id.tv_order_price);// 订单价
		mPurchaseCount = (TextView) findViewById(R.id.tv_purchase_count);// 数量
	}

	@Override
	public void initData() {
		// The extra is cast straight to OrderDetailRes, so the sender must put that type under the
		// key "order".
		order = (OrderDetailRes) getIntent().getSerializableExtra("order");
		ULog.e("tag", "   上架时间：   " + order.PublishTime);
		setOrderData();
	}

	@Override
	public void initClick() {

	}
/**
 * 设置订单数据
 */
	private void setOrderData() {
		// With no order, every view keeps its layout defaults.
		if (order != null) {
			XImage.getInstance().display(order.PicName, mImgMyOrder);
			// An empty contact still formats the resource with "", so the view shows the
			// resource's own text around an empty value.
			if (!StringUtil.isNullOrEmpty(order.Contact))
				mContactName.setText(getString(R.string.contact_name,
						order.Contact));
			else
				mContactName.setText(getString(R.string.contact_name,
						""));
			if (!StringUtil.isNullOrEmpty(order.ContactTel))
				mContactPhone.setText(UApplication.context.getString(R.string.contact_phone_num,
						order.ContactTel));
			else
				mContactPhone.setText(UApplication.context.getString(R.string.contact_phone_num,
						""));
			if (!StringUtil.isNullOrEmpty(order.ContactAddress))
				mContactAddress.setText(order.ContactAddress);
			else
				mContactAddress.setText("");

			// A count of 3 shows "3份"; zero or a negative count shows the format with an empty
			// value.
			if (order.OrderNum > 0) {
				mPurchaseCount.setText(getString(R.string.purchase_count,
						order.OrderNum + "份"));
			} else {
				mPurchaseCount.setText(getString(R.string.purchase_count, ""));
			}
			// 将img标签中的资源id解析为Drawable
			Html.ImageGetter imgGetter = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					// parseInt throws if the source is not a plain integer; the src built below is
					// always a resource id number.
					int id = Integer.parseInt(source);
					Drawable drawable = UApplication.context.getResources().getDrawable(id);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
					return drawable;
				}
			};
			if (!StringUtil.isNullOrEmpty(order.ProductName)) {
				// Group-buy orders get the group icon before the name, separated by a non-breaking
				// space; an empty name leaves the view unchanged.
				if (order.IsGroup) {
					String html = "<img src=\"" + R.mipmap.group_buying
							+ "\"/><font  >&nbsp;" + order.ProductName
							+ "</font>";
					mOrderProductName.setText(Html.fromHtml(html, imgGetter,
							null));
				} else {
					mOrderProductName.setText(order.ProductName);
				}
			}

			// The advertiser line is hidden entirely when there is no name.
			if (!StringUtil.isNullOrEmpty(order.AdvertiserName)) {
				mAdverAgenc.setVisibility(View.VISIBLE);
				mAdverAgenc.setText(UApplication.context.getString(R.string.product_company_name,
						order.AdvertiserName));
			} else {
				mAdverAgenc.setText(UApplication.context.getString(R.string.product_company_name, ""));
				mAdverAgenc.setVisibility(View.GONE);
			}
			// parseDouble throws on a null or non-numeric Price, and the exception leaves
			// setOrderData at this point.
			double originalPrice = Double.parseDouble(order.Price);
			//原价
			if (originalPrice >= 10000) {
				// Example: 25000 gives 2.5, shown as "2.50万元"; exactly 10000 shows as "1.00万元".
				double wan = originalPrice / 10000;
				BigDecimal bigDecimal = new BigDecimal(wan).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				mOriginalPrice.setText(bigDecimal + "万元");
				mOriginalPrice.setVisibility(View.VISIBLE);
				// setFlags replaces all paint flags with strike-through alone, which drops
				// anti-aliasing; the next line turns it back on.
				mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				mOriginalPrice.getPaint().setAntiAlias(true);
			} else {
				// BigDecimal(double) keeps the exact binary value, and half-up rounding applies to
				// that value. So 9999.999 shows as "10000.00元", because the branch test ran before
				// rounding.
				BigDecimal bigDecimal = new BigDecimal(originalPrice).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				mOriginalPrice.setText(bigDecimal + "元");
				mOriginalPrice.setVisibility(View.VISIBLE);
				mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				mOriginalPrice.getPaint().setAntiAlias(true);
			}
			//会员价
			double mprice = Double.parseDouble(order.MemberPrice);
			// The member price follows the same yuan and ten-thousand rule, without the
			// strike-through.
			if (mprice >= 10000) {
				double wan = mprice / 10000;
				BigDecimal bigDecimal = new BigDecimal(wan).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				mMemberPrice.setText(bigDecimal + "万元");
				mMemberPrice.setVisibility(View.VISIBLE);
			} else {
				BigDecimal bigDecimal = new BigDecimal(mprice).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				mMemberPrice.setText(bigDecimal + "元");
				mMemberPrice.setVisibility(View.VISIBLE);
			}
			//订单价
			double oprice = Double.parseDouble(order.OrderAmount);
			// The order amount uses the same rule, with an "订单价:" prefix written in code instead
			// of a string resource.
			if (oprice >= 10000) {
				double wan = oprice / 10000;
				BigDecimal bigDecimal = new BigDecimal(wan).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				mOrderPrice.setText("订单价:  " + bigDecimal + "万元");
				mOrderPrice.setVisibility(View.VISIBLE);
			} else {
				BigDecimal bigDecimal = new BigDecimal(oprice).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				mOrderPrice.setText("订单价:  " + bigDecimal + "元");
				mOrderPrice.setVisibility(View.VISIBLE);
			}
			//订单编号
			if (!StringUtil.isNullOrEmpty(order.OrderNo))
				mOrderNum.setText(UApplication.context.getString(R.string.order_No, order.OrderNo));
			else
				mOrderNum.setText(UApplication.context.getString(R.string.order_No, ""));
			//下单时间
			if (!StringUtil.isNullOrEmpty(order.OrderTime))
				mOrederTime.setText(UApplication.context.getString(R.string.order_time, order.OrderTime));
			else
				mOrederTime.setText(UApplication.context.getString(R.string.order_time, ""));
			//支付时间
			if (!StringUtil.isNullOrEmpty(order.PaymentTime))
				mPayTime.setText(UApplication.context.getString(R.string.pay_time, order.PaymentTime));
			else
				mPayTime.setText(UApplication.context.getString(R.string.pay_time, ""));
			//上架时间
			if (!StringUtil.isNullOrEmpty(order.PublishTime)) {
				ULog.e("tag", " PublishTime " + order.PublishTime);
				mSaleTime
						.setText(UApplication.context.getString(R.string.sale_time1, order.PublishTime));
			} else
				mSaleTime.setText(UApplication.context.getString(R.string.sale_time1, ""));
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the loading indicator before super.onDestroy runs.
		mActivity.dissmissLoadingProgress();
		super.onDestroy();
	}

}
