/*
 * Static helpers that store and read strings in one private SharedPreferences file named
 * "SWARNKARSHADI". setGlobalString writes a key, getGlobalString and getUserId read one, and clear
 * empties the whole file.
 */
package com.jalrenix.metrimonial.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CommonUtility {

    public static final boolean setGlobalString(Context context, String key, String value) {

        SharedPreferences defaultPreferences = context.getSharedPreferences("SWARNKARSHADI", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously; its result is not checked, so the method returns true every
        // time.
        editor.commit();
        return true;
    }



    /**
     * Reads the key "USER_ID", which is a different key from the "userId" that MessageAdapter
     * reads.
     */
    public static final String getUserId(Activity context) {
        return getGlobalString(context,"USER_ID");
    }
    public static final String getGlobalString(Activity context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("SWARNKARSHADI", context.MODE_PRIVATE);
        // A key that was never stored reads as an empty string.
        return preferences.getString(key, "");
    }
    public static void clear(Context context)
    {
        SharedPreferences defaultPreferences = context.getSharedPreferences("SWARNKARSHADI", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = defaultPreferences.edit();
        editor.clear();
        editor.commit();
    }

    public static void snackbar(Context context,String str)
    {
    }

}
