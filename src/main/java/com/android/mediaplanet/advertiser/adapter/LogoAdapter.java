/*
 * Shows each advertiser User as one picture cell, loading User.url into the cell's ImageView
 * through XImage. A cell is inflated only when no recycled convertView is offered; otherwise its
 * ImageView is read back from the tag.
 */
package com.android.mediaplanet.advertiser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.advertiser.model.User;
import com.android.mediaplanet.base.XBaseAdapter;
import com.android.mediaplanet.util.image.classs.XImage;

/**
 * 广告商Logo列表Adapter: each cell shows the advertiser's logo (User.url).
 */
public class LogoAdapter extends XBaseAdapter<User> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // The logo cell is the same picture cell PicsAdapter uses; the ImageView rides in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pics, parent, false);
            imageView = (ImageView) convertView.findViewById(R.id.iv_pics);
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        // getItem reads XBaseAdapter's list, so position must be below getCount. The picture is
        // set on every bind, so a recycled cell always gets this row's logo.
        User user = getItem(position);
        XImage.getInstance().display(user.url, imageView);
        return convertView;
    }
}
