package com.android.mediaplanet.map;

import com.baidu.location.BDLocation;

/**
 * Map回调监听
 * 
 */
public interface OnMapListener {
	
	/**
	 * 当定位成功时候调用
	 */
	public void onLocation(BDLocation location);
	
}
