/*
 * Sets the ring's total before its current value and clamps the value to the total, so
 * setProgress(12, 10) shows 10 of 10.
 */
package com.android.mediaplanet.view.costum;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形进度条: the ring of CustomView, set from a count and its maximum (e.g. 报名人数/总人数).
 */
public class XCircleProgress extends CustomView {

    public XCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置进度
     *
     * @param progress current count; above max it is shown as max
     * @param max      total count
     */
    public void setProgress(int progress, int max) {
        setTotalProgress(max);
        // This calls the single-int setProgress inherited from CustomView, not this two-argument
        // overload.
        setProgress(Math.min(progress, max));
    }
}
