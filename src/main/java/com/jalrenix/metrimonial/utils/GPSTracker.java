/*
 * Registers itself with the LocationManager for the network and GPS providers when constructed,
 * and keeps the latest reported latitude and longitude in two fields that getLatitude and
 * getLongitude read. The constructor seeds those fields from each enabled provider's last known
 * fix, so they hold a value before any update arrives when a fix was cached; otherwise they stay
 * 0.0. canGetLocation records whether any provider was enabled, and showSettingsAlert is a
 * separate prompt that opens the system location settings. Updates keep arriving until
 * stopUsingGPS or onDestroy removes the listener, so the owner must call one of them.
 */
package com.jalrenix.metrimonial.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Keeps the device's last known position from the GPS or network provider up to date.
 */
public class GPSTracker implements LocationListener {

    /**
     * Updates come no more often than every 60000 ms, one minute, and only after a move of at
     * least 10 metres; requestLocationUpdates applies both limits.
     */
    private static final long MIN_TIME = 60000;
    private static final float MIN_DISTANCE = 10;

    private final Context context;
    private final LocationManager locationManager;
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Network is tried first and GPS second, and each enabled one gets this listener; because
        // onLocationChanged overwrites the fields, a cached GPS fix replaces a network fix seeded
        // just before it.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                if (!locationManager.isProviderEnabled(provider)) continue;
                // Set before the request, so it stays true even when requestLocationUpdates then
                // throws SecurityException for a missing permission.
                canGetLocation = true;
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
                // getLastKnownLocation returns null when the provider has no cached fix; the
                // fields then keep their earlier values until the first update arrives.
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) onLocationChanged(location);
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: this provider gives nothing
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Asks the user to turn location on in the settings. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Unregisters this listener from every provider it was added to; the fields keep their last
     * values afterward.
     */
    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    public void onDestroy() {
        stopUsingGPS();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Overwrites both fields from whichever provider reported last; neither the provider nor
        // the accuracy of the fix is kept.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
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
}
