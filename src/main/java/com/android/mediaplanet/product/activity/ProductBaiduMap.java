/*
 * Shows a MapView centred on the position found for the address passed in the Intent. initData
 * looks the address up on a background thread and hands the point back to the UI thread. There the
 * loading progress is hidden and the map is either centred or a toast is shown. The MapView
 * receives resume, pause and destroy alongside the activity.
 */
package com.android.mediaplanet.product.activity;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.util.baiduutil.BaiduUtil;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.inner.GeoPoint;

/**
 * 地图定位: shows on the map where the product (extra "DetailProductLoc", its address) is.
 */
public class ProductBaiduMap extends BaseActivity {

    private MapView mMapView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_baidu_map;
    }

    @Override
    public void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
    }

    @Override
    public void initData() {
        final String address = getIntent().getStringExtra("DetailProductLoc");
        showLoadingProgress();
        // The address lookup blocks, so it runs on its own thread; the result is shown on the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GeoPoint point = BaiduUtil.getGeoPointBystr(address);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The lookup may finish after the user has left the screen; returning here
                        // avoids touching the views of a closing activity.
                        if (isFinishing()) {
                            return;
                        }
                        dissmissLoadingProgress();
                        if (point == null) {
                            showToast("未找到该地址");
                        } else {
                            mMapView.setCenter(point);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void initClick() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy, while the activity's views are still in
        // place.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
