/*
 * Wraps a total and an ArrayList of Message as the page that IMeService.MsgList delivers.
 */
package com.android.mediaplanet.me.model;

import java.util.ArrayList;

/**
 * <LI>Description:</LI> 消息列表<br>
 */
public class MessageRes {

    /**
     * Total is a primitive int, but its accessors use Integer. getTotal boxes the value, and
     * setTotal(null) throws NullPointerException on unboxing.
     */
    private int                Total;
    private ArrayList<Message> List;

    public Integer getTotal() {
        return Total;
    }

    public void setTotal(Integer total) {
        Total = total;
    }

    public ArrayList<Message> getList() {
        return List;
    }

    public void setList(ArrayList<Message> list) {
        List = list;
    }


}
