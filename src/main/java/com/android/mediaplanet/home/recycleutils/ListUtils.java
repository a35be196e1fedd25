/*
 * Gives a list's size with null counted as empty, so callers such as ImagePagerAdapter.getCount
 * need no null check.
 */
package com.android.mediaplanet.home.recycleutils;

import java.util.List;

/**
 * List工具类
 */
public class ListUtils {

    /**
     * 取得list大小, null 为 0
     */
    public static <V> int getSize(List<V> sourceList) {
        return sourceList == null ? 0 : sourceList.size();
    }
}
