/*
 * Carries one page of collected products for IMeService.FindCollection: a total and a list of
 * ListBean rows. Both are plain getter and setter pairs. The list has no initial value and is
 * never copied, so callers get the stored reference or null. ListBean mirrors CollectionItemRes
 * but keeps every number as a String.
 */
package com.android.mediaplanet.me.model;

import java.util.List;

/**
 * <LI>Description:</LI> 收藏列表数据<br>
 */
public class CollectionRes {

    /**
     * Total is set on its own and never checked against List.size(), so the two can differ.
     */
    private int Total;
    private List<ListBean> List;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    /**
     * Returns the stored list itself, or null if setList was never called. Check for null before
     * iterating.
     */
    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * One collected product. Unlike CollectionItemRes, it keeps ProductNo and both prices as
     * Strings, and it has PublishTime but no expired flag.
     */
    public static class ListBean {

        private String ProductTag;
        private String ProductPic;
        /**
         * This is already a String, so it can go to IMeService.removeCols as its no argument
         * without conversion.
         */
        private String ProductNo;
        private String ProductName;
        private String AdvertiserName;
        private boolean IsGroup;
        /**
         * Both prices are Strings and are not parsed here. Arithmetic on them needs a parse that
         * can fail on empty or non-numeric text.
         */
        private String ProductPrice;
        private String ProductPrice0;
        private boolean IsCol;
        private boolean IsSoldout;
        private String PublishTime;

        public String getProductTag() {
            return ProductTag;
        }

        public void setProductTag(String ProductTag) {
            this.ProductTag = ProductTag;
        }

        public String getProductPic() {
            return ProductPic;
        }

        public void setProductPic(String ProductPic) {
            this.ProductPic = ProductPic;
        }

        public String getProductNo() {
            return ProductNo;
        }

        public void setProductNo(String ProductNo) {
            this.ProductNo = ProductNo;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getAdvertiserName() {
            return AdvertiserName;
        }

        public void setAdvertiserName(String AdvertiserName) {
            this.AdvertiserName = AdvertiserName;
        }

        /**
         * The accessor names keep the field's Is prefix, giving isIsGroup. CollectionItemRes names
         * the same flag isGroup and setGroup.
         */
        public boolean isIsGroup() {
            return IsGroup;
        }

        public void setIsGroup(boolean IsGroup) {
            this.IsGroup = IsGroup;
        }

        public String getProductPrice() {
            return ProductPrice;
        }

        public void setProductPrice(String ProductPrice) {
            this.ProductPrice = ProductPrice;
        }

        public String getProductPrice0() {
            return ProductPrice0;
        }

        public void setProductPrice0(String ProductPrice0) {
            this.ProductPrice0 = ProductPrice0;
        }

        public boolean isIsCol() {
            return IsCol;
        }

        public void setIsCol(boolean IsCol) {
            this.IsCol = IsCol;
        }

        public boolean isIsSoldout() {
            return IsSoldout;
        }

        public void setIsSoldout(boolean IsSoldout) {
            this.IsSoldout = IsSoldout;
        }

        public String getPublishTime() {
            return PublishTime;
        }

        public void setPublishTime(String PublishTime) {
            this.PublishTime = PublishTime;
        }
    }
}
