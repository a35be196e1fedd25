/*
 * Forwards each call to the android.util.Log method of the same level, with the tag unchanged and
 * the message passed through String.valueOf.
 */
package com.android.mediaplanet.util.log;

import android.util.Log;

/**
 * 日志工具类: static wrappers over android.util.Log. A null message is logged as "null", since
 * android.util.Log throws on a null message.
 */
public class ULog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
