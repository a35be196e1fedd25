/*
 * Runs the rocket scene in two stages. In the ready stage the group holds the launch pad and the
 * rocket, and the pad is given the rocket to track. A touch release while the pad reports the
 * rocket ready switches to the launch stage. That switch removes the pad, adds dense and light
 * fog, and puts the rocket back as the last object. From then on, touches are consumed and no
 * longer passed on.
 */
package com.android.mediaplanet.main.rocketanim;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.android.mediaplanet.main.rocketanim.anim.touch.TouchAnimObjectGroup;

/**
 * 火箭飞天动画组
 */
public class RocketAnimGroup extends TouchAnimObjectGroup {

    // 火箭动画
    private RocketObject mRocketObject = null;

    // 发射台对象
    private LaunchPadObject mLaunchPadObject = null;
    // 浓雾对象
    private FogObject mFogObject = null;
    // 淡雾对象
    private SmallFogObject mSmallFogObject = null;

    // 准备动画阶段
    public static final int ANIM_STAGE_READY = 1;
    // 发射动画阶段
    public static final int ANIM_STAGE_LAUNCH = 2;
    // 动画阶段
    private int mAnimStage = ANIM_STAGE_READY;

    private boolean mCanTouch=true;

    public RocketAnimGroup(View rootAnimView, Context context) {
        super(rootAnimView, context);

        // 火箭
        mRocketObject = new RocketObject(rootAnimView, context);

        // 发射台
        mLaunchPadObject = new LaunchPadObject(rootAnimView, context);
        mLaunchPadObject.setRocketObject(mRocketObject);
        addAnimObject(mLaunchPadObject);

        addAnimObject(mRocketObject);


    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // After launch every event is consumed here and is never passed to super.onTouch.
        if(mCanTouch){
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The readiness check runs before the event is passed on to super.onTouch.
                if (mLaunchPadObject.isReadyOnLaunch()) {
                    gotoAnimSecStage();
                }
            }
            return super.onTouch(event);
        }
        return true;
    }

    /**
     * 动画第二阶段
     */
    private void gotoAnimSecStage() {
        mAnimStage = ANIM_STAGE_LAUNCH;

        // Clearing this flag makes the stage switch happen only once.
        mCanTouch=false;
        removeAnimObject(mLaunchPadObject);

        mRocketObject.setAnimStage(mAnimStage);
        removeAnimObject(mRocketObject);

        // 浓雾
        mFogObject = new FogObject(getRootAnimView(), getContext());
        addAnimObject(mFogObject);
        // 淡雾
        mSmallFogObject = new SmallFogObject(getRootAnimView(), getContext());
        mSmallFogObject.setFogObject(mFogObject);
        addAnimObject(mSmallFogObject);
         // The rocket was removed and is added again so that it comes after both fog objects in
         // the group's order.
         addAnimObject(mRocketObject);

    }
}
