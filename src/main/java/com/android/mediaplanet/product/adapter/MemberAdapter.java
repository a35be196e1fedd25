/*
 * Binds each group-buy participant (MemberUser) to a row of item_member. getView reuses a recycled
 * row and its cached MViewHolder when one is given, or else inflates a row and tags a new holder
 * on it. It then loads the avatar through XImage, sets the name, and shows an "xN" quantity only
 * when the purchased quantity is positive.
 */
package com.android.mediaplanet.product.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.XBaseAdapter;
import com.android.mediaplanet.product.model.MemberUser;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.string.StringUtil;
import de.hdodenhof.circleimageview.CircleImageView;

public class MemberAdapter extends XBaseAdapter<MemberUser> {


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, null);
            viewHolder = new MViewHolder(convertView);
            convertView.setTag(viewHolder);   //设置一个键值对

        } else {
            viewHolder = (MViewHolder) convertView.getTag();  //返回viewholder
        }
        final MemberUser itemRes = getItem(position);

        // 设置参团人头像
        XImage.getInstance().display(itemRes.Headimg, viewHolder.iv_member_head);
        // 设置参团人姓名
        if (!StringUtil.isNullOrEmpty(itemRes.MemberName)) {
            viewHolder.tv_member_name.setText(itemRes.MemberName);
        } else {
            // The name is cleared rather than left alone, because a recycled row would otherwise
            // keep the previous member's name.
            viewHolder.tv_member_name.setText("");
        }

        // A quantity of zero or less hides the count view, and a quantity of 3 shows as "x3".
        if (itemRes.PurchasedQuantity <= 0) {
            viewHolder.tv_member_count.setVisibility(View.GONE);
        } else {
            viewHolder.tv_member_count.setVisibility(View.VISIBLE);
            viewHolder.tv_member_count.setText("x" + itemRes.PurchasedQuantity);
            viewHolder.tv_member_name.setText(itemRes.MemberName);
        }


        return convertView;
    }

    /**
     * Caches the three child views of a row, found once when it is inflated, so reuse skips
     * findViewById. The avatar is found under the img_OtherPics id.
     */
    public class MViewHolder {
        private CircleImageView iv_member_head;
        private TextView tv_member_name;
        private TextView tv_member_count;

        public MViewHolder(View view) {

            iv_member_head = (CircleImageView) view.findViewById(R.id.img_OtherPics);
            tv_member_name = (TextView
                    ) view.findViewById(R.id.tv_member_name);
            tv_member_count = (TextView) view.findViewById(R.id.tv_num);
        }
    }
}
