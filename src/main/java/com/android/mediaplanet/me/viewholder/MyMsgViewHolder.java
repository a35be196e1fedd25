/*
 * Plain holder for a message row's three text views, which callers assign.
 */
package com.android.mediaplanet.me.viewholder;

import android.widget.TextView;

public class MyMsgViewHolder {
	public TextView tv_my_msg;
	public TextView tv_msg_title;
	public TextView tv_msg_date;
}
