/*
 * Holds one advertiser company as the server sends it, with name, advertiser number, description
 * and logo as public fields that callers read directly.
 */
package com.android.mediaplanet.advertiser.model;

public class Company {

    public String CompName;
    public String AdvertiserNo;
    public String CompDesc;
    public String Logo;

    @Override
    public String toString() {
        // Renders all four fields in single quotes, and a null field prints as 'null'.
        return "Company{" +
                "CompName='" + CompName + '\'' +
                ", AdvertiserNo='" + AdvertiserNo + '\'' +
                ", CompDesc='" + CompDesc + '\'' +
                ", Logo='" + Logo + '\'' +
                '}';
    }
}
