package com.android.mediaplanet.me.view.swipemenulistview;

/**
 * 侧滑菜单: what a SwipeMenuCreator fills in. Nothing in the app builds one yet.
 */
public class SwipeMenu {
}
