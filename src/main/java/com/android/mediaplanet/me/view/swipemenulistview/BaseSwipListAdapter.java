/*
 * Adapter base whose rows all allow swiping unless a subclass overrides getSwipEnableByPosition.
 */
package com.android.mediaplanet.me.view.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position){
		return true;
	}
	
}
