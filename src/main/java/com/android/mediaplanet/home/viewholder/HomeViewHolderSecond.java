/*
 * Holds the image and product name for a second home-list row type. It sizes the image from the
 * screen width and forwards row taps, with the row position, to an optional MyItemClickListener.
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

public class HomeViewHolderSecond extends RecyclerView.ViewHolder implements View.OnClickListener{
    public ImageView iv_pic;
    public TextView tv_pro_name;
    private MyItemClickListener mListener;

    public HomeViewHolderSecond(View itemView, MyItemClickListener listener) {
        super(itemView);
        iv_pic= (ImageView) itemView.findViewById(R.id.iv_second_home);
        //设置图片的宽高
        WindowManager wm = (WindowManager) UApplication.context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The image is 60 pixels narrower than the screen and two thirds as tall as it is wide.
        // For example, a width of 1080 gives 1020×680. Multiplying before dividing keeps the
        // integer result exact to the pixel.
        int curH=(width-60)*2/3;

        ViewGroup.LayoutParams layoutParams=iv_pic.getLayoutParams();
        layoutParams.width=width-60;
        layoutParams.height=curH;
        iv_pic.setLayoutParams(layoutParams);

        tv_pro_name= (TextView) itemView.findViewById(R.id.tv_second_pro_name);
        this.mListener = listener;
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(mListener != null){
            mListener.onItemClick(v,getPosition());
        }
    }
}
