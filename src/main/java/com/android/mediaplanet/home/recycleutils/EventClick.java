/*
 * Single-method callback with no arguments or result, for click events.
 */
package com.android.mediaplanet.home.recycleutils;

public interface EventClick {
    void eventClick();
}
