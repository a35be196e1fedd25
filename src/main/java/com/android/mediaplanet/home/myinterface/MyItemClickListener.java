/*
 * Click callback that takes the clicked view and an integer position.
 */
package com.android.mediaplanet.home.myinterface;

import android.view.View;

public interface MyItemClickListener {
    public void onItemClick(View view, int postion);
}
