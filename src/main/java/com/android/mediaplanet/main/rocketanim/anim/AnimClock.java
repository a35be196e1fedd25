package com.android.mediaplanet.main.rocketanim.anim;

/**
 * 统计一个周期内 deltaTime 和 animTime
 * 
 */
public class AnimClock {

    /**
     * 动画时钟
     */
    private long mDeltaTime = 0;
    /**
     * start() resets this mark, so time while stopped is never added to mAnimTime.
     */
    private long mLastFrameTime = 0;
    /**
     * mAnimTime is never reset, so it keeps growing across restarts.
     */
    private long mAnimTime = 0;

    /**
     * start(记录开始时间)
     * 
     */
    public void start() {
        mLastFrameTime = System.currentTimeMillis();
    }

    /**
     * updateFrame(更新 deltaTime 和 animTime)
     * 
     */
    public void updateFrame() {
        final long currentFrameTime = System.currentTimeMillis();
        
        // Wall-clock difference since the previous frame or since start().
        mDeltaTime = currentFrameTime - mLastFrameTime;
        mAnimTime += mDeltaTime;
        mLastFrameTime = currentFrameTime;
    }

    /**
     * getDeltaTime(返回 deltaTime)
     * 
     * @return deltaTime
     */
    public long getDeltaTime() {
        return mDeltaTime;
    }

    /**
     * getAnimTime(返回 animTime)
     * 
     * @return animTime
     */
    public long getAnimTime() {
        return mAnimTime;
    }
}
