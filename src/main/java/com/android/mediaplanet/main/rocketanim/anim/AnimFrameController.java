/*
 * Paces frames with a Handler on the given looper. Each MSG_UPDATE_FRAME records mFrameStartTime
 * and calls onUpdateFrame; updateFrame then schedules the next message for whatever is left of
 * mFrameInterval. mRunning is checked both by the handler and by updateFrame, so stop ends the
 * cycle even if a message was already queued.
 */
package com.android.mediaplanet.main.rocketanim.anim;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 桢控制: calls IAnimFrameListener.onUpdateFrame on the given looper, at most fps times a second.
 * After start() the first frame comes at once; each later one is scheduled by updateFrame(), which
 * the listener calls when it has drawn a frame, for the rest of that frame's 1000/fps ms.
 */
public class AnimFrameController {

    private static final int MSG_UPDATE_FRAME = 1;

    /**
     * 默认每秒30桢
     */
    private long mFrameInterval = 1000 / 30;

    private long mFrameStartTime = 0;

    /**
     * volatile so that a change made by start or stop on one thread is seen by the looper thread
     * that checks it.
     */
    private volatile boolean mRunning = false;

    private final IAnimFrameListener mListener;

    private final Handler mHandler;

    public AnimFrameController(IAnimFrameListener listener, Looper looper) {
        mListener = listener;
        mHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_UPDATE_FRAME && mRunning) {
                    mFrameStartTime = SystemClock.uptimeMillis();
                    mListener.onUpdateFrame();
                }
            }
        };
    }

    /**
     * start(开始, 立即请求第一桢)
     */
    public void start() {
        mRunning = true;
        mHandler.removeMessages(MSG_UPDATE_FRAME);
        mHandler.sendEmptyMessage(MSG_UPDATE_FRAME);
    }

    /**
     * stop(停止, 取消未到的桢)
     */
    public void stop() {
        mRunning = false;
        mHandler.removeMessages(MSG_UPDATE_FRAME);
    }

    /**
     * 设置每秒多少桢
     *
     * @param fps frames per second
     */
    public void setFps(int fps) {
        if (fps > 0) {
            // Uses integer division: 60 fps gives 16 ms, a little faster than asked, and any fps
            // above 1000 gives 0, meaning no wait.
            mFrameInterval = 1000 / fps;
        }
    }

    /**
     * updateFrame(一桢绘制完成, 安排下一桢)
     */
    public void updateFrame() {
        if (!mRunning) {
            return;
        }
        // Drawing time counts against the interval. At 33 ms, a frame that took 20 ms waits 13 ms
        // more; one that took 50 ms gives -17, which is clamped to 0, so the next frame is due at
        // once.
        long delay = mFrameInterval - (SystemClock.uptimeMillis() - mFrameStartTime);
        // Removing first keeps a single pending frame even if updateFrame is called twice for one
        // frame.
        mHandler.removeMessages(MSG_UPDATE_FRAME);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_FRAME, Math.max(delay, 0));
    }

    /**
     * 桢回调
     */
    public interface IAnimFrameListener {
        /**
         * onUpdateFrame(该绘制下一桢了)
         */
        void onUpdateFrame();
    }
}
