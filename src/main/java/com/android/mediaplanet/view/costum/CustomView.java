/*
 * Circular progress view. It draws a full background circle, then a progress arc or wedge from
 * twelve o'clock clockwise, sized by progress over totalProgress, then a "progress/total" label in
 * the centre. Only the two-argument constructor reads the XML attributes. Just setProgress
 * requests a redraw, and the other setters take effect on the next draw.
 */
package com.android.mediaplanet.view.costum;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.mediaplanet.R;

/**
 * 描述:自定义一个空心圆度条或者实心扇形进度条
 * 提供样式api：
 * styleable name="CustomView">
 <attr name="circleColor" format="color"/>       //背景颜色,默认黑色
 <attr name="secondCircleColor" format="color"/> //进度条颜色,默认红色
 <attr name="stroke_width" format="dimension"/>  //进度条宽度,默认2
 <attr name="progress" format="float"/>          //当前进度,默认0
 <attr name="totalProgress" format="float"/>     //总进度,默认100
 <attr name="style_type" format="integer">       //样式类型,默认为空心
 <enum name="ring" value="0" />
 <enum name="sector" value="1" />
 </attr>
 <attr name="textSize" format="dimension"/>         //文本字体大小
 </styleable>

 */
public class CustomView extends View {

    private int circleColor;
    private int secondCircleColor;
    private float stroke_width;
    private float progress;
    /**
     * Divisor of the sweep angle; the label truncates it to an int.
     */
    private float totalProgress;
    private float textSize;
    /**
     * 0 draws an open ring and 1 a filled wedge. Any other value draws no progress arc and leaves
     * the text paint's default colour.
     */
    private int style_type;

    /**
     * This constructor and the three-argument one read no attributes, so colours are 0
     * (transparent), stroke 0, totalProgress 0 and style 0.
     */
    public CustomView(Context context) {
        super(context);
    };

    /**
     * 提供第一次构造函数自定义api
     * @param context
     * @param attrs
     */
    public CustomView(Context context, AttributeSet attrs){
        super(context,attrs);
        // Defaults: black background, red progress, 2px stroke, progress 0 of 100, 16px text, ring
        // style.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CustomView);
        circleColor = typedArray.getColor(R.styleable.CustomView_circleColor,Color.BLACK);
        secondCircleColor = typedArray.getColor(R.styleable.CustomView_secondCircleColor,Color.RED);
        stroke_width = typedArray.getDimension(R.styleable.CustomView_stroke_width,2f);
        progress = typedArray.getFloat(R.styleable.CustomView_progress,0f);
        totalProgress = typedArray.getFloat(R.styleable.CustomView_totalProgress,100f);
        textSize = typedArray.getDimension(R.styleable.CustomView_textSize,16);
        style_type = typedArray.getInt(R.styleable.CustomView_style_type,0);
        // The TypedArray must be recycled after reading, and no field reads it afterwards.
        typedArray.recycle();
    }


    public CustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 背景颜色
     * @param circleColor
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    /**
     * 取得背景颜色
     * @return
     */
    public int getCircleColor() {
        return circleColor;
    }

    /**
     * 设置进度条颜色
     * @param secondCircleColor
     */
    public void setSecondCircleColor(int secondCircleColor) {
        this.secondCircleColor = secondCircleColor;
    }

    /**
     * 取得进度条颜色
     * @return
     */
    public int getSecondColor(){
        return secondCircleColor;
    }

    /**
     * 设置进度条宽度
     */
    public void setStrokeWidth(float stroke_width){
        this.stroke_width = stroke_width;
    }

    /**
     * 取得进度条宽度
     * @return
     */
    public float getStrokeWidth(){
        return stroke_width;
    }

    /**
     * 设置当前进度值
     * @param progress
     */
    public void setProgress(float progress){
        // postInvalidate may be called from any thread, so progress can be updated off the UI
        // thread.
        this.progress = progress;
        postInvalidate();
    }

    /**
     * 取得当前进度值
     * @return
     */
    public float getProgress(){
        return progress;
    }

    /**
     * 设置总进度值
     * @param totalProgress
     */
    public void setTotalProgress(float totalProgress){
        this.totalProgress = totalProgress;
    }

    /**
     * 取得总进度值
     * @return
     */
    public float getTotalProgress(){
        return totalProgress;
    }

    /**
     * 设置进度值文本大小
     * @param textSize
     */
    public void setTextSize(float textSize){
        this.textSize = textSize;
    }

    /**
     * 取得进度值文本大小
     * @return
     */
    public float getTextSize(){
        return textSize;
    }

    /**
     * 自定义进度圈
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // New Paint objects are built on every draw from the current fields, so setter changes
        // show on the next draw.
        Paint p_background = new Paint();
        p_background.setAntiAlias(true);
        p_background.setStrokeWidth(stroke_width);
        p_background.setStyle(Paint.Style.STROKE);
        p_background.setColor(circleColor);

        Paint p_progress = new Paint();
        p_progress.setAntiAlias(true);
        p_progress.setStrokeWidth(stroke_width);
        // The sector uses FILL_AND_STROKE so that the wedge is filled and not just outlined.
        if (style_type == 0){
            p_progress.setStyle(Paint.Style.STROKE);
        }else if (style_type == 1){
            p_progress.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        p_progress.setColor(secondCircleColor);

        Paint p_text = new Paint();
        p_text.setAntiAlias(true);
        // A ring draws the label in the progress colour, and a sector draws it in the background
        // colour.
        if (style_type == 0){
            p_text.setColor(secondCircleColor);
        }else if (style_type == 1){
            p_text.setColor(circleColor);
        }
        p_text.setTextSize(textSize);
        p_text.setTextAlign(Paint.Align.CENTER);

        // Thrown during drawing, so the layout must give this view equal width and height, or
        // drawing fails.
        if (this.getWidth() != this.getHeight()){
            throw new IllegalArgumentException("高度和宽度必须相等");
        }

        //背景
        RectF oval_background = new RectF();
        // The canvas is in the view's own coordinates, so the edges run from 0 to the width and
        // height, inset by the full stroke. At width 200 and stroke 4, the oval spans 4 to 196.
        oval_background.left = stroke_width;
        oval_background.right = this.getWidth() - stroke_width;
        oval_background.top = stroke_width;
        oval_background.bottom = this.getHeight() - stroke_width;
        canvas.drawArc(oval_background,-90f,360f,false,p_background);

        //进度
        RectF oval_progress = new RectF();
        // Uses the same bounds as the background, so the progress arc lies exactly over the
        // circle.
        oval_progress.left = stroke_width;
        oval_progress.right = this.getWidth() - stroke_width;
        oval_progress.top = stroke_width;
        oval_progress.bottom = this.getHeight() - stroke_width;

        // Progress equal to the total is allowed and draws a full 360-degree sweep.
        if (progress > totalProgress){
            throw new IllegalArgumentException("当前进度值不能大于总进度值");
        }

        //圆环
        if (style_type == 0){
            // Sweep is progress/total*360 starting at -90 (the top). For 25 of 100 that gives 90
            // degrees, from twelve to three o'clock. useCenter false leaves the arc open.
            canvas.drawArc(oval_progress,-90f,progress/totalProgress*360f,false,p_progress);
            //扇形
        }else if (style_type == 1){
            // useCenter true joins both arc ends to the centre, forming a filled wedge.
            canvas.drawArc(oval_progress,-90f,progress/totalProgress*360f,true,p_progress);
        }

        //进度文本
        String info = (int)progress + "/" + (int)totalProgress;
        // The text is centred horizontally, with its baseline set textSize/4 below the middle to
        // roughly centre it. At a height of 200 and a text size of 16, the baseline is at 104.
        // Casting truncates, so a progress of 33.7 shows as 33.
        canvas.drawText(info,this.getWidth()/2,this.getHeight()/2 + textSize/4,p_text);
    }

}
