/*
 * Keeps one LocationClient in a lazily made singleton. register must run before startLocation,
 * which stores the listener and starts the client. The client's own callback stops it on the first
 * result and posts that result to the main looper. There, whichever listener is stored at that
 * moment receives it.
 */
package com.android.mediaplanet.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位: one location client for the app. register creates it (UApplication.onCreate), and each
 * startLocation makes one fix whose result reaches the listener on the main thread. A failed fix
 * arrives as a location without city and address.
 */
public class BDLocateClient {

    private static BDLocateClient instance;

    private LocationClient mLocationClient;
    private OnMapListener mListener;

    private BDLocateClient() {
    }

    public static synchronized BDLocateClient getInstance() {
        if (instance == null) {
            instance = new BDLocateClient();
        }
        return instance;
    }

    /**
     * 初始化定位: creates the client, asking for the city and address with each location.
     */
    public void register(Context context) {
        // The application context is used so that the long-lived client does not hold on to an
        // Activity.
        final LocationClient client = new LocationClient(context.getApplicationContext());
        final Handler handler = new Handler(Looper.getMainLooper());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                // 只定位一次
                client.stop();
                // Posting moves delivery onto the main thread, so the listener may update views
                // directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onLocation(location);
                        }
                    }
                });
            }
        });
        mLocationClient = client;
    }

    /**
     * 开始定位: the result goes to listener.onLocation on the main thread.
     */
    public void startLocation(OnMapListener listener) {
        // A later call replaces the listener, so only the latest caller hears the next fix.
        mListener = listener;
        mLocationClient.start();
    }
}
