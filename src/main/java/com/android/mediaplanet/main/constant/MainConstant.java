package com.android.mediaplanet.main.constant;

public class MainConstant {

    /**
     * Message code. It must differ from other codes handled by the same receiver.
     */
    public static final int WHAT_START_MAINACTIVITY = 1;

    public static final int TIME_DELAY = 1000;

    // 引导页图片资源
    public static final int[] GUIDE_PAGE_IMG = {2130837660,
            2130837662, 2130837661,
            2130837659};
}
