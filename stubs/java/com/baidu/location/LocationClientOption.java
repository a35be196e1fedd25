// Stand-in for Baidu's location SDK options (com.baidu.location.LocationClientOption), which no
// package registry serves. A plain stand-in written from this app's callers, not the vendor's code.
package com.baidu.location;

public class LocationClientOption {

    boolean isNeedAddress;

    /**
     * Whether a location should come with its city and address.
     */
    public void setIsNeedAddress(boolean isNeedAddress) {
        // Stored only; Baidu's SDK then returns addresses.
        this.isNeedAddress = isNeedAddress;
    }
}
