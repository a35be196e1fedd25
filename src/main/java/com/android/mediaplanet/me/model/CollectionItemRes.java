/*
 * Holds one collected product: advertiser, product name, picture and tag, two prices, a product
 * number and flags for group, collected, expired and sold-out. Every field sits behind a getter
 * and setter with no checks. Unlike CollectionRes.ListBean, it stores prices as Double and
 * ProductNo as Integer. These boxed types can be null.
 */
package com.android.mediaplanet.me.model;

public class CollectionItemRes {
        private String AdvertiserName;
        private boolean IsGroup;
        private String ProductPic;
        private boolean IsCol;

        public String getAdvertiserName() {
            return AdvertiserName;
        }

        public void setAdvertiserName(String advertiserName) {
            AdvertiserName = advertiserName;
        }

        public boolean isGroup() {
            return IsGroup;
        }

        public void setGroup(boolean group) {
            IsGroup = group;
        }

        public String getProductPic() {
            return ProductPic;
        }

        public void setProductPic(String productPic) {
            ProductPic = productPic;
        }

        public boolean isCol() {
            return IsCol;
        }

        public void setCol(boolean col) {
            IsCol = col;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        /**
         * This returns a boxed Double and is null if never set. Unboxing it into a double then
         * throws NullPointerException, and the same holds for getProductPrice.
         */
        public Double getProductPrice0() {
            return ProductPrice0;
        }

        public void setProductPrice0(Double productPrice0) {
            ProductPrice0 = productPrice0;
        }

        public Double getProductPrice() {
            return ProductPrice;
        }

        public void setProductPrice(Double productPrice) {
            ProductPrice = productPrice;
        }

        /**
         * This is an Integer, but IMeService.removeCols takes the number as a String.
         * String.valueOf turns a null ProductNo into "null", not an empty string.
         */
        public Integer getProductNo() {
            return ProductNo;
        }

        public void setProductNo(Integer productNo) {
            ProductNo = productNo;
        }

        /**
         * These four fields are declared after their accessors. Their position has no effect on
         * behaviour.
         */
        private String ProductName;
        private Double ProductPrice0;
        private Double ProductPrice;
        private Integer ProductNo;
    /**
     * These three fields use lower camel case, unlike the capitalised fields above. isExpired has
     * no counterpart in CollectionRes.ListBean.
     */
    private String    productTag;
    private boolean   isExpired;
    private boolean   isSoldout;

    public String getProductTag() {
        return productTag;
    }

    public void setProductTag(String productTag) {
        this.productTag = productTag;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public boolean isSoldout() {
        return isSoldout;
    }

    public void setSoldout(boolean soldout) {
        isSoldout = soldout;
    }

    /**
     * Prints all eleven fields, with the three lower-case fields placed before ProductName rather
     * than in declaration order. Unset strings and boxed numbers print as null.
     */
    @Override
    public String toString() {
        return "CollectionItemRes{" +
                "AdvertiserName='" + AdvertiserName + '\'' +
                ", IsGroup=" + IsGroup +
                ", ProductPic='" + ProductPic + '\'' +
                ", IsCol=" + IsCol +
                ", productTag='" + productTag + '\'' +
                ", isExpired=" + isExpired +
                ", isSoldout=" + isSoldout +
                ", ProductName='" + ProductName + '\'' +
                ", ProductPrice0=" + ProductPrice0 +
                ", ProductPrice=" + ProductPrice +
                ", ProductNo=" + ProductNo +
                '}';
    }
}
