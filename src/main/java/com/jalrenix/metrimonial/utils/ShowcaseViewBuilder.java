/*
 * init is the only way to get an instance, because the constructor is private; the instance holds
 * the activity it was given.
 */
package com.jalrenix.metrimonial.utils;

import android.app.Activity;

/**
 * Builds the first-run showcase (a highlight over a screen's controls) for an activity.
 */
public class ShowcaseViewBuilder {

    private final Activity activity;

    private ShowcaseViewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ShowcaseViewBuilder init(Activity activity) {
        return new ShowcaseViewBuilder(activity);
    }
}
