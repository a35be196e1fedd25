package com.android.mediaplanet.product.model;

/**
 *
 * 参加拼团的用户
 */
public class MemberUser {


    public String Headimg;      //产品拼团用户头像
    public String MemberName;      //产品拼团用户名
    /**
     * One user in a product's group purchase, held in ProductItemRes.MemberList.
     */
    public int PurchasedQuantity;      //产品拼团数量


}
