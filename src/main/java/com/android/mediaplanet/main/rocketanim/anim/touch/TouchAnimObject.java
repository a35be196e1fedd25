/*
 * An AnimObject that a TouchAnimObjectGroup can offer touches to. By default it claims none, so
 * subclasses override onTouch to take part in selection.
 */
package com.android.mediaplanet.main.rocketanim.anim.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.android.mediaplanet.main.rocketanim.anim.AnimObject;

/**
 * 可以响应触摸事件的动画对象
 */
public class TouchAnimObject extends AnimObject implements IAnimTouchable {

    public TouchAnimObject(View rootView, Context context) {
        super(rootView, context);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        return false;
    }
}
