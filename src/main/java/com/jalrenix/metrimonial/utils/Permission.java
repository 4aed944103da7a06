/*
 * Checks CALL_PHONE at run time; when it is missing, starts the system request and reports false
 * at once, and the member's answer arrives later in the activity's permission callback.
 */
package com.jalrenix.metrimonial.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Runtime permissions that the screens need before they act.
 */
public class Permission {

    /**
     * True when the app may place phone calls; otherwise asks the member for CALL_PHONE and
     * returns false, so the caller places no call this time.
     */
    public static boolean permissionCall(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 1 identifies this request in the activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
        return false;
    }
}
