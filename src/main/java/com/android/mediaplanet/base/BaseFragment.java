/*
 * Base for the app's fragments. It inflates the subclass layout once and keeps that view, so a
 * fragment whose view is created again returns the same View instead of building a new one.
 * initView, initData and initClick therefore run only on the first creation. The fragment
 * subscribes to EventBus when its view is first created and unsubscribes in onDestroy. Every event
 * is passed to the overridable onEventBus.
 */
package com.android.mediaplanet.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.android.mediaplanet.util.log.ULog;

public abstract class BaseFragment extends Fragment {

    /**
     * Taken from getActivity() in onCreateView; a host activity that is not a BaseActivity makes
     * the cast throw ClassCastException.
     */
    public BaseActivity mActivity;

    /**
     * The cached root view, kept across onCreateView calls for as long as this fragment instance
     * exists.
     */
    private View view;
    /**
     * True only for the call that inflated the view.
     */
    private boolean bFirst;

    private static final String TAG = BaseFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (BaseActivity) super.getActivity();
        // onCreateView can run several times while onDestroy runs once, so registration is skipped
        // when it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            if (view == null) {
                // If inflation throws, view stays null, null is returned, and the next call tries
                // inflating again.
                view = inflater.inflate(getLayoutId(), container, false);
                bFirst = true;
            } else {
                bFirst = false;
            }

            // A reused view may still be attached to its old parent; only this view is taken off
            // it, the parent's other children stay.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            // The subclass hooks run in the order initView, initData, initClick, and only after
            // the view is detached from any old parent.
            if (bFirst) {
                initView(view);
                initData();
                initClick();
                ULog.e("tag", "    basefragment    oncreate  ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ULog.e("tag", "     Exception  " + e);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here and not in onDestroyView keeps a fragment that is only hidden on the
        // back stack receiving events.
        EventBus.getDefault().unregister(this);
    }

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView(View view);

    public abstract void initClick();

    @Subscribe
    public void onEvent(Object event) {
        ULog.d(TAG, "event_fragment:" + event.toString());
        if (null != event) {
            onEventBus(event);
        }
    }

    public void onEventBus(Object event) {

    }

    public void showToast(String text) {
        // Null or empty text shows no toast at all.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
