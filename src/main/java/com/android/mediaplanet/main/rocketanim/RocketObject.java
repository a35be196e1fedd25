/*
 * Draws a two-frame rocket sprite that the user can drag and that flies off the top of the scene
 * once its stage is set to launch. init lays the rocket out from the scene size, once the size is
 * known. logic then alternates the frame bitmap and, in the launch stage, steps a one-second
 * accelerating Animation. That Animation writes the rocket's mX/mY directly, and logic copies them
 * into mDstRect. onTouch moves the same mX/mY and mDstRect while a drag is active, and draw blits
 * the current frame into mDstRect.
 */
package com.android.mediaplanet.main.rocketanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.android.mediaplanet.R;
import com.android.mediaplanet.main.rocketanim.anim.touch.TouchAnimObject;

/**
 * 火箭动画对象
 * 
 */
public class RocketObject extends TouchAnimObject {

    /**
     * 宽
     */
    private float mWidth = 0f;
    /**
     * 高
     */
    private float mHeight = 0f;

    /**
     * x坐标
     */
    private int mX = 0;
    /**
     * y坐标
     */
    private int mY = 0;

    /**
     * 是否已经初始化
     */
    private boolean mHasInit = false;

    /**
     * 火箭的帧图
     */
    private Bitmap[] mRocketBmp = null;

    /**
     * 使用第几个bitmap资源
     */
    private int mBitmapIndex = 0;

    /**
     * Source rectangle covering the whole bitmap, sized from the frame chosen at init and reused
     * for both frames.
     */
    private Rect mSrcRect = null;

    /**
     * On-screen rectangle the bitmap is stretched into; getRocketRect hands this same object out,
     * so callers see every later move.
     */
    private Rect mDstRect = null;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private boolean mIsInTouch = false;

    /**
     * Offset from the finger to the rocket's top-left corner, kept so dragging does not snap the
     * corner to the finger.
     */
    private int mTouchDisX = 0;
    private int mTouchDisY = 0;

    /**
     * 上次逻辑更新的时间
     */
    private long mLastLogicAnimTime = 0;

    /**
     * 当前动画阶段 1 待在地上 2 发出去
     */
    private int mAnimStage = RocketAnimGroup.ANIM_STAGE_READY;

    /**
     * 飞出去的动画
     */
    private RocketTransAnimation mLaunchAnimation = null;

    public RocketObject(View rootAnimView, Context context) {
        super(rootAnimView, context);

        // The scene size is 0 until the host view is measured; in that case init runs later from
        // onSizeChange.
        if (getAnimSceneWidth() != 0 && getAnimSceneHeight() != 0) {
            init();
        }
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        // init is guarded by mHasInit, so only the first known size sets the layout and later
        // resizes keep it.
        init();
    }

    /**
     * init(初始化)
     * 
     */
    private void init() {
        if (!mHasInit) {
            mRocketBmp = new Bitmap[2];
            mRocketBmp[0] = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.rocket_1);
            mRocketBmp[1] = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.rocket_2);

            int sceneWidth = getAnimSceneWidth();
            int sceneHeight = getAnimSceneHeight();

            // Width is 20% of the scene and height 2.41 times that, centred horizontally; e.g. a
            // 1000x1800 scene gives 200x482 at x=400, y=300.
            mWidth = sceneWidth * 0.2f;
            mHeight = mWidth * 2.41f;

            mX = (int) ((sceneWidth - mWidth) / 2);
            mY = sceneHeight * 1 / 6;

            mSrcRect = new Rect(0, 0, mRocketBmp[mBitmapIndex].getWidth(),
                    mRocketBmp[mBitmapIndex].getHeight());
            mDstRect = new Rect(mX, mY, (int) (mWidth + mX), (int) (mHeight + mY));

            mHasInit = true;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.mediaplanet.main.rocketanim.anim.AnimObject#logic(long, long)
     */
    @Override
    public void logic(long animTime, long deltaTime) {
        if (mLastLogicAnimTime == 0) {
            mLastLogicAnimTime = animTime;
        }

        long systemTime = System.currentTimeMillis();

        // Switches to the next frame once more than 100 ms of wall-clock time has passed, wrapping
        // 0,1,0,1 via the modulo.
        if (systemTime - mLastLogicAnimTime > 100) {
            mBitmapIndex++;
            mBitmapIndex = mBitmapIndex % mRocketBmp.length;
            mLastLogicAnimTime = systemTime;
        }

        if (mAnimStage == RocketAnimGroup.ANIM_STAGE_LAUNCH) {
            // 第二阶段 开始飞
            if (mLaunchAnimation == null) {
                // Built only on the first launch frame, so the flight starts from wherever the
                // rocket was (possibly dragged) at that moment.
                mLaunchAnimation = new RocketTransAnimation();
                mLaunchAnimation.mStartX = mX;
                mLaunchAnimation.mStartY = mY;
                mLaunchAnimation.mEndX = mX;
                // Ends two rocket heights above the top edge, fully off screen; with height 482
                // that is y=-964.
                mLaunchAnimation.mEndY = (int)(-2.0f * mHeight);
                mLaunchAnimation.setDuration(1000);
                mLaunchAnimation.setInterpolator(new AccelerateInterpolator());
            }
            
            // Animation starts its timing on the first call and then calls applyTransformation
            // with the interpolated fraction, which rewrites mX/mY.
            mLaunchAnimation.getTransformation(animTime, null);
            
            // Copies the new mX/mY into the drawn rectangle; without this the rocket would not
            // move on screen.
            mDstRect.set(mX, mY, (int) (mWidth + mX), (int) (mHeight + mY));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.mediaplanet.main.rocketanim.anim.AnimObject#draw(android.graphics.Canvas, int, int)
     */
    @Override
    public void draw(Canvas canvas, int animSceneWidth, int animSceneHeight) {
        if (mHasInit) {
            canvas.drawBitmap(mRocketBmp[mBitmapIndex], mSrcRect, mDstRect, mPaint);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.mediaplanet.main.rocketanim.anim.touch.TouchAnimObject#onTouch(android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(MotionEvent event) {
        final int action = event.getAction();

        final int x = (int) event.getX();
        final int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only a press inside the rocket starts a drag; returning true claims the gesture.
                if (isTouchIn(x, y)) {
                    mTouchDisX = mX - x;
                    mTouchDisY = mY - y;
                    mIsInTouch = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsInTouch) {

                    // During launch, logic overwrites these values on the next frame with the
                    // animated position.
                    mX = x + mTouchDisX;
                    mY = y + mTouchDisY;

                    mDstRect.set(mX, mY, (int) (mWidth + mX), (int) (mHeight + mY));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsInTouch) {
                    mIsInTouch = false;
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * 判断是否触摸此控件
     * 
     * @param touchX
     * @param touchY
     * @return
     */
    private boolean isTouchIn(int touchX, int touchY) {
        // Bounds are inclusive on all sides and use the float size, so an edge pixel counts as a
        // hit.
        if (touchX < mX || touchX > mX + mWidth) {
            return false;
        }

        if (touchY < mY || touchY > mY + mHeight) {
            return false;
        }
        return true;
    }

    /**
     * 获取火箭的rect
     * 
     * @return
     */
    public Rect getRocketRect() {
        return mDstRect;
    }

    /**
     * 设置动画阶段
     * 
     * @param stage
     */
    public void setAnimStage(int stage) {
        mAnimStage = stage;
    }

    /**
     * 火箭移动动画
     * 
     */
    class RocketTransAnimation extends Animation {

        public int mStartX = 0;

        public int mStartY = 0;

        public int mEndX = 0;

        public int mEndY = 0;

        /*
         * (non-Javadoc)
         * 
         * @see
         * android.view.animation.Animation#applyTransformation(float, android.view.animation.Transformation)
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear blend between start and end by the interpolated fraction; e.g. start y 300,
            // end -964, fraction 0.5 gives y=-332.
            mX = (int) (mStartX + (mEndX - mStartX) * interpolatedTime);
            mY = (int) (mStartY + (mEndY - mStartY) * interpolatedTime);
        }
    }
}
