/*
 * get returns the cached Typeface for an asset path, creating it on first use; the map is static,
 * so a loaded font is kept for the life of the process.
 */
package com.jalrenix.metrimonial.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each font from the assets once, by its file name, and keeps it.
 */
public class FontCache {

    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface get(String name, Context context) {
        Typeface typeface = fontCache.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception e) {
                // A failed load returns null without caching anything, so the next call for that
                // name tries the asset again; callers must handle null.
                return null;
            }
            fontCache.put(name, typeface);
        }
        return typeface;
    }
}
