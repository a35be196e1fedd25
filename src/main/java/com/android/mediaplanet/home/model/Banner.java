/*
 * Plain data holder for one top advertisement: image URL, link URL, title text and whether it is a
 * product.
 */
package com.android.mediaplanet.home.model;

/**
 * 顶部广告信息
 */
public class Banner {
    public String PicUrl;
    public String LinkUrl;
    public String TitleAttribute;
    public boolean isProduct;

    @Override
    public String toString() {
        // The text lists the three string fields but leaves out isProduct.
        return "Banner{" +
                "PicUrl='" + PicUrl + '\'' +
                ", LinkUrl='" + LinkUrl + '\'' +
                ", TitleAttribute='" + TitleAttribute + '\'' +
                '}';
    }

}
