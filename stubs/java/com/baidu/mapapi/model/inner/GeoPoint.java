// Stand-in for Baidu's map SDK point type (com.baidu.mapapi.model.inner.GeoPoint), which no package
// registry serves. A plain stand-in written from this app's callers, not the vendor's code: it holds a
// latitude and longitude in microdegrees (degrees * 1E6).
package com.baidu.mapapi.model.inner;

public class GeoPoint {

    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
}
