/*
 * Plain holder of four public string fields: id, name, desc and url.
 */
package com.android.mediaplanet.advertiser.model;

public class User {

    public String id;
    public String name;
    public String desc;
    public String url;
}
