/*
 * Bundles child AnimObjects so a host view can treat them as one object. logic, draw and size
 * changes are passed to every child in list order, so children added later draw on top of earlier
 * ones. The group keeps the list it owns and gives it out through getAnimObjects.
 */
package com.android.mediaplanet.main.rocketanim.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 为了方便管理多个独立的 AnimObject 创建这个类 本身也是一个 AnimObject
 * 
 */
public class AnimObjectGroup extends AnimObject {

    /**
     * 组里面的所有的动画列表
     */
    protected List<AnimObject> mAnimObjects = null;

    public AnimObjectGroup(View rootAnimView, Context context) {
        super(rootAnimView, context);
        mAnimObjects = new ArrayList<AnimObject>();
    }

    /**
     * addAnimObject(从组中添加 AnimObject)
     * 
     * @param animObject
     */
    public void addAnimObject(AnimObject animObject) {
        // Links the child back to this group before storing it, so the child can reach it through
        // getParent.
        animObject.setParent(this);
        mAnimObjects.add(animObject);
    }

    /**
     * removeAnimObject(从组中移除 AnimObject)
     * 
     * @param animObject
     */
    public void removeAnimObject(AnimObject animObject) {
        mAnimObjects.remove(animObject);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.mediaplanet.main.rocketanim.anim.AnimObject#logic(long, long)
     */
    @Override
    public void logic(long animTime, long deltaTime) {
        // size() is read on each pass, so a child added during the loop is ticked in the same
        // pass.
        for (int i = 0; i < mAnimObjects.size(); i++) {
            mAnimObjects.get(i).logic(animTime, deltaTime);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.mediaplanet.main.rocketanim.anim.AnimObject#draw(android.graphics.Canvas, int, int)
     */
    @Override
    public void draw(Canvas canvas, int animSceneWidth, int animSceneHeight) {
        for (int i = 0; i < mAnimObjects.size(); i++) {
            mAnimObjects.get(i).draw(canvas, animSceneWidth, animSceneHeight);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.mediaplanet.main.rocketanim.anim.AnimObject#onSizeChange(int, int)
     */
    @Override
    public void onSizeChange(int width, int height) {
        // Only the children get the new size; without calling super, the group's own stored scene
        // size keeps its constructor value.
        for (int i = 0; i < mAnimObjects.size(); i++) {
            mAnimObjects.get(i).onSizeChange(width, height);
        }
    }

    /**
     * getAnimObjects(返回 animObjects)
     * 
     * @return animObjects
     */
    public List<AnimObject> getAnimObjects() {
        // Returns the live list, so changes made through it affect what is ticked and drawn.
        return mAnimObjects;
    }

}
