/*
 * Holds the Category entries in the public Data field, which getData returns as held; it is null
 * until set.
 */
package com.android.mediaplanet.home.model;

import java.util.List;

/**
 * 广告类型信息: the Results of /api/hpage/adtypes, one Category per top-level ad type.
 */
public class CategoryList {

    public List<Category> Data;//广告类型分级数据

    public List<Category> getData() {
        return Data;
    }
}
