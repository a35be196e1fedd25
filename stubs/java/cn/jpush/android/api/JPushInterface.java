// Stand-in for JPush's Android SDK entry point (cn.jpush.android.api.JPushInterface), which no
// package registry serves. A plain stand-in written from this app's callers, not the vendor's code:
// no push service is contacted. init gives this install a registration id once, a random UUID kept
// in the app's SharedPreferences, and getRegistrationID returns it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean debugMode;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /**
     * Registers this install: the first call makes its registration id.
     */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, "");
        if (id.length() == 0) {
            // The id is made locally at once in this stub. In JPush the registration id comes from
            // its push servers some time after init.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        if (debugMode) {
            Log.d(TAG, "registration id " + id);
        }
    }

    /**
     * The registration id made by init, or "" when this install was never registered.
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
