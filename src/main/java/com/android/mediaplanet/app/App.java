/*
 * Static app-wide state and helpers. Install flag, login guid, user object, theme and located city
 * are kept in XPrefrence under fixed keys. Two in-memory lists collect the live activities and the
 * drawables to free. exit() uses those lists to shut the app down: it releases the image cache,
 * finishes every tracked activity, recycles the collected bitmaps and ends the process. dpTranToPx
 * reads UApplication.context, so it works only after UApplication.onCreate has run.
 */
package com.android.mediaplanet.app;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.me.model.UserItem;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.prefrence.XParseException;
import com.android.mediaplanet.util.prefrence.XPrefrence;
import com.android.mediaplanet.util.string.UString;

import java.util.ArrayList;
import java.util.List;

public class App {

    /**
     * Drawables registered through addDrawable, kept until exit() recycles their bitmaps.
     */
    private static List<Drawable> drawables = new ArrayList<Drawable>();
    /**
     * Activities registered by BaseActivity.onCreate and removed again in its onDestroy.
     */
    private static List<Activity> activities = new ArrayList<Activity>();


    /**
     * 是否已经安装过
     */
    public static boolean haveInstalled() {
        // Reads the flag that setInstall writes under the same key.
        return XPrefrence.getBoolean("KEY_INSTALL_STATUS");
    }

    public static void setInstall(boolean isInstall) {
        XPrefrence.putBoolean("KEY_INSTALL_STATUS", isInstall);
    }

    /**
     * 退出登录
     */
    public static void loginOut() {
        // Logging out relies on XPrefrence.clear() rather than removing KEY_LOGIN_GUID alone, so
        // it affects whatever other entries that call clears.
        XPrefrence.clear();
    }

    /**
     * 是否已经登录
     */
    public static boolean isLogin() {
        String guid = XPrefrence.getString("KEY_LOGIN_GUID");
        // Logged in means a guid is stored that UString.isEmpty does not treat as empty; saveGuid
        // writes it.
        return !UString.isEmpty(guid);
    }

    public static UserItem getUserInfo() {
        UserItem object = null;
        try {
            // A stored value that cannot be parsed is only logged, and null is returned, the same
            // as when nothing usable is found.
            object = XPrefrence.getObject(UserItem.class);
        } catch (XParseException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static void saveGuid(String guid) {
        XPrefrence.putString("KEY_LOGIN_GUID", guid);
    }

    public static String getGuid() {
        return XPrefrence.getString("KEY_LOGIN_GUID");
    }

    public static void saveUserInfo(UserItem object) {
        XPrefrence.putObject(object);
    }


    /**
     * 设置主题
     */
    public static void setTheme(View backgroundView, int theme) {
        // The theme is stored before updateTheme runs, so that method can read the new value from
        // KEY_THEME.
        XPrefrence.putInt("KEY_THEME", theme);
        updateTheme(backgroundView);
    }

    /**
     * 更新主题
     */
    public static void updateTheme(View backgroundView) {

    }

    /**
     * 退出应用程序
     */
    public static void exit() {
        // Order matters: the image cache is released and activities are finished before bitmaps
        // are recycled, and System.exit(0) comes last because it ends the process and nothing
        // after it runs.
        XImage.getInstance().destory();
        clearActivity();
        recycle();
        System.exit(0);
    }

    public static void addDrawable(Drawable drawable) {
        // Null drawables are ignored so recycle() never has to skip a gap it left itself.
        if (drawable != null) {
            drawables.add(drawable);
        }
    }

    private static void recycle() {
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                    // The animation is stopped before its frames' bitmaps are recycled. Clearing
                    // each callback drops the drawable's reference to the view it was drawn in.
                    animationDrawable.stop();
                    for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                        Drawable frame = animationDrawable.getFrame(i);
                        if (frame instanceof BitmapDrawable) {
                            ((BitmapDrawable) frame).getBitmap().recycle();
                        }
                        frame.setCallback(null);
                    }
                    animationDrawable.setCallback(null);
                } else if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().recycle();
                }
            }
        }
    }

    /**
     * 将Activity加入列表
     *
     * @param activity
     */
    public static void addActivity(Activity activity) {
        if (activity != null) {
            // BaseActivity takes each one off again at its destroy; exit() finishes the rest.
            activities.add(activity);
        }
    }

    /**
     * 将Activity移出列表
     *
     * @param activity
     */
    public static void removeActivity(Activity activity) {
        // List.remove on an activity that is not in the list simply changes nothing.
        activities.remove(activity);
    }

    /**
     * 清除activity
     */
    private static void clearActivity() {
        for (Activity activity : activities) {
            // finish() only schedules destruction, so the removal in BaseActivity.onDestroy does
            // not run inside this loop.
            activity.finish();
        }
    }

    public static void setLocation(String location) {
        // Expects a non-null, non-empty string. One trailing 市 is stripped before saving, so "北京市"
        // is stored as "北京" and "北京" is stored unchanged.
        String last = location.substring(location.length() - 1, location.length());
        if ("市".equals(last)) {
            XPrefrence.putString("locate_city", location.substring(0, location.length() - 1));
        } else {
            XPrefrence.putString("locate_city", location);
        }
    }

    public static String getLocation() {
        return XPrefrence.getString("locate_city");
    }

    public static float dpTranToPx(int dp) {
        // Converts using the display density; on a screen with density 2.0, dp 10 gives 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, UApplication.context.getResources().getDisplayMetrics());
    }
}
