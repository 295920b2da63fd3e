package com.melbevex;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location helpers for the JS side.
 */
public class LocationUtils {
    /**
     * Whether the phone's location service is on: GPS or network location.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }
}
