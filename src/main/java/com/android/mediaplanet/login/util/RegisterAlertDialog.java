/*
 * Declares an empty class with no fields or methods.
 */
package com.android.mediaplanet.login.util;

public class RegisterAlertDialog {
}
