/*
 * Groups an int named camera with picImg and path strings in public fields, with no logic of its
 * own.
 */
package com.android.mediaplanet.me.model;

public class ImageInfo
{
    public int    camera;
    public String picImg;
    public String path;
}
