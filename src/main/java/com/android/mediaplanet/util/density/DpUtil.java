/*
 * Converts dp to pixels using the display density from the context's resources.
 */
package com.android.mediaplanet.util.density;

import android.content.Context;

/**
 * dp 与 px 转换
 */
public class DpUtil {

    /**
     * dp 转 px, rounded to the nearest pixel
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, which becomes 5.
        return (int) (dp * density + 0.5f);
    }
}
