/*
 * Caches the views of an order list row so an adapter looks each one up once per inflated row and
 * reuses them when the row is recycled. The constructor does every lookup by resource id against
 * the row view it is given.
 */
package com.android.mediaplanet.me.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mediaplanet.R;

public class MyViewHolder {

	public TextView tv_order_time;
	public Button col_delete;
	public TextView btn_order_submitted;

	public ImageView img_my_order1;

	public TextView tv_order_product_name;
	public TextView tv_advertising_agenc;

	public TextView tv_price;
	public TextView tv_VIP_price;
	public TextView tv_order_price;
	public ImageView iv_light_order;
	public TextView tv_sale_time;

	/**
	 * Expects a row layout that declares these ids; findViewById returns null for any id absent
	 * from convertView, leaving that field null. tv_sale_time is read from the id
	 * tv_sale_time_my_order.
	 */
	public MyViewHolder(View convertView) {
		tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
		btn_order_submitted = (TextView) convertView.findViewById(R.id.btn_order_submitted);
		img_my_order1 = (ImageView) convertView.findViewById(R.id.img_my_order1);
		tv_order_product_name = (TextView) convertView.findViewById(R.id.tv_order_product_name);
		tv_advertising_agenc = (TextView) convertView.findViewById(R.id.tv_advertising_agenc);
		tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		tv_VIP_price = (TextView) convertView.findViewById(R.id.tv_VIP_price);
		tv_order_price = (TextView) convertView.findViewById(R.id.tv_order_price);
		col_delete = (Button) convertView.findViewById(R.id.col_delete);
		tv_sale_time = (TextView) convertView.findViewById(R.id.tv_sale_time_my_order);
	}

}
