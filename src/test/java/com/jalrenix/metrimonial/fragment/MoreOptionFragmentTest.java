/*
 * Exercises the More menu from the drawer on a signed-in main screen: share, rate, the
 * notification settings dialog and logout. openMore stores the sign-in values, builds the main
 * screen and waits for the menu rows. choose then taps one row by its position constant. Each test
 * checks the started intent, the dialog's switches and the backend rows, or the stored sign-in
 * values left after logout.
 */
package com.jalrenix.metrimonial.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.ActivityLogin1;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.jalrenix.metrimonial.backend.Screens.call;
import static com.jalrenix.metrimonial.backend.Screens.nameNetworks;
import static com.jalrenix.metrimonial.backend.Screens.openSection;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.tapRow;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static com.jalrenix.metrimonial.backend.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The More menu from the drawer: share, rate, notification settings and logout. */
@RunWith(RobolectricTestRunner.class)
public class MoreOptionFragmentTest {

    /** The options' places in the menu. */
    public static final int FEEDBACK = 0, ABOUT = 1, CONTACT = 2, SHARE = 3, RATE = 4, LOGOUT = 5, NOTIFICATIONS = 6, MANAGER = 7;

    /** Signs the member in (as the sign-in stores it) and opens More from the main screen's drawer. */
    public static MainActivity openMore(String userId, String isPurchase) throws Exception {
        // Writes the same global strings the sign-in stores; they must be set before the activity
        // is built, because the main screen reads them while it is created.
        Context app = RuntimeEnvironment.getApplication();
        CommonUtility.setGlobalString(app, "userId", userId);
        CommonUtility.setGlobalString(app, "expiry_date", "null");
        CommonUtility.setGlobalString(app, "IsPurchase", isPurchase);
        nameNetworks(app);
        // setup() drives the activity through create, start and resume, so the drawer can be used
        // at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openSection(main, R.id.nav_more);
        final RecyclerView options = (RecyclerView) main.findViewById(R.id.recycleview_moreoptoin);
        // The menu rows are bound after layout, so the title check waits until at least one row
        // exists.
        waitFor(() -> options.getChildCount() > 0);
        assertEquals("More option", main.getSupportActionBar().getTitle());
        return main;
    }

    /** Taps an option of the More menu. */
    public static void choose(MainActivity main, int option) {
        // Rows past the visible area have no view, so later options such as NOTIFICATIONS (6) must
        // be scrolled into place before they can be tapped.
        RecyclerView options = (RecyclerView) main.findViewById(R.id.recycleview_moreoptoin);
        options.scrollToPosition(option);
        // Running the main looper's pending work lets the scroll's layout pass finish, so the row
        // at that position exists when tapRow looks for it.
        ShadowLooper.idleMainLooper();
        tapRow(options, option);
    }

    @Test
    public void shareAppAndRateUsOpenTheStoreLinks() throws Exception {
        // Member "5", with IsPurchase "0".
        MainActivity main = openMore("5", "0");
        choose(main, SHARE);
        Intent chooser = waitForStart(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent inside EXTRA_INTENT, so the shared text is read
        // from that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalrenix.metrimonial", share.getStringExtra(Intent.EXTRA_TEXT));

        choose(main, RATE);
        Intent rate = waitForStart(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.jalrenix.metrimonial", rate.getData().toString());
    }

    @Test
    public void theNotificationSettingsShowWhatIsStoredAndASwitchOrItsRowChangesIt() throws Exception {
        // The backend is first given a known state, events off and news on; the stored row is
        // checked so the switch assertions below rest on that state.
        call("notificationstatus", "userid", "5", "notify_status", "event_added");
        assertNotNull(stored("notify_settings", "user_id", "5", "event_status", "0", "news_status", "1"));
        MainActivity main = openMore("5", "0");
        choose(main, NOTIFICATIONS);
        // The settings open as a dialog, so the switches are found through the latest dialog's
        // window.
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        final SwitchCompat news = (SwitchCompat) settings.findViewById(R.id.switch_news);
        // The settings arrive asynchronously, so the check waits for the news switch to turn on
        // before it reads the other two switches.
        waitFor(news::isChecked);
        assertFalse(((SwitchCompat) settings.findViewById(R.id.switch_events)).isChecked());
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switch_requestrecievced)).isChecked());

        // Turns news from on to off; both the toast and the stored news_status of "0" must follow.
        tap(settings, R.id.switch_news);
        waitForToast("News notifications turned off");
        assertFalse(news.isChecked());
        assertNotNull(stored("notify_settings", "user_id", "5", "news_status", "0"));

        // Taps the events row rather than its switch; this must also toggle events from "0" to
        // "1".
        tap(settings, R.id.ll_events);
        waitForToast("Event notifications turned on");
        assertNotNull(stored("notify_settings", "user_id", "5", "event_status", "1"));
    }

    @Test
    public void logoutAsksThenForgetsTheMemberAndReturnsToTheWelcomeScreen() throws Exception {
        MainActivity main = openMore("5", "0");
        choose(main, LOGOUT);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling must leave the member signed in, with userId still "5".
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("5", CommonUtility.getGlobalString(main, "userId"));

        choose(main, LOGOUT);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming must open the welcome screen with FLAG_ACTIVITY_CLEAR_TASK, so that back
        // cannot return to the main screen, and must clear userId and IsPurchase to empty strings.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent welcome = waitForStart(main);
        assertEquals(ActivityLogin1.class.getName(), welcome.getComponent().getClassName());
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", CommonUtility.getGlobalString(main, "userId"));
        assertEquals("", CommonUtility.getGlobalString(main, "IsPurchase"));
    }
}
