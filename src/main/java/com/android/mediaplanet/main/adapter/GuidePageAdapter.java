/*
 * Shows a fixed list of ImageViews one per page, taking all adding, removing and counting of pages
 * from CompanyLogoPageAdapter.
 */
package com.android.mediaplanet.main.adapter;

import android.widget.ImageView;

import com.android.mediaplanet.advertiser.adapter.CompanyLogoPageAdapter;

import java.util.List;

/**
 * 引导页Adapter: one full-screen guide image per page.
 */
public class GuidePageAdapter extends CompanyLogoPageAdapter {

    public GuidePageAdapter(List<ImageView> views) {
        super(views);
    }
}
