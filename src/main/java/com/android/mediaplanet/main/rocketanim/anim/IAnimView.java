package com.android.mediaplanet.main.rocketanim.anim;

/**
 * Host contract for AnimObjectGroups. AnimObject casts its root view to this type, and objects
 * defer init while the scene size reads 0.
 */
public interface IAnimView {
    /**
     * start(开始动画 进行逻辑计算和绘图)
     * 
     */
    public void start();

    /**
     * stop(停止动画)
     * 
     */
    public void stop();

    /**
     * addAnimObjectGroup(把组添加进这个AnimView)
     * 
     * @param animObjectGroup
     */
    public void addAnimObjectGroup(AnimObjectGroup animObjectGroup);

    /**
     * removeAnimObjectGroup(移除这个组从这个AnimView)
     * 
     * @param animObjectGroup
     */
    public void removeAnimObjectGroup(AnimObjectGroup animObjectGroup);

    /**
     * getAnimSceneWidth(返回 animSceneWidth)
     * 
     * @return animSceneWidth
     */
    public int getAnimSceneWidth();

    /**
     * getAnimSceneHeight(返回 animSceneHeight)
     * 
     * @return animSceneHeight
     */
    public int getAnimSceneHeight();

    public void setFps(int fps);
}
