// Stand-in for Baidu's map SDK initializer (com.baidu.mapapi.SDKInitializer), which no package
// registry serves. A plain stand-in written from this app's callers, not the vendor's code: there is
// no native engine or API key to set up, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
