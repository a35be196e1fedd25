/*
 * TextView that draws a one-pixel line along its bottom edge. The line colour comes from the
 * textLineColor attribute or the text colour, and setUnderLineColor can change it later.
 */
package com.android.mediaplanet.view.costum;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.mediaplanet.R;

public class UnderLineTextView extends TextView {

    private Paint mPaint;

    public UnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UnderLineTextView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        //抗锯齿
        mPaint.setAntiAlias(true);
        //描边样式
        mPaint.setStyle(Paint.Style.STROKE);
        // One-pixel stroke, matching the y of height-1 so that the line stays inside the view
        // bounds.
        mPaint.setStrokeWidth(1);
        // Built in code, the line takes the text colour; from a layout it takes textLineColor,
        // white when unset. setUnderLineColor changes it later.
        mPaint.setColor(getCurrentTextColor());

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderLineTextView);
            int lineColor = a.getColor(R.styleable.UnderLineTextView_textLineColor,getResources().getColor(R.color.color_white));
            a.recycle();
            mPaint.setColor(lineColor);
        }
    }

    /**
     * The line is drawn before super.onDraw, so the text paints over it where they overlap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //直线
        canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, mPaint);
        super.onDraw(canvas);
    }

    /**
     * 设置下划线颜色
     * @param color
     */
    public void setUnderLineColor(int color) {
        // invalidate redraws the line in the new colour and must be called on the UI thread.
        mPaint.setColor(color);
        invalidate();
    }
}
