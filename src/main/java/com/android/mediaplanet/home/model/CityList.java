/*
 * Wraps a list of letter-keyed CityInfo groups under the data field.
 */
package com.android.mediaplanet.home.model;

import java.util.List;

/**
 * 城市信息类型：
 */
public class CityList {
    public List<CityInfo> data;

}
