/*
 * Full-screen view of one advertiser's description text. It reads the text from the "detail"
 * intent extra, which AdvertiserFragment sets when its "more" button is tapped. A tap anywhere on
 * the text closes the screen.
 */
package com.android.mediaplanet.advertiser.activity;

import android.view.View;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;

public class DetailActivity extends BaseActivity{
    private TextView tvCompanyIntroductionDetail;
    @Override
    public int getLayoutId() {
        return R.layout.layout_advertiser_detailactivity;
    }

    @Override
    public void initView() {
        // The text view is looked up here; setDetail and setDetailClick both rely on this having
        // run before initData.
        tvCompanyIntroductionDetail = (TextView) findViewById(R.id.tv_company_introduction_detail);

    }

    /**
     * Fills the text first, then makes that same view close the activity when tapped.
     */
    @Override
    public void initData() {
        setDetail();
        setDetailClick();
    }

    @Override
    public void initClick() {

    }

    private void setDetailClick() {
        tvCompanyIntroductionDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setDetail() {
        // If the extra is absent, getStringExtra returns null and the view shows no text.
        String detailDec = getIntent().getStringExtra("detail");
        tvCompanyIntroductionDetail.setText(detailDec);
    }
	
}
