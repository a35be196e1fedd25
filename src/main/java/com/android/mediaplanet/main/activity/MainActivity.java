/*
 * Hosts the bottom tab bar and the center rocket button. initView sizes the icons, sets up the
 * FragmentTabHost and adds one tab per TabConstant entry. onTabChanged keeps preTab and the
 * indicator colors in step, sends the empty middle tab back to the last real tab, and opens
 * LoginActivity when the Me tab is chosen without a guid. The center image plays a rocket
 * animation and opens SecondMainActivity, a non-zero "id" extra on launch selects the product tab,
 * and a second back press within two seconds exits.
 */
package com.android.mediaplanet.main.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.login.activity.LoginActivity;
import com.android.mediaplanet.main.TabConstant;
import com.android.mediaplanet.util.string.StringUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener, TabHost.OnTabChangeListener{


    public final static int REQUEST_CODE = 1;
    public final static int RESULT_CODE = 101;

    private FragmentTabHost tabHost;
    private ImageView iv_mid;
    private ImageView iv_rocket;
    /**
     * Frame animation read back from the rocket's background; it is replaced and restarted on each
     * tap.
     */
    private AnimationDrawable gifAni;
    private long lastTime;
    /**
     * Built once in initView and reused by getTabView: params32 for the middle icon and params16
     * for the others, while params88 is not applied in this class.
     */
    private LinearLayout.LayoutParams params16;
    private LinearLayout.LayoutParams params32;
    private LinearLayout.LayoutParams params88;

    /**
     * True when the tab last reported to onTabChanged is the first tab.
     */
    private boolean isHome = true;

    /**
     * Tag of the last real tab, which the middle tab bounces back to; it starts at the first tab,
     * which TabHost makes current first.
     */
    private String preTab = TabConstant.TAB_TEXT[0];
    /**
     * Put under the "last" extra when the Me tab sends the user to LoginActivity.
     */
    private final int MINEFRAG = 903;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // getDimension already gives pixels
        int dp16 = (int) getResources().getDimension(R.dimen.dp16);
        int dp32 = (int) getResources().getDimension(R.dimen.dp32);
        int dp88 = (int) getResources().getDimension(R.dimen.dp88);
        // These must exist before initTab, because getTabView applies them and
        // View.setLayoutParams rejects null.
        params16 = new LinearLayout.LayoutParams(dp16, dp16);
        params32 = new LinearLayout.LayoutParams(dp32, dp32);
        params88 = new LinearLayout.LayoutParams(dp88, dp88);
        initTabHost();
        initTab();
        iv_mid = (ImageView) findViewById(R.id.iv_main_mid);
        iv_rocket = (ImageView) findViewById(R.id.iv_main_rocket);
    }

    private void initTabHost() {
        // setup with the FragmentManager and the content container must come before any addTab.
        tabHost = (FragmentTabHost) super.findViewById(android.R.id.tabhost);
        tabHost.setup(this, super.getSupportFragmentManager(), R.id.contentLayout);
        tabHost.getTabWidget().setDividerDrawable(null);//去分割线
        // The listener is registered before initTab, so adding the first tab, which makes it
        // current, already reports it through onTabChanged.
        tabHost.setOnTabChangedListener(this);
    }
    private void initTab() {
        String[] tabs = TabConstant.TAB_TEXT;
        for (int i = 0; i < tabs.length; i++) {
            // A tab's tag is its label, so onTabChanged receives these strings and
            // setCurrentTabByTag looks them up; the middle tag is "".
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabs[i]).setIndicator(getTabView(i));
            tabHost.addTab(tabSpec, TabConstant.TAB_FRAGMENTS[i], null);
            tabHost.setTag(Integer.valueOf(i));
        }
    }
    /**
     * pos is a TabConstant index; 2 is bounced back by onTabChanged.
     */
    public void setCurrentTab(int pos){
        tabHost.setCurrentTab(pos);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    private View getTabView(int idx) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
        TextView tab_text = (TextView) view.findViewById(R.id.tab_text);
        ImageView tab_icon = (ImageView) view.findViewById(R.id.tab_icon);
        //设置图标大小
        if (idx == 2) {
            tab_icon.setLayoutParams(params32);
        } else {
            tab_icon.setLayoutParams(params16);
        }

        tab_text.setText(TabConstant.TAB_TEXT[idx]);
        // Tab 0 is drawn selected from the start to match the tab TabHost makes current first;
        // updateTab repaints after later changes.
        if (idx == 0) {
            tab_text.setTextColor(getResources().getColor(R.color.color_blue_leave));
            tab_icon.setImageResource(TabConstant.TAB_ICONS_CLICKED[idx]);
        } else {
            tab_text.setTextColor(getResources().getColor(R.color.color_white));
            tab_icon.setImageResource(TabConstant.TAB_ICONS_NORMAL[idx]);
        }
        return view;
    }

    /**
     * Repaints every indicator, giving the current index the clicked icon and the blue color; this
     * relies on the widget's children being in TabConstant order.
     */
    private void updateTab() {
        TabWidget tabw = tabHost.getTabWidget();
        for (int i = 0; i < tabw.getChildCount(); i++) {
            View view = tabw.getChildAt(i);
            ImageView tab_icon = (ImageView) view.findViewById(R.id.tab_icon);
            TextView tab_text = (TextView) view.findViewById(R.id.tab_text);

            if (i == tabHost.getCurrentTab()) {
                tab_text.setTextColor(getResources().getColor(R.color.color_blue_leave));
                tab_icon.setImageResource(TabConstant.TAB_ICONS_CLICKED[i]);
            } else {
                tab_text.setTextColor(getResources().getColor(R.color.color_white));
                tab_icon.setImageResource(TabConstant.TAB_ICONS_NORMAL[i]);
            }
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // getInt gives 0 when the key is absent, so only a non-zero id switches to tab 1,
                // the product tab.
                int id = bundle.getInt("id");
                if(id != 0){
                    setCurrentTab(1);
                }
            }
        }
    }

    @Override
    public void initClick() {
        iv_mid.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_main_mid:
                // The background is set again on every tap, then read back and started as a frame
                // animation while the rise animation moves the view.
                iv_rocket.setBackgroundResource(R.drawable.rocket_gif);
                gifAni = (AnimationDrawable)iv_rocket.getBackground();
                gifAni.start();
                Animation rocketUpAnim = AnimationUtils.loadAnimation(this,
                        R.anim.animation_rocket_up);
                iv_rocket.startAnimation(rocketUpAnim);
                // The rocket is visible only while the rise animation runs and is hidden at its
                // end.
                rocketUpAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        iv_rocket.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_rocket.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // SecondMainActivity opens at once without waiting for the animation, and this
                // activity is not finished, so back returns here.
                intent = new Intent(this,SecondMainActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // A second back press within 2000 ms finishes; otherwise a toast is shown
        // and the time recorded. lastTime starts at 0, so the first press always shows the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - this.lastTime > 2000L) {
                showToast(R.string.alert_exit);
                this.lastTime = System.currentTimeMillis();
            }else {
                finish();
            }

            result = true;
        }else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals(TabConstant.TAB_TEXT[0])) {
            isHome = true;
        } else {
            isHome = false;
        }
        //跳转到登陆界面
        //preTab和tabId相同时不会跳转
        if(tabId.equals(TabConstant.TAB_TEXT[4]) && StringUtil.isNullOrEmpty(App.getGuid())){
            Intent intent = new Intent(UApplication.context, LoginActivity.class);
            intent.putExtra("last",MINEFRAG);
            startActivity(intent);
            finish();
        }

        // Choosing the middle tab re-enters this method with preTab. For example, on "产品" a tap on
        // the middle gives onTabChanged(""), then setCurrentTabByTag("产品"), then
        // onTabChanged("产品"), whose else branch repaints with tab 1 current.
        if (tabId.equals(TabConstant.TAB_TEXT[2])) {
            //中间的Tab不可选中，切回上一个Tab
            tabHost.setCurrentTabByTag(preTab);
        } else {
            preTab = tabId;
            updateTab();
        }
    }
}
