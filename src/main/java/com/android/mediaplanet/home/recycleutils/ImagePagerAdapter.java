/*
 * Builds banner pages through RecyclingPagerAdapter. getView reuses a recycled ImageView or makes
 * one with a click listener, then loads the banner's PicUrl into it through XImage. With
 * setInfiniteLoop(true), getCount reports Integer.MAX_VALUE and getPosition maps each page back to
 * a banner by remainder, so the pager can keep moving forward.
 */
package com.android.mediaplanet.home.recycleutils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.mediaplanet.home.model.Banner;
import com.android.mediaplanet.util.image.classs.XImage;

import java.util.List;

/**
 * 轮播图Adapter: one Banner picture per page; a tap calls EventClick.
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<Banner> imageList;
    private EventClick eventClick;
    /**
     * Off by default, so each page index is the banner index.
     */
    private boolean isInfiniteLoop = false;

    public ImagePagerAdapter(Context context, List<Banner> imageList, EventClick eventClick) {
        this.context = context;
        this.imageList = imageList;
        this.eventClick = eventClick;
    }

    /**
     * With the infinite loop on, the pager has Integer.MAX_VALUE pages and page n shows banner
     * n % size. An empty list still gives no pages.
     */
    @Override
    public int getCount() {
        int size = ListUtils.getSize(imageList);
        return isInfiniteLoop && size > 0 ? Integer.MAX_VALUE : size;
    }

    private int getPosition(int position) {
        // With 3 banners, page 7 shows banner 7 % 3 = 1. With the loop off, the page number is
        // used as the index unchanged.
        return isInfiniteLoop ? position % imageList.size() : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // The listener is attached once, when the view is made, and passes no position, so a
            // recycled view needs no rebinding.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventClick != null) {
                        eventClick.eventClick();
                    }
                }
            });
        } else {
            imageView = (ImageView) convertView;
        }
        // getCount is 0 for a null or empty list, so the pager never asks for a page here when
        // there are no banners.
        Banner banner = imageList.get(getPosition(position));
        // The product's own picture is shown whole; banners fill the page.
        imageView.setScaleType(banner.isProduct ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
        XImage.getInstance().display(banner.PicUrl, imageView);
        return imageView;
    }

    /**
     * 设置是否无限循环
     *
     * @return this adapter, so the call can be chained into setAdapter
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }
}
