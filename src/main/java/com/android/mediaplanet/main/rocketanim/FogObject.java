/*
 * Draws the fog bitmap stretched across the full scene width and aligned with the scene bottom.
 * Its rectangle is computed once, either in the constructor when the scene size is already known
 * or on the first size change. draw paints nothing until then, and getFogRect exposes the same
 * rectangle.
 */
package com.android.mediaplanet.main.rocketanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.android.mediaplanet.R;
import com.android.mediaplanet.main.rocketanim.anim.AnimObject;

/**
 * 云层
 */
public class FogObject extends AnimObject {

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

    public FogObject(View rootAnimView, Context context) {
        super(rootAnimView, context);
        // A zero width or height means the scene has not been measured yet, so setup waits for
        // onSizeChange.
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
        // Setup runs only once, so later size changes keep the first size and position.
        if (!mHasInit) {
            mBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.fog);

            int sceneWidth = getAnimSceneWidth();
            int sceneHeight = getAnimSceneHeight();

            mWidth = sceneWidth;
            // Keeps an 80:23 width-to-height ratio. For example, a 1080-wide scene gives a height
            // of 310.5, so mY is sceneHeight minus 310.5, truncated to an int.
            mHeight = mWidth * ((float) 23 / 80);
            mX = 0;
            mY = (int) (sceneHeight - mHeight);

            mSrcRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mDstRect = new Rect(mX, mY, (int) (mWidth + mX),
                    (int) (mHeight + mY));

            mHasInit = true;
        }
    }

    @Override
    public void draw(Canvas canvas, int sceneWidth, int sceneHeight) {
        if (mHasInit) {
            canvas.drawBitmap(mBitmap, mSrcRect, mDstRect, mPaint);
        }
    }

    /**
     * Returns the Rect that is used for drawing, not a copy, and it is null before setup.
     */
    public Rect getFogRect() {
        return mDstRect;
    }
}
