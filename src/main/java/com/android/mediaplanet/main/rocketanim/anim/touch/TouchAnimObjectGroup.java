/*
 * Routes touch events to the TouchAnimObject members of an AnimObjectGroup. On a down event, or
 * while no target is held, it offers the event to the members in list order and remembers the
 * first one that returns true. Later events of that gesture go straight to that target. Members
 * that are not TouchAnimObject are skipped.
 */
package com.android.mediaplanet.main.rocketanim.anim.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.android.mediaplanet.main.rocketanim.anim.AnimObject;
import com.android.mediaplanet.main.rocketanim.anim.AnimObjectGroup;

/**
 * Touch动作组，管理TouchAnimObject并分发触摸事件
 */

public class TouchAnimObjectGroup extends AnimObjectGroup implements IAnimTouchable {
    /**
     * Member that claimed the current gesture; null until a member accepts an event.
     */
    private TouchAnimObject mTargetAnimObject = null;
    public TouchAnimObjectGroup(View rootView, Context context) {
        super(rootView, context);
    }

    @Override
    public boolean onTouch(MotionEvent event) {

        // 选中管理
        if (event.getAction() == MotionEvent.ACTION_DOWN || mTargetAnimObject == null) {
            // A new gesture drops the last one's target until an object takes this event.
            mTargetAnimObject = null;
            for (int i = 0; i < mAnimObjects.size(); i++) {
                AnimObject animObject = mAnimObjects.get(i);

                if (animObject instanceof TouchAnimObject) {
                    TouchAnimObject touchAnimObject = (TouchAnimObject) animObject;

                    // The first accepting member wins, and later members never see this event.
                    if (touchAnimObject.onTouch(event)) {
                        mTargetAnimObject = touchAnimObject;
                        return true;
                    }
                }
            }
        } else {
            if (mTargetAnimObject != null) {
                return mTargetAnimObject.onTouch(event);
            }
        }

        return false;
    }
}
