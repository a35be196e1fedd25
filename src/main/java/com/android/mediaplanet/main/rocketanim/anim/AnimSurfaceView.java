package com.android.mediaplanet.main.rocketanim.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * SurfaceView和TextureView各有优缺点，在两种View下的绘制逻辑也有不同，这里为了提高程序的扩展性，将surfaceview的逻辑提取至此类下
 * 另外surfaceview逻辑的简单性，推荐用Surfaceview
 * 
 */
public class AnimSurfaceView extends SurfaceView implements AnimFrameController.IAnimFrameListener, IAnimView {

    /**
     * 是否已获取到绘制区域的大小
     */
    protected boolean mHadSize = false;

    /**
     * 主要用于surfaceview中surface回调的回调次序管理，surface创建回调在surface大小回调前
     */
    protected volatile boolean mHasSurfaceCreated = false;
    /**
     * 绘制区域
     */
    protected Rect mDrawRect = null;

    /**
     * AnimView中animobject集合的管理
     */
    protected List<AnimObjectGroup> mAnimObjectGroups = new ArrayList<AnimObjectGroup>();

    /**
     * 桢控制
     */
    protected AnimFrameController mAnimFrameController = null;

    /**
     * 动画时钟
     */
    protected AnimClock mAnimClock = null;

    /**
     * 绘制线程
     * 
     */
    protected HandlerThread mDrawThread = null;

    /**
     * SurfaceHolder的回调
     */
    protected SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        // The view's lock waits for a frame being drawn on the draw thread to end; the cleared
        // flag then makes later frames return early instead of locking a dead surface.
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            synchronized (AnimSurfaceView.this) {
                mHasSurfaceCreated = false;
                mAnimFrameController.stop();
            }

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mHasSurfaceCreated = true;
        }

        // Runs after surfaceCreated and on every later resize. Children are relaid out each time
        // before drawing starts, under the view's lock, so never during a frame.
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            synchronized (AnimSurfaceView.this) {
                mHadSize = true;

                if (mDrawRect == null) {
                    mDrawRect = new Rect();
                }

                // From here getAnimSceneWidth/Height stop returning 0.
                mDrawRect.set(0, 0, width, height);

                for (int i = 0; i < mAnimObjectGroups.size(); i++) {
                    mAnimObjectGroups.get(i).onSizeChange(width, height);
                }

                if (mHasSurfaceCreated && mHadSize) {
                    start();
                }
            }
        }
    };

    public AnimSurfaceView(Context context) {
        super(context);
        init();
    }

    public AnimSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The draw thread is started before the frame controller is built, because the controller
     * needs its looper.
     */
    protected void init() {
        mDrawThread = new HandlerThread("AnimSurfaceView-DrawThread");

        mDrawThread.start();

        // A transparent format lets whatever is behind the surface show through areas nothing
        // paints.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(mSurfaceCallback);

        mAnimFrameController = new AnimFrameController(this, mDrawThread.getLooper());

        mAnimClock = new AnimClock();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Resume only if a surface exists and has a size. Otherwise surfaceChanged starts drawing
        // later.
        if (visibility == View.VISIBLE) {
            if (mHasSurfaceCreated && mHadSize) {
                start();
            }
        } else {
            stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
        // Ends the draw thread's looper, which init creates once per view. stop() leaves it
        // running, so start() can resume when the window is shown again.
        mDrawThread.quit();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.mediaplanet.main.rocketanim.anim.IAnimView#addAnimObjectGroup(com.android.mediaplanet
     * .main.rocketanim.anim.AnimObjectGroup)
     */
    @Override
    public void addAnimObjectGroup(AnimObjectGroup animObjectGroup) {
        mAnimObjectGroups.add(animObjectGroup);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.mediaplanet.main.rocketanim.anim.IAnimView#removeAnimObjectGroup(com.android.mediaplanet
     * .main.rocketanim.anim.AnimObjectGroup)
     */
    @Override
    public void removeAnimObjectGroup(AnimObjectGroup animObjectGroup) {
        mAnimObjectGroups.remove(animObjectGroup);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.mediaplanet.main.rocketanim.anim.IAnimView#start()
     */
    @Override
    public void start() {
        mAnimFrameController.start();
        mAnimClock.start();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.mediaplanet.main.rocketanim.anim.IAnimView#stop()
     */
    @Override
    public void stop() {
        mAnimFrameController.stop();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.mediaplanet.main.rocketanim.anim.IAnimView#getAnimSceneWidth()
     */
    @Override
    public int getAnimSceneWidth() {
        // surface 尺寸回调之前绘制区域尚未确定
        return mDrawRect == null ? 0 : mDrawRect.width();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.mediaplanet.main.rocketanim.anim.IAnimView#getAnimSceneHeight()
     */
    @Override
    public int getAnimSceneHeight() {
        // Returns 0 until surfaceChanged has supplied a size.
        return mDrawRect == null ? 0 : mDrawRect.height();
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

    /**
     * 绘制自身，子类可重写此方法进行绘制
     * 
     * @param canvas
     * @param sceneWidth
     * @param sceneHeight
     */
    protected void drawself(Canvas canvas, int sceneWidth, int sceneHeight) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.mediaplanet.main.rocketanim.anim.AnimFrameController.IAnimFrameListener#onUpdateFrame()
     */
    @Override
    public synchronized void onUpdateFrame() {

        // Runs on the draw thread, under the view's lock that the surface callbacks also take.
        // Skip the frame until the surface exists and has a size.
        if (!mHasSurfaceCreated || !mHadSize) {
            return;
        }

        final SurfaceHolder holder = getHolder();

        // Also skip while the holder is still being created or the surface is invalid, since
        // lockCanvas cannot return a usable canvas then.
        if (holder == null || holder.isCreating() || holder.getSurface() == null
                || !holder.getSurface().isValid()) {
            return;
        }

        Canvas canvas = null;

        try {
            // Logic runs only when a canvas is obtained, so object state does not advance on
            // skipped frames.
            canvas = holder.lockCanvas(mDrawRect);
            if (canvas != null) {
                // All groups update before anything is drawn, so a group can read positions
                // another group set this frame.
                for (int i = 0; i < mAnimObjectGroups.size(); i++) {
                    mAnimObjectGroups.get(i).logic(mAnimClock.getAnimTime(),
                            mAnimClock.getDeltaTime());
                }

                // drawself paints before the groups, so the groups appear on top of it.
                drawself(canvas, mDrawRect.width(), mDrawRect.height());

                for (int i = 0; i < mAnimObjectGroups.size(); i++) {
                    mAnimObjectGroups.get(i).draw(canvas, mDrawRect.width(), mDrawRect.height());
                }
            }
        } catch (Exception e) {
            // Errors in one frame are logged and not rethrown, so the canvas is still posted and
            // the loop continues.
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The clock advances only after a locked frame, so deltaTime spans from the last
                // drawn frame.
                mAnimFrameController.updateFrame();
                mAnimClock.updateFrame();
            }
        }
    }
}
