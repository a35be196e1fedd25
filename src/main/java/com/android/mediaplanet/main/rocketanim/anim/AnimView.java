/*
 * Hosts AnimObjectGroups in an ordinary View, with frames driven on the main thread. The frame
 * controller's callback calls invalidate, and onDraw then ticks every group's logic with the
 * clock's times, draws them, and advances the controller and clock. The first measured size is
 * pushed to the groups, after which the animation starts. Window visibility and detaching start or
 * stop the controller.
 */
package com.android.mediaplanet.main.rocketanim.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimView extends View implements AnimFrameController.IAnimFrameListener, IAnimView {

    protected boolean mHadSize = false;
    
    protected int mWidth = 0;
    
    protected int mHeight = 0;

    protected List<AnimObjectGroup> mAnimObjectGroups = null;

    protected AnimFrameController mAnimFrameController = null;

    protected AnimClock mAnimClock = null;

    public AnimView(Context context) {
        super(context);
        init();
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        // The controller runs on the main looper because onUpdateFrame calls invalidate, which
        // belongs on the UI thread.
        mAnimFrameController = new AnimFrameController(this, Looper.getMainLooper());
        mAnimObjectGroups = new ArrayList<AnimObjectGroup>();
        mAnimClock = new AnimClock();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Recorded so a later return to visible can restart only once a real size exists.
        mHadSize = true;
        
        mWidth = w;
        
        mHeight = h;
        
        // Groups are resized before start so their first frame uses the new layout.
        for(int i = 0; i < mAnimObjectGroups.size(); i ++) {
            mAnimObjectGroups.get(i).onSizeChange(w, h);
        }
        
        start();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        
        if (visibility == View.VISIBLE) {
            if(mHadSize) {
                start();
            }
        } else {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame callbacks so a detached view is not invalidated again.
        stop();
    }

    /**
     * start(开始动画 进行逻辑计算和绘图)
     * 
     */
    @Override
    public void start() {
        mAnimFrameController.start();
        // Resets the clock's last-frame time to now, so time spent stopped is left out of
        // deltaTime and animTime.
        mAnimClock.start();
    }

    /**
     * stop(停止动画)
     * 
     */
    @Override
    public void stop() {
        mAnimFrameController.stop();
    }

    /**
     * addAnimObjectGroup(把组添加进这个AnimView)
     * 
     * @param animObjectGroup
     */
    @Override
    public void addAnimObjectGroup(AnimObjectGroup animObjectGroup) {
        mAnimObjectGroups.add(animObjectGroup);
    }

    /**
     * removeAnimObjectGroup(移除这个组从这个AnimView)
     * 
     * @param animObjectGroup
     */
    @Override
    public void removeAnimObjectGroup(AnimObjectGroup animObjectGroup) {
        mAnimObjectGroups.remove(animObjectGroup);
    }

    /**
     * getAnimSceneWidth(返回 animSceneWidth)
     * 
     * @return animSceneWidth
     */
    @Override
    public int getAnimSceneWidth() {
        return mWidth;
    }

    /**
     * getAnimSceneHeight(返回 animSceneHeight)
     * 
     * @return animSceneHeight
     */
    @Override
    public int getAnimSceneHeight() {
        return mHeight;
    }

    /**
     * 设置多少桢
     * 
     * @param fps
     *            frame per second
     */
    @Override
    public void setFps(int fps) {
        mAnimFrameController.setFps(fps);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All groups run logic before any draws, so each draws from the same tick's positions.
        for (int i = 0; i < mAnimObjectGroups.size(); i++) {
            mAnimObjectGroups.get(i).logic(mAnimClock.getAnimTime(), mAnimClock.getDeltaTime());
        }

        for (int i = 0; i < mAnimObjectGroups.size(); i++) {
            mAnimObjectGroups.get(i).draw(canvas, mWidth, mHeight);
        }
        
        // Updated after drawing, so the next frame's deltaTime covers this frame's drawing time.
        mAnimFrameController.updateFrame();
        mAnimClock.updateFrame();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.mediaplanet.main.rocketanim.anim.AnimFrameController.IAnimFrameListener#onUpdateFrame()
     */
    @Override
    public void onUpdateFrame() {
        // 控制频率重新绘制
        invalidate();
    }

}
