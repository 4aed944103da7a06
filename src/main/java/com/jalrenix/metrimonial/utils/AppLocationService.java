/*
 * Looks up the LocationManager system service once, at construction, and keeps it in a final
 * field; the constructor needs a non-null Context.
 */
package com.jalrenix.metrimonial.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * A location service on the device's LocationManager; the screens that hold one read positions
 * through GPSTracker and SingleShotLocationProvider, so it registers for no updates of its own.
 */
public class AppLocationService {

    private final LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
