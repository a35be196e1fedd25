/*
 * Chooses at start between a first-run guide and a splash. When App.haveInstalled() is false, it
 * fills a ViewPager with one full-screen image per GUIDE_PAGE_IMG entry and a row of pointer dots
 * that follow the page; the skip button or a tap on the last page records the install and leaves.
 * Otherwise it shows a splash image and posts a delayed message to the handler, and onDestroy
 * cancels that message. Every exit goes to RoleSelectActivity when App.getGuid() is null or empty,
 * and to MainActivity otherwise, finishing this screen.
 */
package com.android.mediaplanet.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.main.adapter.GuidePageAdapter;
import com.android.mediaplanet.main.constant.MainConstant;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseActivity {
    private final static String TAG = GuidePageActivity.class.getName();
    private ViewPager viewPager;
    private LinearLayout pointer_container;
    private TextView btn_jump;
    private GuidePageAdapter adapter;
    private ImageView iv_splash;
    /**
     * Starts empty, so selectPointer does nothing until initPointer replaces the list; in the
     * splash path it stays empty.
     */
    private List<ImageView> pointersViews = new ArrayList();
    /**
     * Pages handed to GuidePageAdapter, one ImageView per guide image; the list is filled only in
     * initImage.
     */
    private List<ImageView> views = new ArrayList<>();//内容
    private boolean click = true;
    /**
     * Built in a field initializer, so it binds to the looper of the thread constructing the
     * activity; the delayed message therefore runs where startActivity and finish may be called.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This message is posted only from the splash path. It routes like the buttons, but with
            // the enter and exit animation pairs swapped.
            if (msg.what == MainConstant.WHAT_START_MAINACTIVITY) {
                ULog.e("tag","  handleMessage ");
                // A null or empty guid leads to role selection and any other value leads to the
                // main screen; finish takes this screen off the back stack, so back does not
                // return to the splash.
                if(StringUtil.isNullOrEmpty(App.getGuid())){
                    Intent intent=new Intent(mActivity,RoleSelectActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_out_to_top);
                    finish();
                }else {
                    Intent intent=new Intent(GuidePageActivity.this,MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_top_in, R.anim.slide_bottom_out);
                    finish();
                }

            }
        }
    };



    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        // initData and initClick dereference these fields, so they would throw if they ran before
        // this lookup.
        btn_jump = (TextView) findViewById(R.id.btn_jump);
        //viewpager
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pointer_container = (LinearLayout) findViewById(R.id.pointer_container);
        iv_splash = (ImageView) findViewById(R.id.iv_splash);
    }

    @Override
    public void initData() {
        if (!App.haveInstalled()) {
            // First run: the splash is hidden and btn_jump stays visible as the way to skip the
            // guide.
            iv_splash.setVisibility(View.GONE);
            initImage();
        } else {
            // Later launches get no pager pages and no skip button, and the splash stays up until
            // the delayed message arrives.
            btn_jump.setVisibility(View.GONE);
            iv_splash.setVisibility(View.VISIBLE);
            iv_splash.setImageResource(R.mipmap.startpage1);
            // The what value must match the check in handleMessage.
            handler.sendEmptyMessageDelayed(MainConstant.WHAT_START_MAINACTIVITY, MainConstant.TIME_DELAY);
        }


    }

    @Override
    protected void onDestroy() {
        // A splash left before its second is up must not open the next screen.
        handler.removeMessages(MainConstant.WHAT_START_MAINACTIVITY);
        super.onDestroy();
    }


    @Override
    public void initClick() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                // Keeps the dot highlight in step with the page; this fires on selection only, not
                // while a page is being dragged.
                selectPointer(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btn_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install is recorded before navigating, and initData branches on
                // App.haveInstalled on the next start.
                App.setInstall(true);
                //进入app主页
                if(StringUtil.isNullOrEmpty(App.getGuid())){
                    Intent intent=new Intent(mActivity,RoleSelectActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_top_in, R.anim.slide_bottom_out);
                    finish();
                }else {
                    Intent intent=new Intent(GuidePageActivity.this,MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_out_to_top);
                    finish();
                }

            }
        });




    }


    private void initImage() {
        //viewpager 导航页面 内容
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < MainConstant.GUIDE_PAGE_IMG.length; i++) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageView.setImageResource(MainConstant.GUIDE_PAGE_IMG[i]);
            imageView.setLayoutParams(params);
            // Only the last page is clickable; for example, with 3 images only index 2 gets the
            // listener.
            if(i == MainConstant.GUIDE_PAGE_IMG.length - 1){
                imageView.setOnClickListener(intoMainActivityClickListener);
            }
            //设置viewpager每个item内容
            views.add(imageView);
        }
        //初始化导航栏
        pointersViews = initPointer(MainConstant.GUIDE_PAGE_IMG.length);
        adapter = new GuidePageAdapter(views);
        viewPager.setAdapter(adapter);
        // Opens on page 0 and highlights its dot directly.
        viewPager.setCurrentItem(0);
        selectPointer(0);
    }

    private List<ImageView> initPointer(int length){

        // Clears earlier dots so that a second call does not add a duplicate row.
        pointer_container.removeAllViews();

        List<ImageView> pointers = new ArrayList<>();
        // The same params object is shared by every dot, and the rightMargin set on each pass is
        // the same dp8 value, which leaves a gap after each dot.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < length; i++) {
            //初始化imageview
            ImageView imageView = new ImageView(mActivity);
            params.rightMargin = (int) getResources().getDimension(R.dimen.dp8);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.point_normal);
            pointers.add(imageView);
            pointer_container.addView(imageView);
        }

        return pointers;

    }

    private void selectPointer(int position){
        //根据position设置哪个imageview被选中
        for (int i = 0; i < pointersViews.size(); i++) {
            // Exactly one dot is selected when position is in range; a position past the end, such
            // as 5 with 3 dots, leaves all of them normal.
            if(position == i){
                pointersViews.get(i).setImageResource(R.drawable.point_selected);
            }else{
                pointersViews.get(i).setImageResource(R.drawable.point_normal);
            }
        }

    }

    /**
     * Runs on a tap on the last guide page and does the same as btn_jump: it records the install,
     * then routes by guid.
     */
    View.OnClickListener intoMainActivityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            App.setInstall(true);
            //进入app主页
            if(StringUtil.isNullOrEmpty(App.getGuid())){
                Intent intent=new Intent(mActivity,RoleSelectActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_top_in, R.anim.slide_bottom_out);
                finish();
            }else {
                Intent intent=new Intent(GuidePageActivity.this,MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_out_to_top);
                finish();
            }


        }
    };


}
