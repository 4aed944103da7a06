/*
 * Covers the Edit profile tabs: basic details, education and contacts. Each test signs in through
 * the sign-in screen, opens a tab page with tab, and opens its edit dialog with openDialog. It
 * checks the toasts from local validation, then waits for the saved values on the page and in the
 * backend row. The stored global is then cleared and the tab reopened, so the values must load
 * again. A rule makes spinner selection behave as on a device, and the last test uses answered
 * flags on the Hobbies pages' request queues.
 */
package com.jalrenix.metrimonial.fragment.editprofile;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.android.volley.RequestQueue;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.backend.Screens;
import com.jalrenix.metrimonial.model.SpinnerModel;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.StandardPopUp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalrenix.metrimonial.backend.Screens.choose;
import static com.jalrenix.metrimonial.backend.Screens.openSection;
import static com.jalrenix.metrimonial.backend.Screens.realSpinnerSelection;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Edit profile from the drawer: basic details, education and contacts, each saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileFragmentMainTest {

    /**
     * Spinners report a selection as Android does (after layout, with the row's view): the state and
     * city listeners read the row's view, which Robolectric's default selection leaves null.
     */
    @Rule
    public final TestRule spinners = realSpinnerSelection();

    /** Signs the member in on the sign-in screen (which stores the whole profile) and opens the main screen. */
    public static MainActivity signIn(String email, String password) throws Exception {
        // The sign-in screen must lead to MainActivity, and its intent is passed on so the main
        // screen starts as it would after a real sign-in.
        Intent next = Screens.signIn(email, password);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Opens Edit profile from the drawer and shows the tab; returns that tab's page once it is there. */
    static <T extends Fragment> View tab(MainActivity main, int position, Class<T> page) throws Exception {
        openSection(main, R.id.nav_edit_profile);
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(position).select();
        // The Edit profile section sits in main_container, and its tabs are child fragments of it.
        Fragment section = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        final Fragment[] found = new Fragment[1];
        // Pages are created after the tab is selected, so this polls until a page of the wanted
        // class has a view; the one-element array lets the lambda record it, and the last match
        // wins.
        waitFor(() -> {
            for (Fragment f : section.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    /** Taps the page's edit button and returns the edit dialog (a "please wait" dialog may show after it). */
    static View openDialog(View page) {
        // Other dialogs can be showing, so the edit dialog is picked as the last shown one with an
        // update button; the result is null if none has one.
        tap(page, R.id.floatingActionButton);
        View dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.btn_update_about) != null) dialog = shown.getWindow().getDecorView();
        }
        return dialog;
    }

    static String header(MainActivity main) {
        // Reads the profile percentage from the drawer header.
        return text(main.findViewById(R.id.nav_view), R.id.tv_header_percent);
    }

    @Test
    public void basicDetailsShowTheStoredValuesAndAChangeIsSavedShownAgainAndRaisesTheProfilePercentage() throws Exception {
        MainActivity main = signIn("rohan.desai@mail.example.com", "rohan@123");
        // The profile starts at 80%, and a save must change that value.
        assertEquals("Profile 80% complete", header(main));
        View basic = tab(main, 0, BasicDetailTAB.class);
        // The page fills asynchronously, so the wait is on the member ID before the other fields
        // are read.
        waitFor(() -> "JM17".equals(text(basic, R.id.tv_memberID)));
        assertEquals("I am Rohan.", text(basic, R.id.tv_about_myself));
        assertEquals("Soni", text(basic, R.id.tv_cast));
        assertEquals("5.6 Cm.", text(basic, R.id.tv_height));
        assertEquals("Never Married", text(basic, R.id.tv_maritalStatus));

        final View dialog = openDialog(basic);
        assertEquals("I am Rohan.", text(dialog, R.id.et_editprofileabout_insort));
        type(dialog, R.id.et_editprofileabout_partner, "Kind and honest.");
        type(dialog, R.id.et_editprofileabout_mothersubcast, "Mair");
        choose(dialog, R.id.editprofile_spinner_preference, "Vegetarian");
        choose(dialog, R.id.editprofile_spinner_skintone, "Fair");
        choose(dialog, R.id.editprofile_spinner_bodytone, "Slim");
        choose(dialog, R.id.editprofile_spinner_manglik, "No");
        choose(dialog, R.id.editprofile_spinner_physicaldis, "Normal");
        choose(dialog, R.id.editprofile_spinner_drink, "No");
        choose(dialog, R.id.editprofile_spinner_smoke, "No");
        // The birth time is picked as 7 and 45 and confirmed with the positive button; it is
        // stored and shown as "7:45", without a leading zero.
        tap(dialog, R.id.tv_edbirthtime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 45);
        tap(time.getWindow().getDecorView(), android.R.id.button1);
        // Placeholder choices must be rejected with a toast, profile-for before manglik, and each
        // is put right before the next check.
        choose(dialog, R.id.editprofile_spinner_profilefor, "Select Profile for");
        tap(dialog, R.id.btn_update_about);
        assertEquals("Please select profile for.", ShadowToast.getTextOfLatestToast());
        choose(dialog, R.id.editprofile_spinner_profilefor, "Self");
        choose(dialog, R.id.editprofile_spinner_manglik, "Select");
        tap(dialog, R.id.btn_update_about);
        assertEquals("Please select manglik", ShadowToast.getTextOfLatestToast());
        choose(dialog, R.id.editprofile_spinner_manglik, "No");
        tap(dialog, R.id.btn_update_about);
        // The page shows the new skin tone only after the save returns, so the wait is on that
        // field.
        waitFor(() -> "Fair".equals(text(basic, R.id.tv_skinTone)));
        assertEquals("Kind and honest.", text(basic, R.id.tv_about_lifepartner));
        assertEquals("7:45", text(basic, R.id.tv_birthtime));

        JSONObject member = stored("members", "ProfileId", "17", "Skin", "Fair", "Body", "Slim", "SubCaste", "Mair",
                "preferences", "Vegetarian", "dob_time", "7:45", "about_partners", "Kind and honest.");
        assertNotNull(member);
        // The stored percent_count must differ from 80 and must match the header text.
        assertNotEquals("80", member.getString("percent_count"));
        assertEquals("Profile " + member.getString("percent_count") + "% complete", header(main));

        // Clearing the stored copy means the reopened page can show "Fair" only if the value is
        // loaded again.
        CommonUtility.setGlobalString(main, "Skin", "");
        View again = tab(main, 0, BasicDetailTAB.class);
        waitFor(() -> "Fair".equals(text(again, R.id.tv_skinTone)));
        assertEquals("Slim", text(again, R.id.tv_bodyTone));
    }

    @Test
    public void educationAndOccupationAreSavedWithThePhonesPositionAndShownAgain() throws Exception {
        MainActivity main = signIn("sahil.kulkarni@mail.example.com", "sahil@123");
        View education = tab(main, 1, EducationDetailTAB.class);
        assertEquals("B.E.", text(education, R.id.tv_educationLevel));
        assertEquals("Architect", text(education, R.id.tv_occupationDetailds));
        // A GPS fix is simulated before the dialog opens, so the save sends latitude 18.52 and
        // longitude 73.85, which must appear in the stored row.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        View dialog = openDialog(education);
        choose(dialog, R.id.editprofile_spinner_eductionlevel, "M.Tech");
        choose(dialog, R.id.editprofile_spinner_edutionfield, "Engineering");
        choose(dialog, R.id.editprofile_spinner_occupation, "Government");
        choose(dialog, R.id.editprofile_spinner_occupationdetail, "Engineer");
        choose(dialog, R.id.editprofile_spinner_income, "10-20 Lakh");
        tap(dialog, R.id.btn_update_about);
        waitFor(() -> "M.Tech".equals(text(education, R.id.tv_educationLevel)));
        assertEquals("Engineering", text(education, R.id.tv_educatoinField));
        assertNotNull(stored("members", "ProfileId", "18", "Elevel", "M.Tech", "Efield", "Engineering", "Work", "Government",
                "WorkAs", "Engineer", "Income", "10-20 Lakh", "lat", "18.52", "lon", "73.85"));

        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // The GPS request count is taken before the tabs are reopened; it must stay the same
        // afterwards.
        int gpsRequests = shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size();
        // Opening the basic tab must refill the stored Elevel from the backend, and the test waits
        // for that before the education tab is read.
        CommonUtility.setGlobalString(main, "Elevel", "");
        tab(main, 0, BasicDetailTAB.class);
        waitFor(() -> "M.Tech".equals(CommonUtility.getGlobalString(main, "Elevel")));
        View again = tab(main, 1, EducationDetailTAB.class);
        assertEquals("M.Tech", text(again, R.id.tv_educationLevel));
        assertEquals("10-20 Lakh", text(again, R.id.tv_income));
        // The pages of the screens left behind no longer take the phone's position.
        assertEquals(gpsRequests, shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void aPositionAllowedWhenThePhoneAsksIsSavedWithTheEducation() throws Exception {
        MainActivity main = signIn("arjun.nair@mail.example.com", "arjun@123");
        // Permission is denied before the tab opens, so the page asks; the request is then granted
        // and answered with its own request code, as the system would.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        View education = tab(main, 1, EducationDetailTAB.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.07);
        here.setLongitude(72.88);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        // Saving without other changes must still send the granted position, 19.07 and 72.88, for
        // member "15".
        tap(openDialog(education), R.id.btn_update_about);
        waitForToast("Profile updated successfully");
        assertNotNull(stored("members", "ProfileId", "15", "lat", "19.07", "lon", "72.88"));
    }

    @Test
    public void contactsTakeTheStateThenItsCitiesFromTheBackendAndABadNumberSendsNothing() throws Exception {
        MainActivity main = signIn("ishaan.rao@mail.example.com", "ishaan@123");
        View contacts = tab(main, 2, ContactsTAB.class);
        assertEquals("Maharashtra", text(contacts, R.id.tv_state));
        assertEquals("Mumbai", text(contacts, R.id.tv_city_village));

        View dialog = openDialog(contacts);
        Spinner states = (Spinner) dialog.findViewById(R.id.editprofile_spinner_state);
        Spinner cities = (Spinner) dialog.findViewById(R.id.editprofile_spinner_city);
        // The cities load from the backend for the stored state: 2 for the first state and 3 after
        // the state changes below, so each step waits on the adapter count.
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        assertEquals(3, states.getAdapter().getCount());
        assertEquals("Maharashtra", ((SpinnerModel) states.getSelectedItem()).getName());
        assertEquals("Mumbai", ((SpinnerModel) cities.getSelectedItem()).getName());
        choose(dialog, R.id.editprofile_spinner_state, "Gujarat");
        waitFor(() -> cities.getAdapter().getCount() == 3);
        choose(dialog, R.id.editprofile_spinner_city, "Surat");
        type(dialog, R.id.et_editprofile_address, "12 Ring Road");
        type(dialog, R.id.et_editprofile_pin, "395001");
        // A placeholder father occupation is rejected with a toast before any request.
        choose(dialog, R.id.editprofile_spinner_fatheroccupation, "Select");
        tap(dialog, R.id.btn_update_about);
        assertEquals("Please select father occupation.", ShadowToast.getTextOfLatestToast());
        // Choosing "Other" must show the field for the other occupation.
        choose(dialog, R.id.editprofile_spinner_fatheroccupation, "Other");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_fatherOccupation_other).getVisibility());
        type(dialog, R.id.et_fatherOccupation_other, "Jeweller");
        choose(dialog, R.id.editprofile_spinner_motheroccupation, "Homemaker");
        type(dialog, R.id.et_editprofile_noOFBrother, "1");
        type(dialog, R.id.et_editprofile_noofSister, "2");
        type(dialog, R.id.et_editprofile_noOFSisterMarried, "1");
        // A five-digit contact number gets the MOBILENO toast. After a short wait, the stored row
        // still holds the old state and an empty address, which shows that nothing was sent.
        type(dialog, R.id.et_editprofile_fathercontact, "98250");
        tap(dialog, R.id.btn_update_about);
        assertEquals(StandardPopUp.MOBILENO, ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertNotNull(stored("members", "ProfileId", "19", "State", "Maharashtra", "Address", ""));

        // A ten-digit number passes, and every contact field must then be stored.
        type(dialog, R.id.et_editprofile_fathercontact, "9825000120");
        tap(dialog, R.id.btn_update_about);
        waitFor(() -> "Gujarat".equals(text(contacts, R.id.tv_state)));
        assertEquals("Surat", text(contacts, R.id.tv_city_village));
        assertNotNull(stored("members", "ProfileId", "19", "State", "Gujarat", "City", "Surat", "Address", "12 Ring Road",
                "Pincode", "395001", "Fstatus", "Other", "Fstatusother", "Jeweller", "Mstatus", "Homemaker",
                "Sister", "2", "SisterMarried", "1", "FatherContact", "9825000120"));

        // As with Elevel, clearing State and opening the basic tab must reload it from the
        // backend.
        CommonUtility.setGlobalString(main, "State", "");
        tab(main, 0, BasicDetailTAB.class);
        waitFor(() -> "Gujarat".equals(CommonUtility.getGlobalString(main, "State")));
        View again = tab(main, 2, ContactsTAB.class);
        assertEquals("Gujarat", text(again, R.id.tv_state));
        assertEquals("12 Ring Road", text(again, R.id.tv_address));

        View edit = openDialog(again);
        Spinner otherCities = (Spinner) edit.findViewById(R.id.editprofile_spinner_city);
        // The reopened dialog must load the stored state's 3 cities and select the stored city;
        // switching back to the first state reloads 2 cities, and the selection follows the new
        // list.
        waitFor(() -> otherCities.getAdapter() != null && otherCities.getAdapter().getCount() == 3);
        assertEquals("Surat", ((SpinnerModel) otherCities.getSelectedItem()).getName());
        choose(edit, R.id.editprofile_spinner_state, "Maharashtra");
        waitFor(() -> otherCities.getAdapter().getCount() == 2);
        assertEquals("Mumbai", ((SpinnerModel) otherCities.getSelectedItem()).getName());
    }

    /** Hobbies (a page that no section shows yet), shown in place of the section. */
    @Test
    public void hobbiesIgnoreAnAnswerAfterThePageIsLeftAndAreNotShownAsSavedWhenTheUpdateFails() throws Exception {
        MainActivity main = signIn("rohan.desai@mail.example.com", "rohan@123");
        // Two Hobbies pages are used: the first is replaced at once, so its load request can
        // answer after it is gone.
        HobieeTab left = new HobieeTab();
        HobieeTab hobbies = new HobieeTab();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, left).commitNow();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, hobbies).commitNow();
        boolean[] leftAnswered = answered(left.requestQueue);
        boolean[] shown = answered(hobbies.requestQueue);
        // Waits until both queues have answered, so the left page's late answer has already been
        // handled when the test goes on.
        waitFor(() -> leftAnswered[0] && shown[0]);

        View page = hobbies.getView();
        tap(page, R.id.floatingActionButton);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Changes the first choice in the hobbies list before the update is confirmed.
        choices.getListView().performItemClick(null, 0, 0);
        // The phone loses its connection: every request goes to a proxy that nothing answers.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        try {
            choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitForToast("Hobbies could not be updated, please try again");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // After the failed update, the page must still show the stored Hobbies value, not the
        // unsaved choice.
        assertEquals(CommonUtility.getGlobalString(main, "Hobbies"), text(page, R.id.hobiees));
    }

    /** A flag set once the queue has answered a request (its listener has run). */
    static boolean[] answered(RequestQueue queue) {
        // A one-element array lets the listener set the flag; any finished request on the queue
        // sets it, not only a particular one.
        boolean[] done = new boolean[1];
        queue.addRequestFinishedListener(request -> done[0] = true);
        return done;
    }
}
