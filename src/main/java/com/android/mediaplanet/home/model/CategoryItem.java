/*
 * Exposes the inherited Id and Name through getters and adds no state of its own.
 */
package com.android.mediaplanet.home.model;

/**
 * 广告子类: the leaf category (Id, Name) of CategoryListInfo3, read through getters.
 */
public class CategoryItem extends CategoryListInfo3 {

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
