// Stand-in for Baidu's location SDK result (com.baidu.location.BDLocation), which no package registry
// serves. A plain stand-in written from this app's callers, not the vendor's code. A failed location
// has neither city nor address (both null).
package com.baidu.location;

public class BDLocation {

    /**
     * Unlike Baidu's BDLocation, this holds no coordinates or error type.
     */
    private String city;
    private String addrStr;

    BDLocation(String city, String addrStr) {
        this.city = city;
        this.addrStr = addrStr;
    }

    /**
     * The city, e.g. "北京市", or null when it is not known.
     */
    public String getCity() {
        return city;
    }

    /**
     * The full address, or null when it is not known.
     */
    public String getAddrStr() {
        return addrStr;
    }
}
