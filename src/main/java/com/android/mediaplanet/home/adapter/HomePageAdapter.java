/*
 * Pages through a fixed list of ImageViews, one per page, inheriting all paging from
 * CompanyLogoPageAdapter; the constructor only narrows the list to ImageView.
 */
package com.android.mediaplanet.home.adapter;

import android.widget.ImageView;

import com.android.mediaplanet.advertiser.adapter.CompanyLogoPageAdapter;

import java.util.List;

/**
 * 图片浏览Adapter: one image per page.
 */
public class HomePageAdapter extends CompanyLogoPageAdapter {

    public HomePageAdapter(List<ImageView> views) {
        super(views);
    }
}
