/*
 * Animates the launch pad and its flame for the rocket scene. Each frame, logic reads the rocket's
 * rectangle. When the rocket's bottom is in the lower third of the scene, the pad is drawn
 * undimmed and rises with EaseOutBounceInterpolator until its full height shows. Otherwise it is
 * dimmed and slides back down to its resting depth. Both moves go through LaunchPadTransAnimation,
 * which writes the shared mX and mY, and logic then copies them into mDstRect. Nothing moves until
 * setRocketObject has been called.
 */
package com.android.mediaplanet.main.rocketanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.android.mediaplanet.R;
import com.android.mediaplanet.main.rocketanim.anim.AnimObject;
import com.android.mediaplanet.main.rocketanim.interpolator.EaseOutBounceInterpolator;

/**
 * 发射台
 */
public class LaunchPadObject extends AnimObject {

    private float mWidth = 0;
    private float mHeight = 0;
    private int mX = 0;
    private int mY = 0;
    private boolean mHasInit = false;

    private Bitmap mBitmap = null;
    private Rect mSrcRect = null;
    private Rect mDstRect = null;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    // 颜色矩阵滤镜
    private ColorMatrixColorFilter mColorMatrixColorFilter = null;

    // 火箭对象
    private RocketObject mRocketObject = null;
    // 发射台上升动画
    private LaunchPadTransAnimation mUpTransAnimation = new LaunchPadTransAnimation();
    // 发射台下降动画
    private LaunchPadTransAnimation mDownTransAnimation = new LaunchPadTransAnimation();
    // 是否高亮
    private boolean mIsHighLight = false;

    // 火焰图片
    private Bitmap[] mFireBmps = null;
    // 火焰动画图片索引
    private int mFireIndex = 0;
    // 火焰动画播放间隔 毫秒
    private int mFireSpeed = 100;
    // 火焰上一次播放帧的时间
    private long mLastLogicFireTime = 0;
    // 是否绘制火焰
    private boolean mIsDrawFire = false;
    // 火焰宽度
    private float mFireWidth = 0;
    // 火焰高度
    private float mFireHeight = 0;
    // 火焰绘制原始大小
    private Rect mFireSrcRect = null;
    // 火焰绘制目标大小
    private Rect mFireDstRect = null;
    // 阴影高度
    private float mLaunchPadShadowHeight = 0;

    public LaunchPadObject(View rootAnimView, Context context) {
        super(rootAnimView, context);
        if (getAnimSceneWidth() != 0 && getAnimSceneHeight() != 0) {
            init();
        }
    }

    @Override
    public void onSizeChange(int newWidth, int newHeight) {
        super.onSizeChange(newWidth, newHeight);
        init();
    }

    private void init() {
        // Runs only once, so later size changes do not rescale the pad or the flame.
        if (!mHasInit) {
            mBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.tab_buttom);

            int sceneWidth = getAnimSceneWidth();
            int sceneHeight = getAnimSceneHeight();

            mWidth = sceneWidth;
            mHeight = mBitmap.getHeight();
            mX = 0;
            // At rest only 84.5% of the bitmap height is on screen. For example, a 1920-high scene
            // and a 400-pixel bitmap give mY = 1920 - 338 = 1582, which leaves 62 pixels below the
            // scene.
            mY = (int) (sceneHeight - mHeight * 0.845f);

            mSrcRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mDstRect = new Rect(mX, mY, (int) (mWidth + mX),
                    (int) (mHeight + mY));

            // Halves red, green and blue and keeps alpha, which darkens the pad while it is not
            // highlighted.
            float[] src = new float[]{0.5f, 0, 0, 0, 0, // red
                    0, 0.5f, 0, 0, 0, // green
                    0, 0, 0.5f, 0, 0, // blue
                    0, 0, 0, 1, 0};// alpha
            ColorMatrix colorMatrix = new ColorMatrix(src);
            mColorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);

            mUpTransAnimation.cancel();
            mDownTransAnimation.cancel();

            // 阴影高度
            mLaunchPadShadowHeight = mHeight * 0.7f;

            mFireBmps = new Bitmap[]{
                    BitmapFactory.decodeResource(getContext().getResources(),
                            R.drawable.fire_1),
                    BitmapFactory.decodeResource(getContext().getResources(),
                            R.drawable.fire_2),
                    BitmapFactory.decodeResource(getContext().getResources(),
                            R.drawable.fire_3)
            };
            // The flame is half the scene width and 0.53 times that wide in height. A 1080-wide
            // scene gives 540 by 286.2, placed horizontally from 270 to 810.
            mFireWidth = mWidth / 2.0f;
            mFireHeight = mFireWidth * 0.53f;
            mFireSrcRect = new Rect(0, 0, mFireBmps[0].getWidth(),
                    mFireBmps[0].getHeight());
            mFireDstRect = new Rect((int) ((mWidth - mFireWidth) / 2.0f), 
            		(int) (mY - mFireHeight + mLaunchPadShadowHeight),
                    (int) ((int) ((mWidth - mFireWidth) / 2.0f) + mFireWidth), 
                    (int) (mY + mLaunchPadShadowHeight));

            mHasInit = true;
        }
    }

    @Override
    public void logic(long animTime, long deltaTime) {

        // Without a rocket the pad stays at rest and no flame is drawn.
        if (mRocketObject != null) {
            int rocketBottom = mRocketObject.getRocketRect().bottom;

            // 发射台上升
            if (rocketBottom > 2 * getAnimSceneHeight() / 3) {

                // The threshold uses integer division, so a 1920-high scene gives 1280. The pad
                // stays highlighted while the rocket's bottom is below that line.
                mIsHighLight = true;

                // 开始位移动画
                if (!mUpTransAnimation.hasStarted()
                        || mUpTransAnimation.hasEnded()) {

                    // 取消下降位移动画
                    mDownTransAnimation.cancel();

                    // After a rise ends, this branch runs again every frame and restarts from the
                    // current mY, which already equals endY, so the pad holds still.
                    int startX = mX;
                    int startY = mY;
                    int endX = mX;
                    int endY = (int) (getAnimSceneHeight() - mHeight);

                    mUpTransAnimation.mStartX = startX;
                    mUpTransAnimation.mStartY = startY;
                    mUpTransAnimation.mEndX = endX;
                    mUpTransAnimation.mEndY = endY;
                    // A start time of -1 makes the animation take the animTime of its first
                    // getTransformation call as its start.
                    mUpTransAnimation.setStartTime(-1);
                    mUpTransAnimation.setDuration(600);
                    mUpTransAnimation.setInterpolator(new EaseOutBounceInterpolator());
                    // getTransformation calls applyTransformation, which moves mX and mY. The
                    // Transformation argument is ignored there, so null is enough.
                    mUpTransAnimation.getTransformation(animTime, null);
                } else {
                    mUpTransAnimation.getTransformation(animTime, null);
                }
            } else {
                mIsHighLight = false;

                // This is the same formula init uses, so lowering stops exactly at the starting
                // position.
                int minY = (int) (getAnimSceneHeight() - mHeight * 0.845f);
                if (mY < minY) {
                    // 开始位移动画
                    if (!mDownTransAnimation.hasStarted()
                            || mDownTransAnimation.hasEnded()) {

                        // 取消上升位移动画
                        mUpTransAnimation.cancel();

                        int startX = mX;
                        int startY = mY;
                        int endX = mX;
                        int endY = minY;

                        mDownTransAnimation.mStartX = startX;
                        mDownTransAnimation.mStartY = startY;
                        mDownTransAnimation.mEndX = endX;
                        mDownTransAnimation.mEndY = endY;
                        mDownTransAnimation.setStartTime(-1);
                        // No interpolator is set here, so the descent uses the Animation default
                        // rather than the bounce.
                        mDownTransAnimation.setDuration(600);
                        mDownTransAnimation.getTransformation(animTime, null);
                    } else {
                        mDownTransAnimation.getTransformation(animTime, null);
                    }
                }
            }

            // 更新显示位置
            mDstRect.set(mX, mY, (int) (mWidth + mX),
                    (int) (mHeight + mY));

            // The flame shows while the pad is within 10 pixels of fully raised. With a 1920-high
            // scene and a 400-pixel pad that means mY of 1530 or less, so at rest (1582) it is
            // hidden.
            if (mY - 10 <= getAnimSceneHeight() - mHeight) {
                mIsDrawFire = true;

                // 是否准备好发射
                if (isReadyOnLaunch()) {
                    // The frame interval is in milliseconds: 20 when the rocket is ready to launch
                    // and 100 otherwise.
                    mFireSpeed = 20;
                } else {
                    mFireSpeed = 100;
                }

                if (mLastLogicFireTime == 0) {
                    mLastLogicFireTime = animTime;
                }

                long currentTime = System.currentTimeMillis();

                // 到了播放的时间
                if (currentTime - mLastLogicFireTime > mFireSpeed) {
                    // Moves to the next frame once more than mFireSpeed milliseconds have passed;
                    // the modulo wraps the index 0, 1, 2 back to 0.
                    mFireIndex += 1;
                    mFireIndex %= mFireBmps.length;
                    mLastLogicFireTime = currentTime;
                }

                // Follows the pad's current mY, so the flame rises and sinks with the pad.
                mFireDstRect.set((int) ((mWidth - mFireWidth) / 2.0f),
                        (int) (mY - mFireHeight + mLaunchPadShadowHeight),
                        (int) ((int) ((mWidth - mFireWidth) / 2.0f) + mFireWidth),
                        (int) (mY + mLaunchPadShadowHeight));

            } else {
                mIsDrawFire = false;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, int sceneWidth, int sceneHeight) {

        if (mHasInit) {

            // One Paint is shared, so the filter is set or cleared every frame, and the flame
            // drawn after the pad gets the same filter.
            if (mIsHighLight) {
                mPaint.setColorFilter(null);
            } else {
                mPaint.setColorFilter(mColorMatrixColorFilter);
            }

            canvas.drawBitmap(mBitmap, mSrcRect, mDstRect, mPaint);

            if (mIsDrawFire) {
                canvas.drawBitmap(mFireBmps[mFireIndex], mFireSrcRect, mFireDstRect, mPaint);
            }
        }
    }

    public void setRocketObject(RocketObject rocketObject) {
        mRocketObject = rocketObject;
    }

    public boolean isReadyOnLaunch() {

        if (mRocketObject != null) {
            int rocketLeft = mRocketObject.getRocketRect().left;
            int rocketRight = mRocketObject.getRocketRect().right;
            int rocketBottom = mRocketObject.getRocketRect().bottom;

            // The rocket is ready only when its bottom is below five sixths of the scene (1600 for
            // a 1920-high scene) and it lies strictly between the flame's edges, for example
            // between 270 and 810 in a 1080-wide scene.
            if (rocketBottom > 5 * getAnimSceneHeight() / 6
                    && rocketLeft > mFireDstRect.left
                    && rocketRight < mFireDstRect.right) {
                return true;
            }
        }

        return false;
    }

    class LaunchPadTransAnimation extends Animation {
        public int mStartX = 0;
        public int mStartY = 0;
        public int mEndX = 0;
        public int mEndY = 0;

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            // Blends start and end linearly by the already-interpolated time and truncates to an
            // int; at time 1 the result is exactly the end.
            mX = (int) (mStartX + (mEndX - mStartX) * interpolatedTime);
            mY = (int) (mStartY + (mEndY - mStartY) * interpolatedTime);
        }
    }
}
