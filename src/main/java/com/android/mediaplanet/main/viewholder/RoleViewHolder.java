/*
 * Holds a reference to a row's role ImageView.
 */
package com.android.mediaplanet.main.viewholder;

import android.widget.ImageView;

public class RoleViewHolder {
	public ImageView iv_role_name;
}
