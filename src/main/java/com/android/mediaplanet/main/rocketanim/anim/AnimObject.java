package com.android.mediaplanet.main.rocketanim.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * 所有约定的Anim的子类 需输入动画总的 deltaTime 和当前动画已经过的 animTime
 * 
 */
public class AnimObject {

    /**
     * 该Object是否需要绘制
     */
    private boolean mIsNeedDraw = true;

    /**
     * 此 AnimObject 的父类
     */
    private AnimObjectGroup mParent = null;

    /**
     * 承接此动画的View
     */
    private View mRootAnimView = null;

    /**
     * 动画场景的宽
     */
    private int mSceneWidth = 0;

    /**
     * 动画场景的高
     */
    private int mSceneHeight = 0;

    /**
     * 上下文
     */
    private Context mContext = null;

    /**
     * @param rootAnimView
     *            承接此动画的View
     */
    public AnimObject(View rootAnimView, Context context) {
        // The context is kept for resource loading by subclasses.
        mRootAnimView = rootAnimView;
        mContext = context;

        // rootAnimView must implement IAnimView or this cast throws ClassCastException. Both sizes
        // are 0 if the view has no size yet.
        mSceneWidth = ((IAnimView) rootAnimView).getAnimSceneWidth();
        mSceneHeight = ((IAnimView) rootAnimView).getAnimSceneHeight();
    }

    /**
     * 逻辑计算接口
     * 
     * @param animTime
     *            动画当前所处的时间
     * @param deltaTime
     *            距离上一帧的时间
     */
    public void logic(long animTime, long deltaTime) {
    }

    /**
     * 各个 AnimObject 的 draw
     * 
     * @param canvas
     * @param animSceneWidth
     *            绘画区域的宽
     * @param animSceneHeight
     *            绘画区域的高
     */
    public void draw(Canvas canvas, int animSceneWidth, int animSceneHeight) {
    }

    /**
     * 当矩形的范围发生变化时调用
     * 
     * @param width
     * @param height
     */
    public void onSizeChange(int width, int height) {
        // Subclasses that override this must call super first, so getAnimSceneWidth/Height return
        // the new size before they lay out.
        mSceneWidth = width;
        mSceneHeight = height;
    }

    /**
     * isNeedDraw(判断是否需要绘制)
     * 
     * @return the mIsNeedDraw
     */
    public boolean isNeedDraw() {
        // Only stored here. The group draw loops call draw regardless of this flag.
        return mIsNeedDraw;
    }

    /**
     * setIsNeedDraw(设置是否需要绘制)
     * 
     * @param isNeedDraw
     *            the mIsNeedDraw to set
     */
    public void setIsNeedDraw(boolean isNeedDraw) {
        mIsNeedDraw = isNeedDraw;
    }

    /**
     * getParent(返回 parent)
     * 
     * @return parent
     */
    public AnimObjectGroup getParent() {
        return mParent;
    }

    /**
     * setParent(设置 parent)
     * 
     * @param parent
     *            parent
     */
    public void setParent(AnimObjectGroup parent) {
        // Set by AnimObjectGroup.addAnimObject. removeAnimObject leaves it set.
        mParent = parent;
    }

    /**
     * getRootAnimView(获取承载View)
     * 
     * @return the mRootAnimView
     */
    public View getRootAnimView() {
        return mRootAnimView;
    }

    /**
     * getAnimSceneWidth(返回 animSceneWidth)
     * 
     * @return animSceneWidth
     */
    public int getAnimSceneWidth() {
        return mSceneWidth;
    }

    /**
     * getAnimSceneHeight(返回 animSceneHeight)
     * 
     * @return animSceneHeight
     */
    public int getAnimSceneHeight() {
        return mSceneHeight;
    }

    /**
     * getContext(返回 context)
     * 
     * @return context
     */
    public Context getContext() {
        return mContext;
    }
}
