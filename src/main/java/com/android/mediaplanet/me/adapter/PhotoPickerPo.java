/*
 * One pickable image: its file path and whether it is checked.
 */
package com.android.mediaplanet.me.adapter;

public class PhotoPickerPo {
    public String path;
    public boolean selected;
}
