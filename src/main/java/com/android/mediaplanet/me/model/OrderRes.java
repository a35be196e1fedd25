/*
 * Wraps a boxed Integer total and a list of OrderItemRes for paged FindVIPOrder results. getTotal
 * returns null when the total was never set.
 */
package com.android.mediaplanet.me.model;

import java.util.List;

/**
 * <LI>Description:</LI> 订单
 */
public class OrderRes {

    private Integer                Total;
    private List<OrderItemRes> List;

    public Integer getTotal() {
        return Total;
    }

    public void setTotal(Integer total) {
        Total = total;
    }

    public List<OrderItemRes> getList() {
        return List;
    }

    public void setList(List<OrderItemRes> list) {
        List = list;
    }
}
