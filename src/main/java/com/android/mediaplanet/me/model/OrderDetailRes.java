/*
 * Holds one order's details in public fields for IMeService.FindOrder. It adds payment time, order
 * count and three contact fields to what OrderItemRes has. It implements Serializable, and every
 * field is a String, int or boolean.
 */
package com.android.mediaplanet.me.model;

import java.io.Serializable;

public class OrderDetailRes implements Serializable{

    public String OrderNo;
    public String OrderStateChar;
    public String OrderTime;
    public String PaymentTime;
    public String PicName;
    public String ProductName;
    public String AdvertiserName;
    public boolean IsGroup;
    public int OrderNum;
    public String OrderAmount;
    public String Price;
    public String MemberPrice;
    public String PublishTime;
    public boolean  IsSoldout;
    public String Contact;
    public String ContactTel;
    public String ContactAddress;

}
