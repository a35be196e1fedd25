/*
 * Data holder for a page of limited products: a total count and a list of items with product,
 * advertiser and end-time text, two prices held as strings, and maximum and ordered user counts.
 */
package com.android.mediaplanet.main.model;

import java.util.List;

public class LimitRemmendBean {

    public int Total;

    public List<LimitRecommend> List;


    public static class LimitRecommend {
        public int MaxUserCount;
        public String ProductName;
        public String ProductNo;
        public String AdvertiserName;
        public String ProductPic;
        public String ProductPrice;
        public int OrderUserCount;
        public String ProductEndTime;
        public String ProductPrice0;
    }
}
