/*
 * Returns the freshest last known location as "latitude,longitude", checked across every enabled
 * provider, or "0.0,0.0" when neither location permission is granted or no provider has a fix.
 */
package com.mirotro.promotion.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * 最近一次定位，返回"纬度,经度"，没有定位时为"0.0,0.0"
 */
public class GPS {

    public static String gps(Context context) {
        Location best = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                // Keeps the newest fix by timestamp; for example, a gps fix at time 100 and a
                // network fix at time 200 picks the network one. No new location request is made.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        if (best == null) {
            return "0.0,0.0";
        }
        return best.getLatitude() + "," + best.getLongitude();
    }
}
