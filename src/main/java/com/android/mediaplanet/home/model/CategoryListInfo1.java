/*
 * Top level of the ad type tree that the adtypes2 request returns.
 */
package com.android.mediaplanet.home.model;

import java.util.List;

/**
 * 广告类型信息，
 */
public class CategoryListInfo1 {

    public List<CategoryListInfo2> Data;//广告类型分级数据

}
