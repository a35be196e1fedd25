/*
 * Holds the three views of one member row in a RecyclerView: a name text, a count text and a
 * circular image. Each is looked up by id once, when the row is created, so binding code can set
 * them without calling findViewById again.
 */
package com.android.mediaplanet.product.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.mediaplanet.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class MemberViewHolder extends RecyclerView.ViewHolder{
    public TextView tv_member;
    public TextView tv_num;
    public CircleImageView iv_member;

    public MemberViewHolder(View itemView) {
        super(itemView);
        tv_member = (TextView) itemView.findViewById(R.id.tv_member_name);
        tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        iv_member = (CircleImageView) itemView.findViewById(R.id.img_OtherPics);
    }
}
