/*
 * Holds one user who joined a group purchase, as plain serializable public fields.
 */
package com.android.mediaplanet.product.model;

import java.io.Serializable;

/**
 *
 * 参加拼团的用户
 */
public class MemberUser implements Serializable {


    public String Headimg;      //产品拼团用户头像
    public String MemberName;      //产品拼团用户名
    public int PurchasedQuantity;      //产品拼团数量


}
