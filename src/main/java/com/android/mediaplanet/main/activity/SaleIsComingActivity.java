/*
 * Shows a plain screen whose only control is a back image. initView sizes and places that image
 * from the screen size, and tapping it closes the screen.
 */
package com.android.mediaplanet.main.activity;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.util.clickutil.ClickUtils;

public class SaleIsComingActivity extends BaseActivity implements View.OnClickListener {
    //imageview
    private ImageView iv_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sale_coming;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back_sale_coming);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        // The back image is a square whose side is a tenth of the screen width. Its left margin
        // scales with width and its top margin with height. On a 1080×1920 screen that gives a 108
        // px side, a left margin of 23 (23.76 truncated) and a top margin of 57 (57.6 truncated).
        int back_w = (int) (width * 0.1);
        int back_h = (int) (width * 0.1);
        LinearLayout.LayoutParams lp_back = new LinearLayout.LayoutParams(back_w, back_h);
        int left_back = (int) (width * 0.022);
        int top_back = (int) (height * 0.03);
        lp_back.setMargins(left_back, top_back, 0, 0);
        iv_back.setLayoutParams(lp_back);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_sale_coming:
                // isFastDoubleClick filters out a repeated tap, so a quick second tap does
                // nothing.
                if (!ClickUtils.isFastDoubleClick()) {
                    finish();
                }
                break;
        }
    }
}
