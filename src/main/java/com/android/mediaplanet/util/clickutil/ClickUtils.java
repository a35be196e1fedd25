/*
 * Debounces clicks with one shared timestamp. A click is allowed (false) only if the network is up
 * and at least 500 ms of elapsedRealtime have passed since the last allowed click. With no network
 * it shows a toast and returns true. Example: allowed at 1000 ms, blocked at 1300, allowed at
 * 1500.
 */
package com.android.mediaplanet.util.clickutil;

import android.os.SystemClock;
import android.widget.Toast;

import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.util.apputil.AppUtil;

/**
 * 防止连续点击过快
 *
 */
public class ClickUtils {
    private static final String BLANK_LOG = "\t";
    private static final boolean isDebug = false;
    private static long lastClickTime = 0;

    /**
     * 判断是否过快
     */
    public static boolean isFastDoubleClick() {
        long nowTime = SystemClock.elapsedRealtime();
        //没网和网络质量不好，提示
        if (!AppUtil.hasNetwork(UApplication.context)) {
            Toast.makeText(UApplication.context, "您的网络状态不佳，请检查网络后重试！", Toast.LENGTH_SHORT).show();
        } else if (nowTime - lastClickTime >= 500) { //判断连续点击时间
            lastClickTime = nowTime;
            return false;
        }
        return true;
    }
}
