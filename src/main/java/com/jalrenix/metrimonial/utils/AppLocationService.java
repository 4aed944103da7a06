package com.jalrenix.metrimonial.utils;

import android.content.Context;

/**
 * A location service on the device's LocationManager; the screens that hold one read positions
 * through GPSTracker and SingleShotLocationProvider.
 */
public class AppLocationService extends GPSTracker {

    public AppLocationService(Context context) {
        super(context);
    }
}
