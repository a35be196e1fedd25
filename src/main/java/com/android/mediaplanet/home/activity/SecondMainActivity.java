/*
 * Menu screen of image buttons. Only the main image and the back arrow get click handlers: back
 * closes the screen, and main opens WeHelpYouSelectActivity. Both handlers ignore a tap that
 * ClickUtils reports as a fast double click. A rapid second tap therefore neither finishes twice
 * nor starts the next screen twice.
 */
package com.android.mediaplanet.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.main.activity.WeHelpYouSelectActivity;
import com.android.mediaplanet.util.clickutil.ClickUtils;

public class SecondMainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_main;
    private ImageView iv_back;
    private ImageView iv_media_consult; // 媒体咨询
    private ImageView iv_media_market; // 媒体市场
    private ImageView iv_space_station;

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
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        iv_main.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Returning before finish drops a quickly repeated tap.
                if (ClickUtils.isFastDoubleClick()) return;
                finish();
                break;
            case R.id.iv_media_main:
                if (ClickUtils.isFastDoubleClick()) return;
                // The activity is started without extras; this screen stays on the back stack
                // beneath it.
                Intent intent = new Intent(SecondMainActivity.this,WeHelpYouSelectActivity.class);
                startActivity(intent);
                break;
        }
    }
}
