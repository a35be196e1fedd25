/*
 * Cities grouped under one initial-letter key, as CityName entries.
 */
package com.android.mediaplanet.home.model;

import java.util.List;

/**
 * 城市相关信息：按照首字母
 */
public class CityInfo {
    public String key;//      首字母key：如A,B,C等
    public List<CityName> city;
}
