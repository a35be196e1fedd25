/*
 * Holds the views for one home-list row type and reports taps on the whole row to an optional
 * MyItemClickListener, along with the row position. The constructor sizes the image from the
 * screen width before it looks up the text views. The fields are public so that outside code can
 * fill in their content.
 */
package com.android.mediaplanet.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.home.myinterface.MyItemClickListener;

public class HomeViewHolderFirst extends RecyclerView.ViewHolder implements View.OnClickListener{
    public ImageView iv_pic;
    public TextView tv_first_title;
    public TextView tv_subscribe;
    public TextView tv_pro_name;
    public TextView tv_ad;
    public TextView tv_un;
    public TextView tv_col;
    public TextView tv_share;
    private MyItemClickListener mListener;

    public HomeViewHolderFirst(View itemView, MyItemClickListener listener) {
        super(itemView);
        iv_pic= (ImageView) itemView.findViewById(R.id.iv_first_home);

        //设置图片的宽高
        WindowManager wm = (WindowManager) UApplication.context
                .getSystemService(Context.WINDOW_SERVICE);
        // The display width in pixels decides the image size: it becomes a square one third of
        // that width. For example, a 1080-pixel screen gives a 360×360 image. Integer division
        // drops any remainder.
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams=iv_pic.getLayoutParams();
        layoutParams.width=width/3;
        layoutParams.height=width/3;
        iv_pic.setLayoutParams(layoutParams);


        tv_first_title= (TextView) itemView.findViewById(R.id.tv_first);
        tv_subscribe= (TextView) itemView.findViewById(R.id.tv_subscribe);
        tv_pro_name= (TextView) itemView.findViewById(R.id.tv_first_product_name);
        tv_ad= (TextView) itemView.findViewById(R.id.tv_first_ad);
        tv_un= (TextView) itemView.findViewById(R.id.tv_first_un);
        tv_col= (TextView) itemView.findViewById(R.id.tv_first_col);
        tv_share= (TextView) itemView.findViewById(R.id.tv_first_share);
        this.mListener = listener;
        // The listener goes on the whole row, so a tap anywhere on the item reaches onClick.
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // With no listener, taps are simply ignored.
        if(mListener != null){
            mListener.onItemClick(v,getPosition());
        }
    }
}
