/*
 * Base for the app's activities. On create it registers itself with App's activity list and with
 * EventBus, and makes the status and navigation bars transparent. It then loads the shared
 * activity_base frame, inflates the subclass layout into that frame's container, and calls the
 * subclass hooks initView, initData and initClick in that order. It also offers a loading dialog
 * that closes itself after five seconds, and short toasts. Any event posted on the default
 * EventBus reaches onEvent and is passed to the overridable onEventBus. onDestroy undoes the
 * registrations and closes any open dialog.
 */
package com.android.mediaplanet.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.constant.Constant;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.view.dialog.DialogLoadingProgress;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Background image of activity_base; set only when the subclass layout is inflated, otherwise
     * it stays null.
     */
    private ImageView base_background;
    private static final String TAG = BaseActivity.class.getName();
    private FrameLayout base_container;
    /**
     * Points to this activity so that dialogs and toasts in subclasses and fragments have a
     * context.
     */
    public BaseActivity mActivity;
    /**
     * The dialog currently shown, or null after dissmissLoadingProgress has closed it.
     */
    private DialogLoadingProgress loadingProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ULog.e("tag", "    baseactivity   oncreate  ");
        App.addActivity(this);
        mActivity = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this step precedes the try block below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        ULog.e("tag", " initView    a");
        // From Lollipop on, the translucent flags are cleared and the layout extends behind both
        // bars, which are painted transparent. Earlier versions keep only the translucent status
        // bar set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT); //设置为透明
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        ULog.e("tag", " initView    b");
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // An exception in the layout or in any subclass hook is only logged, so the activity stays
        // open in whatever state was reached, and later hooks in the chain are skipped.
        try {
            setContentView(R.layout.activity_base);
            ULog.e("tag", " initView    c");
            backgroundInit();
            ULog.e("tag", " initView    d");
            initView();
            initData();
            initClick();
        } catch (Exception e) {
            e.printStackTrace();
            ULog.e("tag", "    BaseActivity" +
                    " onCreate  Exception ");
        }


    }

    private void backgroundInit() {
        base_container = (FrameLayout) findViewById(R.id.base_container);
        ULog.e("tag", " initView    e");
        // A subclass that returns Constant.DEFAULT_LAYOUTID gets the bare base frame with nothing
        // inflated into it.
        if (getLayoutId() != Constant.DEFAULT_LAYOUTID) {
            ULog.e("tag", " initView    h");
            LayoutInflater inflater = LayoutInflater.from(this);
            ULog.e("tag", " initView    k");
            // Inflating with a null parent drops the layout_* attributes of the subclass root
            // view; addView below then gives it the container's default parameters.
            View base_view = inflater.inflate(getLayoutId(), null);
            ULog.e("tag", " initView    i");
            base_background = (ImageView) findViewById(R.id.bakcground);
            ULog.e("tag", " initView    g");
            ULog.e("tag", " initView    f");
            // The background drawable is handed to App so that exit() can recycle its bitmaps.
            App.addDrawable(base_background.getBackground());
            base_container.addView(base_view);
        }
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks the platform dimension up by name; getIdentifier returns 0 when it is missing, and
        // the height then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 显示等待Dialog
     */
    public void showLoadingProgress() {
        // Delegates with the default "加载中..." text; the String overload closes any earlier dialog
        // itself.
        dissmissLoadingProgress();
        showLoadingProgress("加载中...");
    }

    /**
     * 隐藏等待Dialog
     */
    public void dissmissLoadingProgress() {
        // Only a dialog that is still showing is dismissed and released; one already closed stays
        // in the field until the next show replaces it.
        if (null != loadingProgress && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
            loadingProgress = null;
        }
    }

    /**
     * 显示等待Dialog
     */
    public void showLoadingProgress(String message) {
        dissmissLoadingProgress();
        // Each call builds a new dialog, and the one shown before has already been closed above,
        // so at most one is open at a time.
        loadingProgress = new DialogLoadingProgress(mActivity);
        loadingProgress.setLoadingText(message);
        loadingProgress.show();
        // The delayed task closes whichever dialog is current when it runs five seconds later, not
        // necessarily the one shown by this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dissmissLoadingProgress();
            }
        }, 5000);
    }

    /**
     * Same as the String overload, except that the text comes from a resource id.
     */
    public void showLoadingProgress(int message) {
        dissmissLoadingProgress();
        loadingProgress = new DialogLoadingProgress(mActivity);
        loadingProgress.setLoadingText(message);
        loadingProgress.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dissmissLoadingProgress();
            }
        }, 5000);
    }

    public void showToast(String text) {
        // Null or empty text shows no toast at all.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Layout inflated into base_container, or Constant.DEFAULT_LAYOUTID for none.
     */
    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView();

    public abstract void initClick();

    @Override
    protected void onDestroy() {
        ULog.d("tag", "-------------------->onDestroy");
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down, and closing the dialog keeps its window from outliving the activity.
        EventBus.getDefault().unregister(this);
        dissmissLoadingProgress();
        App.removeActivity(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(Object event) {
        ULog.d(TAG, "event_activity:" + event.toString());
        if (null != event) {
            onEventBus(event);
        }
    }

    public void onEventBus(Object event) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        ULog.d("tag", "-------------------->onResume");
    }


    /**
     * Empties the container and stops an animated background; base_container is set in every
     * onCreate that gets past setContentView.
     */
    public void recycle() {
        //removeAllViews
        if (base_container != null) {
            base_container.removeAllViews();
            Drawable background = base_background.getBackground();
            if (background instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) background;
                animationDrawable.stop();
            }
        }
    }

}
