/*
 * Application entry point that sets up the process-wide services once, before any activity runs.
 * It stores the application context in a static field and initializes the image loader and
 * preference store with their directory and file names. It also starts the Baidu map SDK and
 * location client and the JPush client. On low memory it empties the image caches.
 */
package com.android.mediaplanet.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.android.mediaplanet.map.BDLocateClient;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.prefrence.XPrefrence;
import com.baidu.mapapi.SDKInitializer;

public class UApplication extends Application {
    /**
     * Set in onCreate; App.dpTranToPx and other static helpers read it, so it is null until
     * onCreate has run.
     */
    public static Context context;


    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it in a static field
        // ties no activity to it.
        context = getApplicationContext();
        XImage.getInstance().init(this, "MediaPlanet/cache");
        XPrefrence.init(this,"MediaPlanet");
        // The Baidu map SDK has to be initialized before any of its map views are created, which
        // is why this happens at application start.
        SDKInitializer.initialize(this);
        BDLocateClient.getInstance().register(this);
        // Debug mode is set before init so that it already applies while JPush starts.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);    	// 初始化 JPush
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Both the memory and the stored image caches are emptied, and System.gc() then asks the
        // VM to reclaim what they held.
        XImage.getInstance().clearMemoryCache();
        XImage.getInstance().clearCache();
        System.gc();
    }

    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
