/*
 * Feeds a RecyclerView from a list of industry info items and picks one of two row layouts from
 * each item's Style field. setData replaces the list and addData appends to it, and both redraw
 * every row. getItemViewType reads Style, onCreateViewHolder inflates the layout for that type and
 * gives the holder the click listener, and onBindViewHolder fills the image and text views. The
 * listener is passed to each holder when it is built, so setOnItemClickListener should be called
 * before the first rows are created.
 */
package com.android.mediaplanet.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mediaplanet.R;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.home.model.IndustryInfoBean;
import com.android.mediaplanet.home.myinterface.MyItemClickListener;
import com.android.mediaplanet.home.viewholder.HomeViewHolderFirst;
import com.android.mediaplanet.home.viewholder.HomeViewHolderSecond;
import com.android.mediaplanet.util.image.classs.XImage;

import java.util.ArrayList;
import java.util.List;

public class MyBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter keeps its own list and copies entries into it, so later changes to the caller's
     * list do not show until setData or addData is called again.
     */
    private List<IndustryInfoBean.IndustryInfoItemBean> mList = new ArrayList<>();
    private MyItemClickListener mItemClickListener;

    public void setData(List<IndustryInfoBean.IndustryInfoItemBean> list) {
        mList.clear();
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void addData(List<IndustryInfoBean.IndustryInfoItemBean> list) {
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder = null;
        switch (viewType) {
            case 0:
                // The parent is passed so the row gets its layout params, but with attachToRoot
                // false, because RecyclerView attaches the view itself.
                View firstRootView = LayoutInflater.from(UApplication.context).inflate(R.layout.first_home, parent, false);
                mHolder = new HomeViewHolderFirst(firstRootView, mItemClickListener);
                break;
            case 1:
                View secondRootView = LayoutInflater.from(UApplication.context).inflate(R.layout.second_home, parent, false);
                mHolder = new HomeViewHolderSecond(secondRootView, mItemClickListener);
                break;
            // Any Style other than 0 or 1 falls back to the first_home layout and holder.
            default:
                View defaultRootView = LayoutInflater.from(UApplication.context).inflate(R.layout.first_home, parent, false);
                mHolder = new HomeViewHolderFirst(defaultRootView, mItemClickListener);
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read from the same Style as in onCreateViewHolder, so a holder for type 1 is
        // always a HomeViewHolderSecond and the cast matches.
        int type = getItemViewType(position);
        IndustryInfoBean.IndustryInfoItemBean bean = mList.get(position);
        switch (type) {
            case 0:
                HomeViewHolderFirst firstHolder = (HomeViewHolderFirst) holder;
                XImage.getInstance().display(bean.PicUrl, firstHolder.iv_pic);
                firstHolder.tv_pro_name.setText(bean.TitleAttribute);
                firstHolder.tv_first_title.setText(bean.Name);
                break;
            case 1:
                HomeViewHolderSecond secondHolder = (HomeViewHolderSecond) holder;
                XImage.getInstance().display(bean.PicUrl, secondHolder.iv_pic);
                secondHolder.tv_pro_name.setText(bean.TitleAttribute);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Style is used directly as the view type, for example Style 1 selects second_home.
        return mList.get(position).Style;
    }

    /**
     * Only holders created after this call receive the new listener, because each holder keeps the
     * listener it was built with.
     */
    public void setOnItemClickListener(MyItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
