/*
 * Holder for a push message row's single text view, which callers assign.
 */
package com.android.mediaplanet.me.viewholder;

import android.widget.TextView;

public class PushMsgViewHolder {
	public TextView tv_msg;
}
