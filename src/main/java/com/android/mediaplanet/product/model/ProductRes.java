/*
 * Holds a page of full product records with their total count; the int total is read and written
 * through boxed Integer accessors.
 */
package com.android.mediaplanet.product.model;

import java.util.List;

/**
 * 产品List类
 */

public class ProductRes {

    private List<ProductItemRes>  List;
    private int Total;


    public Integer getTotal() {
        return Total;
    }

    public void setTotal(Integer total) {
        Total = total;
    }

    public List<ProductItemRes> getList() {
        return List;
    }

    public void setList(List<ProductItemRes> list) {
        List = list;
    }
}
