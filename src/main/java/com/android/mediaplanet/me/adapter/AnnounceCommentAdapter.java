package com.android.mediaplanet.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.XBaseAdapter;
import com.android.mediaplanet.me.model.ImageInfo;
import com.android.mediaplanet.util.density.DpUtil;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.log.ULog;

public class AnnounceCommentAdapter extends XBaseAdapter<ImageInfo> {

    /**
     * This may be null, in which case taps on the delete icon do nothing.
     */
    private OnDeleteListener listener;

    /**
     * This starts as true, and setDeleteInvisible can only turn it off. It affects only cells
     * built from picImg.
     */
    private boolean  isVisible = true;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Recycled views reuse the ViewHolder stored in their tag instead of looking up the child
        // views again.
        if(view == null) {
            view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announcecomment_iamge, null);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) view.getTag();
        }


        ImageInfo mPhoto = getItem(position);
        //  设置图片的数据和显示
        ULog.e("tag","  path  ImageInfo    " + mPhoto.path + "  picmg  " + mPhoto.picImg);

        // path is checked first, so an item that has both path and picImg shows the local file.
        if (mPhoto.path != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                                    DpUtil.dip2px(parent.getContext(),88),
                                                    DpUtil.dip2px(parent.getContext(),88));
            layoutParams.topMargin = DpUtil.dip2px(parent.getContext(), 15);
            mViewHolder.iv_photo.setLayoutParams(layoutParams);


            //设置删除的控件显示
            mViewHolder.iv_delete.setVisibility(View.VISIBLE);
            mViewHolder.iv_photo.setScaleType(ImageView.ScaleType.FIT_XY);
            XImage.getInstance().display("file:///" + mPhoto.path, mViewHolder.iv_photo);

        }else if (mPhoto.picImg != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                                        DpUtil.dip2px(parent.getContext(), 88),
                                                        DpUtil.dip2px(parent.getContext(), 88));

            layoutParams.topMargin = DpUtil.dip2px(parent.getContext(), 15);
            mViewHolder.iv_photo.setLayoutParams(layoutParams);

            //设置删除的控件显示
            if (isVisible) {
                mViewHolder.iv_delete.setVisibility(View.VISIBLE);
            }else {
                mViewHolder.iv_delete.setVisibility(View.GONE);
            }
            mViewHolder.iv_photo.setScaleType(ImageView.ScaleType.FIT_XY);
            XImage.getInstance().display(mPhoto.picImg, mViewHolder.iv_photo);

        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                                        DpUtil.dip2px(parent.getContext(), 88),
                                                        DpUtil.dip2px(parent.getContext(), 88));
            layoutParams.topMargin = DpUtil.dip2px(parent.getContext(), 15);
            mViewHolder.iv_photo.setLayoutParams(layoutParams);

            //设置删除的控件不显示
            mViewHolder.iv_delete.setVisibility(View.GONE);
            // CENTER_INSIDE keeps the drawable from being stretched, unlike the FIT_XY used for
            // real photos.
            mViewHolder.iv_photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            XImage.getInstance().display("drawable://" + mPhoto.camera, mViewHolder.iv_photo);

        }


        //  图片删除的监听

        mViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.delete(position);
                }
            }
        });


        return view;
    }


    private class ViewHolder{

        public ImageView iv_photo, iv_delete;

        public ViewHolder(View view) {
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * This only changes cells bound after the call; cells already on screen keep their icon until
     * they are bound again.
     */
    public void setDeleteInvisible() {
        isVisible = false;
    }


    /**
     * Receives the adapter position of the cell whose delete icon was tapped; removing the item is
     * up to the implementer.
     */
    public interface OnDeleteListener {
        public void delete(int position);
    }
}
