/*
 * Callbacks for one image load, each given the URL and target view, covering start, failure with
 * its throwable, completion with the decoded bitmap, and cancellation.
 */
package com.android.mediaplanet.util.image.interfaces;

import android.graphics.Bitmap;
import android.view.View;

public interface XImageLoadingListener {
	void onLoadingStarted(String url, View view);

	void onLoadingFailed(String url, View view,
                         Throwable throwable);

	void onLoadingComplete(String url, View view, Bitmap loadedImage);

	void onLoadingCancelled(String url, View view);
}
