// Stand-in for Baidu's location SDK callback (com.baidu.location.BDLocationListener), which no package
// registry serves. A plain stand-in written from this app's callers, not the vendor's code.
package com.baidu.location;

public interface BDLocationListener {

    /**
     * Called on the client's worker thread, not the main thread.
     */
    void onReceiveLocation(BDLocation location);
}
