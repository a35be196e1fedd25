/*
 * City list result of getCitys: a total count plus CityName groups.
 */
package com.android.mediaplanet.home.model;

import java.util.List;

public class CityBean {
    public int Total;//城市总数
    public List<CityName> List;//城市列表集合
}
