/*
 * An AnimView that passes its touch events on to its TouchAnimObjectGroup members. A down event,
 * or any event while no group is selected, is offered to the groups in list order. The first group
 * that accepts becomes the target for the rest of the gesture. Each group does the same with its
 * own objects, so selection runs from view to group to object.
 */
package com.android.mediaplanet.main.rocketanim.anim.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.mediaplanet.main.rocketanim.anim.AnimObjectGroup;
import com.android.mediaplanet.main.rocketanim.anim.AnimView;

/**
 * 可处理TouchEvent触摸事件的动画组件
 */
public class TouchAnimView extends AnimView implements IAnimTouchable {

    /**
     * Group that claimed the gesture; every later non-down event goes to it directly.
     */
    private TouchAnimObjectGroup mTargetAnimObjectGroup = null;

    public TouchAnimView(Context context) {
        super(context);
    }

    public TouchAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If this returns false for the down event, the platform stops sending the rest of that
        // gesture to this view.
        return onTouch(event);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // 选中管理
        if (event.getAction() == MotionEvent.ACTION_DOWN || mTargetAnimObjectGroup == null) {
            for (int i = 0; i < mAnimObjectGroups.size(); i++) {
                AnimObjectGroup animObjectGroup = mAnimObjectGroups.get(i);

                if (animObjectGroup instanceof TouchAnimObjectGroup) {
                    TouchAnimObjectGroup touchAnimObjectGroup = (TouchAnimObjectGroup) animObjectGroup;

                    // TouchAnimObjectGroup管理了多个TouchAnimObject
                    // 有一个animObject选中了，这个animObjectGroup记录的mTargetAnimObject就记录这个选中的animObject，并返回true
                    if (touchAnimObjectGroup.onTouch(event)) {
                        mTargetAnimObjectGroup = touchAnimObjectGroup;
                        return true;
                    }
                }
            }
        } else {
            // 在已经有选中对象的情况下
            // 上面已经判断过，当down事件时，animObjectGroups里面的animObject选择就会赋给mTargetAnimObjectGroup
            // 当存在已选中的元素时，就把动作交由给选中的元素去处理
            if (mTargetAnimObjectGroup != null) {
                return mTargetAnimObjectGroup.onTouch(event);
            }
        }

        return false;
    }
}
