/*
 * Shows a list of image URLs full-width in a ViewPager inside a dialog. The pager opens at the
 * tapped index and reports each newly selected page back through OnScrollListener. The constructor
 * stores its arguments, then calls init. init builds one ImageView per URL, loads each image
 * through XImage and wraps the views in a HomePageAdapter. It then sets the inflated layout as the
 * dialog's content.
 */
package com.android.mediaplanet.home.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.mediaplanet.R;
import com.android.mediaplanet.home.adapter.HomePageAdapter;
import com.android.mediaplanet.util.image.classs.XImage;

import java.util.ArrayList;
import java.util.List;

public class ExpandDialog extends Dialog implements ViewPager.OnPageChangeListener{

    private List<String> list;//图片路径集合
    private OnScrollListener scrollListener;//viewPager选中页面变化时的回调
    /**
     * Filled in init in the same order as list, so pager position i shows list.get(i).
     */
    private List<ImageView> views=new ArrayList<>();
    private HomePageAdapter adapter;

    private int currentPosition;//当前位置，头部过来到这里需要知道当前选择的是哪个图片

    public interface OnScrollListener
    {
        void onSelected(int position);
    }

    public ExpandDialog(Context context,List<String> list,int currentPosition,OnScrollListener scrollListener)
    {
        super(context, R.style.dialog);
        // When list is null the constructor returns right after super, so init never runs and the
        // dialog gets no content view.
        if (list==null)
        {
            return;
        }
        this.list=list;
        this.scrollListener=scrollListener;
        this.currentPosition=currentPosition;
        init(context);
    }

    /**
     * 初始化，给弹出框初始化布局，绑定事件
     * @param context 上下文
     */
    private void init(Context context)
    {
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_expand,null);
        ViewPager viewPager= (ViewPager) view.findViewById(R.id.viewPager);
        // One LayoutParams instance, full width and dp220 tall, is shared by the pager and every
        // ImageView.
        int height= (int) context.getResources().getDimension(R.dimen.dp220);
        int width=LinearLayout.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
        viewPager.setLayoutParams(params);
        //动态添加控件
        for (String pic:list)
        {
            ImageView imageView=new ImageView(context);
            XImage.getInstance().display(pic,imageView);
            imageView.setLayoutParams(params);
            // FIT_XY stretches each image to fill the full box, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(imageView);
        }
        adapter=new HomePageAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // Called after setAdapter because ViewPager ignores a current item while it has no adapter
        // or no pages.
        viewPager.setCurrentItem(currentPosition);//设置初始化显示的index是当前点击的index
        // The content view is set last, once the pager is fully configured.
        setContentView(view);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }


    @Override
    public void onPageSelected(int i) {
        // Forwards the selected index unchanged; swiping from page 2 to page 3 reports 3.
        scrollListener.onSelected(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
