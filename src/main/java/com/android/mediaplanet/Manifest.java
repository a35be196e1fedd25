/*
 * Defines the app's custom JPush message permission name as a constant.
 */
package com.android.mediaplanet;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.android.mediaplanet.permission.JPUSH_MESSAGE";
  }
}
