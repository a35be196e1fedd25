/*
 * Data holder for recommended products: a total count and the items that MyRecommendAdapter binds,
 * including two price strings it parses as numbers and the IsCol flag for the check box.
 */
package com.android.mediaplanet.main.model;

import java.util.List;

public class RecommendProductBean {

    public int Total;

    public List<RecommendItemBean> List;

    public static class RecommendItemBean {
        public String ProductName;
        public String ProductNo;
        public String AdvertiserName;
        public String ProductPic;
        public String ProductPrice;
        public String ProductPrice0;
        public boolean IsCol;

    }
}
