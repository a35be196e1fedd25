/*
 * Makes a GridView report the full height of all its rows, so that a scrolling parent does the
 * scrolling instead.
 */
package com.android.mediaplanet.view.costum;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows all its rows (no scrolling of its own), so it can sit inside a ScrollView or
 * a list row.
 */
public class MGridView extends GridView {

    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height this large lets the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The parent's width spec is kept as given. MeasureSpec packs the mode into the top two
        // bits, so a size must fit in 30 bits; shifting MAX_VALUE right by 2 gives the largest
        // size that fits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
