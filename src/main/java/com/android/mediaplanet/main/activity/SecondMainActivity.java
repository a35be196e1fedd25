/*
 * Acts as a hub: five images, each placed as a fraction of the screen size, lead to other screens.
 * initView finds the images, then setViewLocate gives each one absolute size and margins. The
 * window is then set to fill the screen. onClick routes each tap, with a filter that drops quick
 * repeats. The consult entry checks for a login first and shows noLoginHint's dialog when there is
 * none. mMaterialDialog holds that dialog so its own button listeners can dismiss it.
 */
package com.android.mediaplanet.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.login.activity.LoginActivity;
import com.android.mediaplanet.me.activity.MessageFeedBackActivity;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.string.StringUtil;

import me.drakeet.materialdialog.MaterialDialog;

public class SecondMainActivity extends BaseActivity implements View.OnClickListener {
    //imageview
    private ImageView iv_main;
    //imageview
    private ImageView iv_back;
    private ImageView iv_media_consult;
    private ImageView iv_media_market;
    private ImageView iv_space_station;
    // 提示Dialog
    private MaterialDialog mMaterialDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_second_main;
    }

    @Override
    public void initView() {
        iv_main = (ImageView) findViewById(R.id.iv_media_main);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_media_consult = (ImageView) findViewById(R.id.iv_media_consult);
        iv_media_market = (ImageView) findViewById(R.id.iv_media_market);
        iv_space_station = (ImageView) findViewById(R.id.iv_space_station);
        setViewLocate();
        // The window fills the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void setViewLocate() {
        // Sizes come from screen width and top margins from screen height, so the layout stretches
        // with the aspect ratio. Each int cast truncates. Worked for 1080×1920: back is 108 px
        // square at left 507 (507.6) and top 34 (34.56).
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int back_w = (int) (width * 0.1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(back_w, back_w);
        int left_back = (int) (width * 0.47);
        int marginTop_back = (int) (height * 0.018);
        layoutParams.setMargins(left_back, marginTop_back, 0, 0);
        iv_back.setLayoutParams(layoutParams);

        // With width 1080, consult is 302 px square (302.4) at left 86, and its top is 268 on a
        // 1920 height.
        int consult_w = (int) (width * 0.28);
        RelativeLayout.LayoutParams lp_consult = new RelativeLayout.LayoutParams(consult_w, consult_w);
        int left_consult = (int) (width * 0.08);
        int top_consult = (int) (height * 0.14);
        lp_consult.setMargins(left_consult,top_consult,0,0);
        iv_media_consult.setLayoutParams(lp_consult);

        // Market has the same size as consult. On 1080×1920 it sits at left 43 (43.2) and top 883
        // (883.2), lower on the screen than consult.
        int market_w = (int) (width * 0.28);
        RelativeLayout.LayoutParams lp_market = new RelativeLayout.LayoutParams(market_w, market_w);
        int left_market = (int) (width * 0.04);
        int top_market = (int) (height * 0.46);
        lp_market.setMargins(left_market,top_market,0,0);
        iv_media_market.setLayoutParams(lp_market);

        // Only the station is not square: 0.2 by 0.25 of the width, which is 216×270 on a 1080
        // wide screen. Its left of 0.72 width places it toward the right edge.
        int station_w = (int) (width * 0.2);
        int station_h = (int) (width * 0.25);
        RelativeLayout.LayoutParams lp_station = new RelativeLayout.LayoutParams(station_w,station_h);
        int left_station = (int) (width * 0.72);
        int top_station = (int) (height * 0.38);
        lp_station.setMargins(left_station,top_station,0,0);
        iv_space_station.setLayoutParams(lp_station);

        // The main image is sized and placed with the same width and height fractions as the
        // others.
        int main_w = (int) (width * 0.35);
        int main_h = (int) (width * 0.35);
        RelativeLayout.LayoutParams lp_main = new RelativeLayout.LayoutParams(main_w, main_h);
        int left_main = (int) (width * 0.3);
        int top_main = (int) (height * 0.27);
        lp_main.setMargins(left_main, top_main, 0, 0);
        iv_main.setLayoutParams(lp_main);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        iv_back.setOnClickListener(this);
        iv_media_consult.setOnClickListener(this);
        iv_media_market.setOnClickListener(this);
        iv_space_station.setOnClickListener(this);
        iv_main.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (!ClickUtils.isFastDoubleClick()) {
                    finish();
                }
                break;
            case R.id.iv_media_consult:
                if (!ClickUtils.isFastDoubleClick()) {
                    // An empty or null guid from App counts as not logged in. In that case the
                    // dialog is shown and the screen stays open. Otherwise the feedback screen
                    // opens and this one closes.
                    if (StringUtil.isNullOrEmpty(App.getGuid())) {
                        noLoginHint();
                    }else {
                        Intent intent = new Intent(SecondMainActivity.this, MessageFeedBackActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case R.id.iv_media_market:
                if (!ClickUtils.isFastDoubleClick()) {
                    // Market and space station open their screens without finish(), so Back
                    // returns here. The consult and main branches close this screen.
                    Intent intent = new Intent(SecondMainActivity.this, WeHelpYouSelectActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_space_station:
                if (!ClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(SecondMainActivity.this, SaleIsComingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_media_main:
                if (!ClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(SecondMainActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }

    }
    /**
     * 用户还没有登录
     */
    private void noLoginHint() {
        // Each call builds and shows a new dialog and stores it in mMaterialDialog. The listeners
        // dismiss whichever dialog is stored there when they run.
        mMaterialDialog = new MaterialDialog(this).setTitle("提示")
                .setMessage("您还未登录，请先登录!").setPositiveButton("去登录",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                // The positive button dismisses the dialog and opens
                                // LoginActivity. This screen stays open underneath it. The
                                // negative button only dismisses.
                                Intent intent = new Intent(UApplication.context,
                                        LoginActivity.class);
                                startActivity(intent);
                            }
                        }).setNegativeButton("再逛逛",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
        mMaterialDialog.show();
    }
}
