package com.android.mediaplanet.util.dialog;

/**
 * 显示提示类
 *
 */
public class Show{

}
