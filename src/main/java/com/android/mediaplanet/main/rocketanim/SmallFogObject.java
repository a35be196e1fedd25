/*
 * Draws a full-width strip of small fog at the bottom of the scene that, once linked to the large
 * fog object, rises and stretches down to the large fog's top. init sizes and places the strip
 * from the scene size once that size is known. In logic, the first frame after a FogObject is set
 * builds a 500 ms Animation whose applyTransformation writes mX/mY. Each frame then rebuilds
 * mDstRect from the animated top and the large fog's current top edge.
 */
package com.android.mediaplanet.main.rocketanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.android.mediaplanet.R;
import com.android.mediaplanet.main.rocketanim.anim.AnimObject;

/**
 * 小片雾动画
 * 
 */
public class SmallFogObject extends AnimObject {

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
     * 资源
     */
    private Bitmap mBitmap = null;

    private Rect mSrcRect = null;

    private Rect mDstRect = null;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * 向上动画
     */
    private SmallFogTracAnimation mUpAnimation = null;

    /**
     * 大片雾
     */

    private FogObject mFogObject = null;

    public SmallFogObject(View rootAnimView, Context context) {
        super(rootAnimView, context);
        // Scene size is 0 before the host view is measured; onSizeChange calls init later in that
        // case.
        if (getAnimSceneWidth() != 0 && getAnimSceneHeight() != 0) {
            init();
        }
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        init();
    }

    /**
     * init(初始化)
     * 
     */
    private void init() {
        if (!mHasInit) {
            mBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.rocket_fog);

            int sceneWidth = getAnimSceneWidth();
            int sceneHeight = getAnimSceneHeight();

            // Spans the scene width at 0.404 of it in height, bottom-aligned; e.g. 1000x1800 gives
            // a 1000x404 strip at y=1396.
            mWidth = sceneWidth;
            mHeight = mWidth * 0.404f;

            mX = 0;
            mY = (int) (sceneHeight - mHeight);

            mSrcRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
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
        // Nothing moves until setFogObject has linked the large fog.
        if (mFogObject != null) {
            // FogRect
            int height = mFogObject.getFogRect().height();

            int fogTop = mFogObject.getFogRect().top;

            if (mUpAnimation == null) {
                mUpAnimation = new SmallFogTracAnimation();
                mUpAnimation.mStartX = mX;
                mUpAnimation.mStartY = mY;
                mUpAnimation.mEndX = mX;
                // The target top is set once, from the large fog's height on the first linked
                // frame; e.g. scene 1800, strip 404, fog 500 gives y=896.
                mUpAnimation.mEndY = (int) (getAnimSceneHeight() - mHeight - height);
                // No interpolator is set, so the Animation default applies.
                mUpAnimation.setDuration(500);
            }

            mUpAnimation.getTransformation(animTime, null);

            // The bottom edge follows the large fog's top instead of mY + mHeight, so the bitmap
            // is stretched or squeezed to fill the gap.
            mDstRect.set(mX, mY, (int) (mWidth + mX), fogTop);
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
            canvas.drawBitmap(mBitmap, mSrcRect, mDstRect, mPaint);
        }
    }

    /**
     * setFogObject(设置大片雾)
     * 
     * @param fogObject
     */
    public void setFogObject(FogObject fogObject) {
        mFogObject = fogObject;
    }

    /**
     * 小片雾移动动画
     * 
     */
    class SmallFogTracAnimation extends Animation {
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
            mX = (int) (mStartX + (mEndX - mStartX) * interpolatedTime);
            mY = (int) (mStartY + (mEndY - mStartY) * interpolatedTime);
        }
    }
}
