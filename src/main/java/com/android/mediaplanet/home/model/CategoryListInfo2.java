/*
 * One first-level ad type: its name and child categories as CategoryListInfo3.
 */
package com.android.mediaplanet.home.model;

import java.util.List;

public class CategoryListInfo2 {
        public String AdTypeName;//一级分类
        public List<CategoryListInfo3> Nodes;//子类
}
