/*
 * Shows a list of image strings, one per row of item_pics. getView reuses a recycled row's cached
 * MViewHolder, or inflates a row and tags a new one. It then hands the string at that position to
 * XImage, which loads it into the row's ImageView.
 */
package com.android.mediaplanet.product.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.XBaseAdapter;
import com.android.mediaplanet.util.image.classs.XImage;

public class PicsAdapter extends XBaseAdapter<String> {


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pics, null);
            viewHolder = new MViewHolder(convertView);
            convertView.setTag(viewHolder);   //设置一个键值对

        } else {
            viewHolder = (MViewHolder) convertView.getTag();  //返回viewholder
        }
         String item = getItem(position);

        XImage.getInstance().display(item, viewHolder.imageView);




        return convertView;
    }

    /**
     * Holds the row's single ImageView, found once when the row is inflated.
     */
    public class MViewHolder {
        public ImageView imageView;

        public MViewHolder(View view) {
            imageView = (ImageView)view. findViewById(R.id.iv_pics);

        }
    }
}
