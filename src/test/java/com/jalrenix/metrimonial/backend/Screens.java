/*
 * Static helpers that let tests act like a person using the app and read the backend's state.
 * Screen helpers set text, click, send touch events or pick spinner entries. They then idle
 * Robolectric's main looper so that posted work runs before the test checks anything. waitFor is
 * the shared polling loop behind waitForToast, waitForStart and many test conditions. Backend
 * helpers read tables and call web service methods over plain HTTP through get(). Device helpers
 * grant permissions, enable GPS, set a location and name the networks before screens that check
 * them are built.
 */
package com.jalrenix.metrimonial.backend;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.LoginActivity;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.model.SpinnerModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a test does as a person at the screen: type, tap, wait for the backend's answer. */
public class Screens {

    /** Gives Robolectric's connected networks the type names that Android gives them, which the app's network check reads. */
    public static void nameNetworks(Context context) {
        // Sets mTypeName by reflection on each network: "WIFI" for a Wi-Fi network, and "MOBILE"
        // for every other type.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : manager.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /**
     * Sets the text directly, without key events.
     */
    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click runs whatever the click posted, such as a request or a fragment
     * change, before the test goes on.
     */
    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a row of a list, as a finger does (down and up on its middle). */
    public static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's middle in the list's coordinates, where the list dispatches the touch.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows 50 ms later at the same point, so it counts as a tap and not a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Past the double-tap timeout, so that the next tap is not taken for a double tap.
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 1, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A member with this name, age and city, then a new one who has left name and age empty. */
    public static ArrayList<ProfileListDataModel> namedThenNameless(String name, String age, String city) {
        ProfileListDataModel named = new ProfileListDataModel();
        named.setPName(name);
        named.setAge(age);
        named.setCity(city);
        // The nameless member has empty name and age and no city set.
        ProfileListDataModel nameless = new ProfileListDataModel();
        nameless.setPName("");
        nameless.setAge("");
        return new ArrayList<>(Arrays.asList(named, nameless));
    }

    /** One row of the list, bound to each position in turn, as a recycled row is. */
    public static <H extends RecyclerView.ViewHolder> View rowBoundTo(RecyclerView.Adapter<H> adapter, int... positions) {
        // Creates one holder, using the view type of the first position, and binds it to every
        // position in turn. The returned view therefore shows whatever the last bind left on it,
        // including anything an earlier bind failed to reset.
        H row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(positions[0]));
        for (int position : positions) adapter.onBindViewHolder(row, position);
        return row.itemView;
    }

    /** The text that a text view shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks the entry with this text in a spinner, as a tap on it does. */
    public static void choose(View root, int id, String entry) {
        // Entries are compared by SpinnerModel name, or by toString for other items. The first
        // match is selected, and an AssertionError is thrown if none matches.
        Spinner spinner = (Spinner) root.findViewById(id);
        Adapter entries = spinner.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            Object item = entries.getItem(i);
            String name = item instanceof SpinnerModel ? ((SpinnerModel) item).getName() : item.toString();
            if (name.equals(entry)) {
                // The idle lets the spinner's selection listener run.
                spinner.setSelection(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /**
     * Spinners report a selection as Android does (after layout, with the chosen row's view), which
     * the app's spinner listeners read and Robolectric's default selection leaves null.
     */
    public static TestRule realSpinnerSelection() {
        // The property is set before each test and cleared after it, so the real selection
        // behaviour does not carry into other tests.
        return new ExternalResource() {
            @Override
            protected void before() {
                System.setProperty("robolectric.useRealSpinnerSelection", "true");
            }

            @Override
            protected void after() {
                System.clearProperty("robolectric.useRealSpinnerSelection");
            }
        };
    }

    /** The text of the snackbar showing in the view's window, or null. */
    public static String snackbar(View root) {
        // Searches from the window's root view; null means no snackbar is showing.
        View text = root.getRootView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 400 rounds of idle, check and a 25 ms sleep give about ten seconds. The last check fails
        // the test with a message rather than returning quietly.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        assertTrue("timed out waiting for the screen to change", condition.call());
    }

    public static void waitForToast(final String text) throws Exception {
        // Only the latest toast is compared, so a different toast shown later hides an earlier
        // match.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A phone whose user has allowed location, with GPS on, at this place. */
    public static void phoneAt(double lat, double lon) {
        // Grants fine location, enables the GPS provider and simulates a fix at the given
        // coordinates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        shadowOf(locations).simulateLocation(here);
    }

    /** The sign-in screen on a device whose user has allowed location and SMS, with GPS on. */
    public static LoginActivity signInScreen() {
        // Permissions are granted before the activity is built, so checks made during creation
        // find them granted. GPS and the network names are set after setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_SMS);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        nameNetworks(activity);
        return activity;
    }

    /** Signs the member in on the sign-in screen (which stores the whole profile) and returns the screen it starts. */
    public static Intent signIn(String email, String password) throws Exception {
        LoginActivity login = signInScreen();
        View screen = login.findViewById(R.id.relmain);
        type(screen, R.id.tietUserId, email);
        type(screen, R.id.tietUserPassword, password);
        tap(screen, R.id.btnGetStarted);
        // The sign-in screen starts the next screen only after the backend's reply, so this waits
        // for that intent.
        return waitForStart(login);
    }

    /** Waits for the activity to start another one, and returns that intent. */
    public static Intent waitForStart(final Activity activity) throws Exception {
        // The wait only peeks at the started activity; the final call takes it, so a later call
        // returns the next one.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The last OTP that the backend texted to this member. */
    public static String lastOtp(String userId) throws Exception {
        // The outbox is scanned from the end, so the most recent OTP for the member wins.
        JSONArray outbox = table("outbox");
        for (int i = outbox.length() - 1; i >= 0; i--) {
            JSONObject sms = outbox.getJSONObject(i);
            if (sms.getString("user_id").equals(userId)) return sms.getString("otp");
        }
        throw new AssertionError("no OTP was sent to member " + userId);
    }

    /** The rows of one of the backend's tables, as it keeps them. */
    public static JSONArray table(String name) throws Exception {
        // Each call fetches the table anew from the backend over HTTP.
        return new JSONArray(get("http://www.app-host.example/tables/" + name));
    }

    /** The first row of the backend's table that has these fields (name, value, ...), or null. */
    public static JSONObject stored(String table, String... fields) throws Exception {
        // fields holds pairs of name and value. For example, ("ProfileId", "2", "IsPurchase", "0")
        // matches the first row with both values. optString returns "" for a missing field, so a
        // pair whose value is "" also matches a row without that field.
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            boolean matches = true;
            for (int f = 0; f < fields.length; f += 2) matches &= fields[f + 1].equals(rows.getJSONObject(i).optString(fields[f]));
            if (matches) return rows.getJSONObject(i);
        }
        return null;
    }

    /** A member as a list row hands it to the profile screen, with the viewer's interest status. */
    public static ProfileListDataModel listed(String profileId, String sentStatus) throws Exception {
        // Takes the first entry of the reply's "data" array and maps it to the list model with
        // Gson.
        JSONObject row = new JSONObject(get("http://www.app-host.example/Webservice/getProfiledetail?user_id=" + profileId))
                .getJSONArray("data").getJSONObject(0);
        ProfileListDataModel profile = new Gson().fromJson(row.toString(), ProfileListDataModel.class);
        profile.setSentlist_status(sentStatus);
        return profile;
    }

    /** Calls one of the backend's methods directly (to set up what a test needs), and returns its reply. */
    public static JSONObject call(String method, String... params) throws Exception {
        // Only the values are URL-encoded. The first pair starts with "?" and the rest with "&";
        // for example, ("to", "a b") becomes "?to=a+b".
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return new JSONObject(get("http://www.app-host.example/Webservice/" + method + query));
    }

    /** Opens a section of the main screen from its drawer, as a tap on the entry does. */
    public static void openSection(MainActivity main, int entry) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        // Idling lets the drawer's fragment change and title update take effect.
        ShadowLooper.idleMainLooper();
    }

    /** How many of Volley's network threads are running (each request queue starts four). */
    public static int volleyThreads() {
        // Counts every live NetworkDispatcher thread in the JVM, whichever queue started it.
        int running = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof com.android.volley.NetworkDispatcher && thread.isAlive()) running++;
        }
        return running;
    }

    private static String get(String url) throws Exception {
        // The "\A" delimiter makes next() return the whole body in one token; an empty body throws
        // NoSuchElementException.
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
