/*
 * Shared constants for the main screens: a message code, a delay value, and the drawable IDs of
 * four guide pages in order.
 */
package com.android.mediaplanet.main.constant;

import com.android.mediaplanet.R;

public class MainConstant {

    public static final int WHAT_START_MAINACTIVITY = 1;

    public static final int TIME_DELAY = 1000;

    // 引导页图片资源
    public static final int[] GUIDE_PAGE_IMG = {R.drawable.guide_1,
            R.drawable.guide_2, R.drawable.guide_3,
            R.drawable.guide_4};
}
