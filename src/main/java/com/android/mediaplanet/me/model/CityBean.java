/*
 * Pairs an int total with a list of strings, read directly through public fields.
 */
package com.android.mediaplanet.me.model;

import java.util.List;

public class CityBean
{

    public int Total;
    public List<String> List;
}
