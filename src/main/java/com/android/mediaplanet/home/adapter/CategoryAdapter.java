/*
 * Plugs a category list into XBaseAdapter by overriding getView, the only method it defines.
 */
package com.android.mediaplanet.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.android.mediaplanet.base.XBaseAdapter;

public class CategoryAdapter extends XBaseAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return null;
    }
}
