/*
 * Holds the preference key strings for login data; SavePhoneNumber stores the phone number under
 * KEY_PHONE.
 */
package com.android.mediaplanet.login.constant;

public class LoginConstant {
    public final static String KEY_LOGIN_GUID = "KEY_LOGIN_GUID";
    public final static String KEY_PHONE = "KEY_PHONE";
}
