/*
 * Carries prices and order quantities as strings; toString quotes the two prices and prints both
 * quantities unquoted.
 */
package com.android.mediaplanet.product.model;

public class OrderPrice {

    public String Price;
    public String MemberPrice;
    public String SQuantity;       //当前已下单数量;
    public String MaxQuantity;          //产品或活动的总数
    @Override
    public String toString() {
        return "OrderPrice{" +
                "Price='" + Price + '\'' +
                ", MemberPrice='" + MemberPrice + '\'' +
                ", SQuantity=" + SQuantity +
                ", MaxQuantity=" + MaxQuantity +
                '}';
    }
}
