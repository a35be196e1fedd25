/*
 * Shared constants: a default layout id of -1 and string keys for the theme, install status and a
 * refresh action.
 */
package com.android.mediaplanet.constant;

public class Constant {

	public static final int DEFAULT_LAYOUTID = -1;

	/**主题关键值*/
	public static final String KEY_THEME = "KEY_THEME";

	public static final String ACTION_REFRESH_PERSONAL_INFO = "ACTION_REFRESH_PERSONAL_INFO";

	/**
	 * 安装状态
	 */
	public static final String KEY_INSTALL_STATUS = "KEY_INSTALL_STATUS";
}
