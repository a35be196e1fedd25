/*
 * Hot search result of checkHotSearch: a total count plus keyword strings.
 */
package com.android.mediaplanet.home.model;

import java.util.List;

/**
 * 热搜关键字
 */
public class HotSearchWord {
    public int Total;
    public List<String> List;//热搜关键字列表
}
