/*
 * Makes one LocationManager.requestSingleUpdate call with a Criteria whose accuracy depends on
 * whether the network provider is enabled, and turns the single Location it gets into a
 * GPSCoordinates for the caller's LocationCallback. The listener's other callbacks do nothing. A
 * SecurityException or IllegalArgumentException is swallowed, and then the callback is never
 * called, so callers must not depend on it firing.
 */
package com.jalrenix.metrimonial.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Asks the LocationManager for one position, from the network if it is on, else from the GPS.
 */
public class SingleShotLocationProvider {

    public interface LocationCallback {
        void onNewLocationAvailable(GPSCoordinates location);
    }

    @SuppressLint("MissingPermission")
    public static void requestSingleUpdate(Context context, final LocationCallback callback) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // Coarse accuracy lets the manager choose the network provider; when the network provider
        // is off, fine accuracy asks for GPS instead.
        criteria.setAccuracy(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? Criteria.ACCURACY_COARSE : Criteria.ACCURACY_FINE);
        try {
            // A null looper delivers the fix on the calling thread's looper, so this must be
            // called from a thread that has one, such as the main thread.
            locationManager.requestSingleUpdate(criteria, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Runs once at most; only latitude and longitude are passed on, so accuracy
                    // and time are dropped.
                    callback.onNewLocationAvailable(new GPSCoordinates(location.getLatitude(), location.getLongitude()));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, null);
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no provider: no position is handed on
        }
    }

    /**
     * A plain holder with public, mutable fields, built only from the two coordinates.
     */
    public static class GPSCoordinates {
        public double latitude;
        public double longitude;

        public GPSCoordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
