/*
 * Finds the launcher activity through the package manager rather than naming a class, builds it
 * through its whole lifecycle, runs pending main-thread work, and draws its decor view into a
 * bitmap that is written as a PNG.
 */
package com.jalrenix.metrimonial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does: the manifest's launcher activity, on a Robolectric device, with
 * the backend stand-in up. Saves a picture of the first screen as target/screen.png.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent, so a change of launcher in the manifest moves
        // the test with it; setup drives create, start, resume and makes the activity visible.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // Runs tasks that start-up posted to the main looper before the screen is drawn, so their
        // effects show in the picture.
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; the class's native graphics mode makes draw produce
        // real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws when the
        // target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + "; its screen is in target/screen.png");
    }
}
