/*
 * Turns a place-name string into a map GeoPoint using the platform Geocoder with a Chinese locale,
 * and keeps only the first match. Coordinates are scaled to millionths of a degree: a latitude of
 * 39.9 becomes 39900000, and the int cast drops any fraction left over. A null string, an empty
 * result or an IOException each yield null. The lookup is a blocking call.
 */
package com.android.mediaplanet.util.baiduutil;

import android.location.Address;
import android.location.Geocoder;

import com.android.mediaplanet.application.UApplication;
import com.baidu.mapapi.model.inner.GeoPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class BaiduUtil {

    public static GeoPoint getGeoPointBystr(String str) {
        GeoPoint gpGeoPoint = null;
        if (str != null) {
            Geocoder geocoder = new Geocoder(UApplication.context,
                    Locale.CHINA);
            try {
                List<Address> addressList = geocoder
                        .getFromLocationName(str, 1);
                if (!addressList.isEmpty()) {
                    Address address_temp = addressList.get(0);
                    double Latitude = address_temp.getLatitude() * 1E6;
                    double Longitude = address_temp.getLongitude() * 1E6;
                    System.out.println("经度：" + Latitude);
                    System.out.println("纬度：" + Longitude);
                    gpGeoPoint = new GeoPoint((int) Latitude, (int) Longitude);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return gpGeoPoint;
    }

}
