/*
 * Scrolls a wide background bitmap horizontally in a loop. A thread started by the constructor
 * moves the left offset one pixel about every 10 ms, wraps it to 0 and calls postInvalidate.
 * onDraw then cuts a screen-sized window at that offset and draws it at the view's origin. Screen
 * size is read before the thread starts, and detaching the view interrupts the thread.
 */
package com.android.mediaplanet.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.android.mediaplanet.R;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.util.log.ULog;

public class ImageTranAnim extends View {
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;
	private int screenWidth;
	private int screenHeight;
	private Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
			R.mipmap.choose_bg);
	/**
	 * These are taken once from the resource bitmap; setBitmap does not change them.
	 */
	private int width = bitmap.getWidth();
	private int height = bitmap.getHeight();
	private Thread t;

	public ImageTranAnim(Context context) {
		super(context);
		setMeasure();
		anim();
	}

	public ImageTranAnim(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMeasure();
		anim();
	}

	private void anim() {
		t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs until onDetachedFromWindow interrupts it.
				while (!Thread.currentThread().isInterrupted()) {
					left++;
					// Example: a 1500 px wide bitmap on a 1080 px screen lets left run from 0 to
					// 419, then reset at 420.
					if (left + screenWidth >= width) {
						left = 0;
					}
					// Uses postInvalidate, not invalidate, because this code runs off the UI
					// thread.
					postInvalidate();
					ULog.e("tag", "   1111   ");
					SystemClock.sleep(10);
				}
			}
		});

		t.start();
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setMeasure() {
		WindowManager wm = (WindowManager) UApplication.context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (left + screenWidth >= width) {
			left = 0;
		}
		ULog.e("tag", "  left  " + left + "  right   " + right + "  width  "
				+ width);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, left, 0, screenWidth,
				screenHeight);
		canvas.drawBitmap(newbmp, 0, 0, null);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// SystemClock.sleep does not clear the interrupt flag, so the loop sees the flag and ends.
		t.interrupt();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the parent's height limit with an AT_MOST spec of 2^29 − 1, while the width
		// spec passes through unchanged.
		int newSize = (1 << 29) - 1;
		int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newSize,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
	}
}
