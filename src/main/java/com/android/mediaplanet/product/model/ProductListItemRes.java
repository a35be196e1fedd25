/*
 * Holds one page of product rows plus Total, the full result count that ProductFragment compares
 * with its loaded row count.
 */
package com.android.mediaplanet.product.model;

import java.io.Serializable;
import java.util.List;

/**
 * 产品列表的RES
 */
public class ProductListItemRes implements Serializable {

    public int Total;
    public List<ProductListInfo> List;

    @Override
    public String toString() {
        return "ProductListItemRes{" +
                "Total=" + Total +
                ", List=" + List +
                '}';
    }
}
