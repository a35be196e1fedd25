/*
 * Holds one index character and a list of city name strings.
 */
package com.android.mediaplanet.home.model;

import java.util.List;

public class MCityInfo {
    public String indexChar;
    public List<String> cities;
}
