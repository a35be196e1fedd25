/*
 * Reads the screen size from the resources' DisplayMetrics into a new map on each call. The values
 * are boxed Integer, so callers must cast them from Object.
 */
package com.android.mediaplanet.util.apputil;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息
 */
public class XDevice {

    /**
     * 屏幕宽高: "WIDTH" and "HEIGHT" in pixels, as Integer values
     */
    public static Map<String, Object> getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("WIDTH", metrics.widthPixels);
        info.put("HEIGHT", metrics.heightPixels);
        return info;
    }
}
