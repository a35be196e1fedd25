/*
 * Caches the child views of one recommend list item, looking each up by id once in the constructor
 * so that binding code can set them without calling findViewById again. When App.getGuid() is
 * non-empty at construction time, the regular price is drawn struck through. That choice is fixed
 * per holder, so a holder built before the guid changes keeps its old style.
 */
package com.android.mediaplanet.main.MyRecommendViewHolder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.util.string.StringUtil;

public class RecommendViewHolder extends RecyclerView.ViewHolder{
    public ImageView iv_pic;
    public TextView tv_pro_name;
    public TextView tv_ad;
    public TextView tv_adv;
    public TextView tv_vip_price;
    public TextView tv_vip_price_flag;
    public TextView tv_price;
    public TextView tv_price_recommend_flag;
    public CheckBox checkB_col;

    public RecommendViewHolder(View convertView) {
        super(convertView);
        iv_pic = (ImageView) convertView.findViewById(R.id.iv_recommend_item);
        tv_pro_name = (TextView) convertView.findViewById(R.id.tv_recommend_pro_name_item);
        tv_ad = (TextView) convertView.findViewById(R.id.tv_ad_recommend_item);
        tv_adv = (TextView) convertView.findViewById(R.id.tv_adv);
        tv_vip_price = (TextView) convertView.findViewById(R.id.tv_vip_price_recommend_item);
        tv_vip_price_flag = (TextView) convertView.findViewById(R.id.tv_vip_price_flag_item);
        tv_price = (TextView) convertView.findViewById(R.id.tv_price_recommend_item);
        tv_price_recommend_flag = (TextView) convertView.findViewById(R.id.tv_price_recommend_flag);
        if (!StringUtil.isNullOrEmpty(App.getGuid())){
            // setFlags replaces every paint flag with strike-through alone, which also drops
            // anti-aliasing; the next line turns it back on.
            tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_price.getPaint().setAntiAlias(true);
        }

        checkB_col = (CheckBox) convertView.findViewById(R.id.iv_col_recommend_item);
    }
}
