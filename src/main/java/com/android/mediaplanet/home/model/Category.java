/*
 * Holds one ad type name and its list of CategoryItem nodes.
 */
package com.android.mediaplanet.home.model;

import java.util.List;

/**
 * 广告类型名称分类的名称和信息
 */
public class Category {
    public String AdTypeName;
    public List<CategoryItem> Nodes;
}
