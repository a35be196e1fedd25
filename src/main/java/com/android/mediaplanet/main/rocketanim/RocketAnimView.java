/*
 * Touch-aware animation view for the rocket scene. It sets a frame rate of 60 and holds a single
 * RocketAnimGroup.
 */
package com.android.mediaplanet.main.rocketanim;

import android.content.Context;

import com.android.mediaplanet.main.rocketanim.anim.touch.TouchAnimView;

/**
 * 火箭飞天动画视图
 */
public class RocketAnimView extends TouchAnimView {

    public RocketAnimView(Context context) {
        super(context);

        // 设置帧频
        setFps(60);
        // 火箭
        addAnimObjectGroup(new RocketAnimGroup(this, context));
    }
}
