/*
 * Holds what checkPersonInfo returns: a sign flag, head image, member name and collected-product
 * count.
 */
package com.android.mediaplanet.me.model;

public class PersonData {
    public boolean IsSign;
    public String  Headimg;
    public String  MemberName;
    public int     ColProductCount;

}
