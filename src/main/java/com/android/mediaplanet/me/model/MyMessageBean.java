/*
 * Carries a total and a list of ListBean entries, each with a news type, new flag, push time and
 * message, in public fields.
 */
package com.android.mediaplanet.me.model;

import java.util.List;

public class MyMessageBean {

    public int Total;

    public List<ListBean> List;

    public static class ListBean {
        public int NewsType;
        public boolean IsNew;
        public String PushTime;
        public String Msg;
    }
}
