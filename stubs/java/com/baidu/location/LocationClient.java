// Stand-in for Baidu's location SDK client (com.baidu.location.LocationClient), which no package
// registry serves. A plain stand-in written from this app's callers, not the vendor's code. Each start
// makes one fix on a worker thread: the position is Android's last known location (the newer of GPS
// and network), and, when the options ask for an address, the city and address come from
// android.location.Geocoder. Without a position, permission or geocoder result the listeners get a
// failed location (no city, no address). Under Robolectric, ShadowLocationManager.setLastKnownLocation
// and ShadowGeocoder.setFromLocation (on this client's geocoder field) feed it.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context, Locale.CHINA);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts one fix; its result reaches the listeners unless stop is called first.
     */
    public void start() {
        // Each call makes one fix and ends. Baidu's client keeps running and can repeat fixes at
        // the option's scan interval until stop.
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BDLocation location = locate();
                if (started) {
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        }, "LocationClient").start();
    }

    public void stop() {
        // This only drops a pending result; the worker thread still finishes its lookup.
        started = false;
    }

    private BDLocation locate() {
        Location position = newer(lastKnown(LocationManager.GPS_PROVIDER), lastKnown(LocationManager.NETWORK_PROVIDER));
        // Without the address option this stub returns a failed location, while Baidu's result
        // still carries coordinates.
        if (position == null || !option.isNeedAddress) {
            return new BDLocation(null, null);
        }
        try {
            List<Address> addresses = geocoder.getFromLocation(position.getLatitude(), position.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return new BDLocation(null, null);
            }
            Address address = addresses.get(0);
            String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
            if (city == null) {
                return new BDLocation(null, null);
            }
            // Without an address line the city stands as the address.
            String addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : city;
            return new BDLocation(city, addrStr);
        } catch (IOException e) {
            return new BDLocation(null, null);
        } catch (IllegalArgumentException e) {
            return new BDLocation(null, null);
        }
    }

    private Location lastKnown(String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            // Location permission not granted.
            return null;
        } catch (IllegalArgumentException e) {
            // No such provider on this device.
            return null;
        }
    }

    private static Location newer(Location a, Location b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return a.getTime() >= b.getTime() ? a : b;
    }
}
