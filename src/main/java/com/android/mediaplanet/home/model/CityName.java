/*
 * One initial letter paired with a list of city name strings.
 */
package com.android.mediaplanet.home.model;

import java.util.List;

/**
 * 城市相关信息
 */
public class CityName {
    public String CityChar;//      城市名称首字母：如A,B,C等

    public List<String> CityName;
}
