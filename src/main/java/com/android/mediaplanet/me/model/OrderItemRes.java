/*
 * Holds one row of the order list that OrderRes carries for IMeService.FindVIPOrder. The row holds
 * order number, state text, times, picture and product names, advertiser, group and sold-out
 * flags, and three money values. Every value is a String or boolean behind a getter and setter,
 * and amounts and times are left unparsed. OrderDetailRes has these same fields plus payment time,
 * order count and contacts.
 */
package com.android.mediaplanet.me.model;

public class OrderItemRes {
    /**
     * OrderNo is the String key that FindOrder, CancleOrder and removeOrder take, so it can be
     * passed on unchanged.
     */
    private String  OrderNo;
    private String   OrderStateChar;
    private String OrderTime;
    private String PicName;
    private String ProductName;
    private String AdvertiserName;
    private boolean IsGroup;
    /**
     * OrderAmount, Price and MemberPrice are Strings. Summing or comparing them needs a parse that
     * fails on empty or non-numeric text.
     */
    private String OrderAmount;
    private String Price;
    private String MemberPrice;
    private String PublishTime;
    private boolean IsSoldout;

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getOrderStateChar() {
        return OrderStateChar;
    }

    public void setOrderStateChar(String orderStateChar) {
        OrderStateChar = orderStateChar;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public String getPicName() {
        return PicName;
    }

    public void setPicName(String picName) {
        PicName = picName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getAdvertiserName() {
        return AdvertiserName;
    }

    public void setAdvertiserName(String advertiserName) {
        AdvertiserName = advertiserName;
    }

    /**
     * The accessors are named isIsGroup and setIsGroup after the field's Is prefix. This matches
     * CollectionRes.ListBean, not the isGroup of CollectionItemRes.
     */
    public boolean isIsGroup() {
        return IsGroup;
    }

    public void setIsGroup(boolean group) {
        IsGroup = group;
    }

    public String getOrderAmount() {
        return OrderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        OrderAmount = orderAmount;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getMemberPrice() {
        return MemberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        MemberPrice = memberPrice;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public boolean isIsSoldout() {
        return IsSoldout;
    }

    public void setIsSoldout(boolean soldout) {
        IsSoldout = soldout;
    }
}
