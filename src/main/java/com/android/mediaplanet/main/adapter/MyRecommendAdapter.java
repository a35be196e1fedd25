/*
 * Shows recommended products in a RecyclerView, with one item_recommend row for each
 * RecommendItemBean. setData replaces the single backing list and addData appends to it, and each
 * then redraws the whole list. onBindViewHolder fills a recycled RecommendViewHolder from the item
 * at its position. Both price strings are parsed as numbers and shown with two decimals, and
 * values of 10000 or more are shown in units of 10000. The member price views appear only when
 * App.getGuid() is non-empty.
 */
package com.android.mediaplanet.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.main.MyRecommendViewHolder.RecommendViewHolder;
import com.android.mediaplanet.main.model.RecommendProductBean;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.string.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyRecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder> {

    /**
     * The adapter owns this list, and callers' items are added into it, so a caller that later
     * changes the list it passed does not change the rows.
     */
    private List<RecommendProductBean.RecommendItemBean> mList = new ArrayList<>();

    /**
     * The raw List must hold only RecommendItemBean objects; any other element is accepted here
     * but throws a ClassCastException when its row is bound. An empty list clears every row.
     */
    public void setData(List list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends rows but still redraws the whole list. The element type rule of setData applies here
     * too.
     */
    public void addData(List list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        return new RecommendViewHolder(LayoutInflater.from(UApplication.context).inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {
        RecommendProductBean.RecommendItemBean recommendItemBean = mList.get(position);
        XImage.getInstance().display(recommendItemBean.ProductPic, holder.iv_pic);
        // 设置是否被添加为心愿购
        holder.checkB_col.setChecked(recommendItemBean.IsCol);
        if (!StringUtil.isNullOrEmpty(recommendItemBean.ProductName)) {
            holder.tv_pro_name.setText(recommendItemBean.ProductName);
        } else {
            // Rows are recycled, so the name is reset here; otherwise the previous product's name
            // would stay on the row.
            holder.tv_pro_name.setText("");
        }
        if (!StringUtil.isNullOrEmpty(recommendItemBean.AdvertiserName)){
            holder.tv_ad.setText(recommendItemBean.AdvertiserName);
            holder.tv_ad.setVisibility(View.VISIBLE);
            holder.tv_adv.setVisibility(View.VISIBLE);
        }else {
            // Both advertiser views are hidden together, so a row without an advertiser shows
            // neither of them.
            holder.tv_ad.setVisibility(View.GONE);
            holder.tv_adv.setVisibility(View.GONE);
        }

        if(StringUtil.isNullOrEmpty(App.getGuid())) {
            holder.tv_vip_price.setVisibility(View.GONE);
            holder.tv_vip_price_flag.setVisibility(View.GONE);
        } else {
            // This parse runs only when App.getGuid() is non-empty, and ProductPrice0 must then
            // hold numeric text, because null or non-numeric text makes parseDouble throw.
            double vipPrice = Double.parseDouble(recommendItemBean.ProductPrice0);
            // Values from 10000 up are shown in units of 10000. For example, 12345 becomes
            // "1.23万元", 150 becomes "150.00元", and 9999 becomes "9999.00元".
            if(vipPrice >= 10000){
                vipPrice = vipPrice / (10000);
                BigDecimal scaledPrice = new BigDecimal(vipPrice);
                // Rounds half up to two decimals, so 1.2345 becomes 1.23 and 15 becomes 15.00.
                scaledPrice = scaledPrice.setScale(2,BigDecimal.ROUND_HALF_UP);
                holder.tv_vip_price.setText(scaledPrice + "万元");
                holder.tv_vip_price.setVisibility(View.VISIBLE);
                holder.tv_vip_price_flag.setVisibility(View.VISIBLE);
            } else {
                BigDecimal scaledPrice = new BigDecimal(vipPrice);
                scaledPrice = scaledPrice.setScale(2,BigDecimal.ROUND_HALF_UP);
                holder.tv_vip_price.setText(scaledPrice + "元");
                holder.tv_vip_price.setVisibility(View.VISIBLE);
                holder.tv_vip_price_flag.setVisibility(View.VISIBLE);
            }
        }

        // Unlike the member price, this price is parsed on every row whatever App.getGuid()
        // returns, so ProductPrice must always be numeric; for example 25000 is shown as "2.50万元".
        double price = Double.parseDouble(recommendItemBean.ProductPrice);
        if(price >= 10000){
            price = price / (10000);
            BigDecimal scaledPrice = new BigDecimal(price);
            scaledPrice = scaledPrice.setScale(2,BigDecimal.ROUND_HALF_UP);
            holder.tv_price.setText(scaledPrice + "万元");
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_price_recommend_flag.setVisibility(View.VISIBLE);
        } else {
            BigDecimal scaledPrice = new BigDecimal(price);
            scaledPrice = scaledPrice.setScale(2,BigDecimal.ROUND_HALF_UP);
            holder.tv_price.setText(scaledPrice + "元");
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_price_recommend_flag.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


}
