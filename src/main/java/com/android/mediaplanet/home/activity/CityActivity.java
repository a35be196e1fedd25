/*
 * Shows a city list below two header rows: the current city and a hot-cities header. On open it
 * fetches the city list from HomeService into the adapter. If App has no saved location, it starts
 * a Baidu location request, and onLocation fills the current-city header. Choosing a city, from a
 * list row or from a located header, posts the name as a plain String on the default EventBus,
 * saves it through App.setLocation and closes the screen. A failed location leaves the header
 * tappable to try again.
 */
package com.android.mediaplanet.home.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import com.android.mediaplanet.home.adapter.CityListAdapter;
import com.android.mediaplanet.home.model.CityBean;
import com.android.mediaplanet.home.service.impl.HomeService;
import com.android.mediaplanet.map.BDLocateClient;
import com.android.mediaplanet.map.OnMapListener;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.baidu.location.BDLocation;

/**
 * @ClassName: CityActivity
 * 类说明 ：城市列表选择
 */
public class CityActivity extends BaseActivity implements View.OnClickListener, OnMapListener {

    private ListView mListViewCity;

    private TextView mTextCurrCity;

    /**
     * Set true only by a location callback with a non-null address. A city restored from App
     * leaves this false, so tapping that header starts a new location instead of selecting it.
     */
    private boolean isLocateSuccess = false;

    private CityListAdapter cityListAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    public void initView() {
        mListViewCity = (ListView) findViewById(R.id.lv_city);
        cityListAdapter = new CityListAdapter();
        // initHeader adds views to mListViewCity, so the list must already be found; the headers
        // are added before setAdapter below.
        initHeader();
        cityListAdapter = new CityListAdapter();
        mListViewCity.setAdapter(cityListAdapter);
    }

    @Override
    public void initData() {

        // 获取城市列表
        getCitys();
    }

    private void initHeader() {

        View headerCurrent = LayoutInflater.from(this).inflate(R.layout.header_current, null);
        mTextCurrCity = (TextView) headerCurrent.findViewById(R.id.tv_current_city);
        View headerHot = LayoutInflater.from(this).inflate(R.layout.header_hot, null);

        // No saved city: show a "locating" label with a 36x36 icon, then ask the Baidu client for
        // a fix; the result arrives in onLocation.
        if (TextUtils.isEmpty(App.getLocation())) {
            mTextCurrCity.setText(R.string.home_locating);
            mTextCurrCity.setCompoundDrawablePadding(8);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_location_city);
            drawable.setBounds(0, 0, 36, 36);
            mTextCurrCity.setCompoundDrawables(drawable, null, null, null);
            BDLocateClient.getInstance().startLocation(this); // 开始定位
        } else {
            mTextCurrCity.setCompoundDrawables(null, null, null, null);
            mTextCurrCity.setText(App.getLocation());
        }

        // The current-city header comes first, then the hot header, both above the adapter rows.
        mListViewCity.addHeaderView(headerCurrent);
        mListViewCity.addHeaderView(headerHot);
        mTextCurrCity.setOnClickListener(this);
    }

    @Override
    public void initClick() {
        // A chosen list city is posted as a String event, so any subscriber taking String events
        // receives it; it is then saved and the screen closes.
        cityListAdapter.setOnItemClickListener(new CityListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String city) {
                // 发布所选城市
                EventBus.getDefault().post(city);
                // 保存当前城市
                App.setLocation(city);
                finish();
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_current_city:
                // Only after a successful fix is the header text a city name; otherwise it is a
                // status message, and a tap retries.
                if (isLocateSuccess) {
                    EventBus.getDefault().post(mTextCurrCity.getText().toString());
                    App.setLocation(mTextCurrCity.getText().toString());
                    finish();
                } else { // 如果定位失败则需要重新定位一次
                    isLocateSuccess = false;
                    mTextCurrCity.setCompoundDrawablePadding(8);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_location_city);
                    drawable.setBounds(0, 0, 36, 36);
                    mTextCurrCity.setCompoundDrawables(drawable, null, null, null);
                    mTextCurrCity.setText(R.string.home_locating);
                    BDLocateClient.getInstance().startLocation(this); // 开始定位
                }

                break;
        }

    }

    @Override
    public void onLocation(BDLocation location) {

        // A fix counts as success only when both the location and its address string are non-null.
        if (location != null && location.getAddrStr() != null) {
            isLocateSuccess = true;
            mTextCurrCity.setText(location.getCity());
            mTextCurrCity.setCompoundDrawables(null, null, null, null);
            // 保存当前城市
            App.setLocation(location.getCity());
            // The located city is broadcast and saved right away, but the screen stays open until
            // the user picks.
            EventBus.getDefault().post(location.getCity());
        } else {
            // isLocateSuccess stays false here, so the next tap on the header starts another
            // location attempt.
            mTextCurrCity.setText(R.string.home_city_locate_failed);
            mTextCurrCity.setCompoundDrawables(null, null, null, null);
        }
    }


    /**
     * 获取城市列表
     */
    public void getCitys() {

        // The loading indicator is dismissed in both callbacks, on success and on error.
        mActivity.showLoadingProgress();
        new HomeService().getCitys(UApplication.context, new Callback<BaseResult<CityBean>>() {
            @Override
            public void onSuccesse(BaseResult<CityBean> response) {
                mActivity.dissmissLoadingProgress();
                // Replaces the adapter rows with the List field of the result payload.
                cityListAdapter.setData(response.getResults().List);

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                mActivity.dissmissLoadingProgress();
                showToast(errorInfo.getErrorMessage());
            }
        });
    }
}
