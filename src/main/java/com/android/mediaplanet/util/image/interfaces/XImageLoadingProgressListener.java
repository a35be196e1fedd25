package com.android.mediaplanet.util.image.interfaces;

import android.view.View;

/**
 * Reports how far an image load has got, as current out of total.
 */
public interface XImageLoadingProgressListener {
	/**
	 *
	 * 此方法在显示加载进度条的时候后调用
	 *
	 * @param url
	 * @param view
	 *            可能不是图片的ImageView,当使用的是ImageAware时
	 * @param current
	 * @param total
	 */
	void onProgressUpdate(String url, View view, int current, int total);
}
