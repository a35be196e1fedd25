package com.android.mediaplanet.home.recycleutils;

import com.android.mediaplanet.util.density.DpUtil;

/**
 * dp 与 px 转换: the same helper as DpUtil (dip2px).
 */
public class DisplayUtil extends DpUtil {
}
