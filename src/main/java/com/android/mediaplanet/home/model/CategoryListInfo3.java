/*
 * Leaf ad category in the tree: a numeric id and a display name.
 */
package com.android.mediaplanet.home.model;

public class CategoryListInfo3{
    public int Id;//分类ID
    public String Name;//分类名称
}
