/*
 * Abstract subclass of Universal Image Loader's PauseOnScrollListener that adds no behaviour and
 * only exposes the parent's two constructors.
 */
package com.android.mediaplanet.util.image.interfaces;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public abstract class XPauseOnScrollListener extends PauseOnScrollListener {

	/**
	 * Passes every argument straight to the parent; customListener also receives the list's scroll
	 * events.
	 */
	public XPauseOnScrollListener(ImageLoader imageLoader,
                                  boolean pauseOnScroll, boolean pauseOnFling,
                                  AbsListView.OnScrollListener customListener) {
		super(imageLoader, pauseOnScroll, pauseOnFling, customListener);
	}

	/**
	 * Same as above, but with no custom scroll listener.
	 */
	public XPauseOnScrollListener(ImageLoader imageLoader,
                                  boolean pauseOnScroll, boolean pauseOnFling) {
		super(imageLoader, pauseOnScroll, pauseOnFling);
	}

}
