/*
 * Contract for objects that receive a touch event and report whether they claimed it.
 */
package com.android.mediaplanet.main.rocketanim.anim.touch;

import android.view.MotionEvent;

/**
 * 触摸监听接口
 */
public interface IAnimTouchable {
    boolean onTouch(MotionEvent event);
}
