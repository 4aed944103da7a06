/*
 * Robolectric tests that sign a member in through the real sign-in screen, start MainActivity with
 * the resulting Intent, and check Home against a direct backend call that uses the same request
 * the page makes. The static helpers are shared. signIn and home build the signed-in screen and
 * wait until the home page and the profiles list have loaded, text and shows read views, and
 * reminder looks for the membership dialog. TabHomeTest and TabProfileTest import signIn, home and
 * text. HomeFragmentMain.tabLayout is a static field, read through the class rather than through
 * any one screen.
 */
package com.jalrenix.metrimonial.fragment.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.activity.MatchingProfileDetails;
import com.jalrenix.metrimonial.backend.Screens;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.jalrenix.metrimonial.backend.Screens.call;
import static com.jalrenix.metrimonial.backend.Screens.openSection;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home, the main screen's first section: what a member sees on signing in, its tabs, the membership reminder and the back key. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentMainTest {

    /** Signs the member in on the sign-in screen (which stores the profile) and returns the main screen it starts. */
    static Intent signIn(String email, String password) throws Exception {
        Intent next = Screens.signIn(email, password);
        // Checking the started screen here makes a failed sign-in fail at once, instead of later
        // as a missing view.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The main screen of the signed-in member, once Home's first tab shows the home page to its last tile
     * and the profiles tab beside it has its first page (so no answer is still on its way when a test ends).
     */
    static MainActivity home(String email, String password) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist by the
        // time the wait below polls them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn(email, password)).setup().get();
        // Both conditions must hold at once, so a test never starts with only one of the two
        // requests answered.
        waitFor(() -> "Photo gallery".equals(text(main, R.id.tv_gallry)) && shows(main, R.id.recycleview_matchdata));
        return main;
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Whether the list is on the screen with rows in it. */
    static boolean shows(MainActivity main, int list) {
        // The null check comes first because the list may not be in the view tree yet.
        // getChildCount counts laid-out rows, so an adapter that holds items is not enough until a
        // layout pass has run.
        return main.findViewById(list) != null && ((RecyclerView) main.findViewById(list)).getChildCount() > 0;
    }

    /** The membership reminder, if it is showing. */
    static Dialog reminder() {
        // ShadowDialog keeps every dialog shown during the test, dismissed ones included.
        // isShowing drops those, and the ok_btn lookup tells the reminder apart from any other
        // dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.ok_btn) != null) return dialog;
        }
        // Returns null when nothing matches, which the tests assert once the reminder should be
        // gone.
        return null;
    }

    @Test
    public void signingInOpensHomeWithTheFeaturedProfilesAndTilesAndAProfileTileOpensThatProfile() throws Exception {
        MainActivity main = home("kavya.patel@mail.example.com", "kavya@123");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragmentMain);
        assertEquals(0, HomeFragmentMain.tabLayout.getSelectedTabPosition());

        // Expected values come from the backend's own reply. Entries 0 to 3 are the featured
        // profiles, and entries 4 to 11 are the business categories, cat1 then cat2.
        JSONArray page = call("showhomepage", "user_id", "9", "profile", "profile", "cat1", "1", "cat2", "2").getJSONArray("data");
        // The id order maps entries 0 to 3 onto the four profile tiles, so entry 2 must show in
        // tv_homeprofileName21.
        int[] profiles = {R.id.tv_homeprofileName1, R.id.tv_homeprofileName2, R.id.tv_homeprofileName21, R.id.tv_homeprofileName22};
        for (int i = 0; i < 4; i++) {
            assertEquals("Male", page.getJSONObject(i).getString("Gender"));
            assertEquals(page.getJSONObject(i).getString("PName"), text(main, profiles[i]));
        }
        // The label joins age and city as age + " Yrs, " + city, so an age of 27 in Surat shows
        // "27 Yrs, Surat".
        assertEquals(page.getJSONObject(0).getString("age") + " Yrs, " + page.getJSONObject(0).getString("city_name"), text(main, R.id.tv_homeage_city1));
        int[] businesses = {R.id.tv_homebusinessName1, R.id.tv_homebusinessName2, R.id.tv_homebusinessName4, R.id.tv_homebusinessName5,
                R.id.tv_homebusinessName221, R.id.tv_homebusinessName6, R.id.tv_homebusinessName7, R.id.tv_homebusinessName9};
        for (int i = 0; i < 8; i++) {
            // The first four categories must come from cat1 and the next four from cat2. For i = 5
            // the entry is 9, its category must be "2", and its name must show in
            // tv_homebusinessName6.
            assertEquals(i < 4 ? "1" : "2", page.getJSONObject(4 + i).getString("category"));
            assertEquals(page.getJSONObject(4 + i).getString("name"), text(main, businesses[i]));
        }
        assertEquals("Our success stories", text(main, R.id.tv_successtory));
        assertEquals("What members say", text(main, R.id.tv_testimonial));
        assertEquals("News and events", text(main, R.id.tv_news));

        // The test taps the second profile image, so the opened profile must be entry 1, not entry
        // 0.
        tap(main.findViewById(R.id.lr_layouthome), R.id.iv_home_profileimg2);
        Intent opened = waitForStart(main);
        assertEquals(MatchingProfileDetails.class.getName(), opened.getComponent().getClassName());
        String id = page.getJSONObject(1).getString("ProfileId");
        // The profile travels as a serialized ProfileListDataModel under the extra "matching".
        assertEquals(id, ((ProfileListDataModel) opened.getSerializableExtra("matching")).getProfileId());
        MatchingProfileDetails profile = Robolectric.buildActivity(MatchingProfileDetails.class, opened).setup().get();
        // The details screen shows the member ID as "JM" before the profile id, so id 42 shows as
        // "JM42".
        assertEquals("JM" + id, ((TextView) profile.findViewById(R.id.tv_memberID)).getText().toString());
    }

    @Test
    public void theTabsAfterProfilesShowTheirListsInsideHome() throws Exception {
        MainActivity main = home("meera.jain@mail.example.com", "meera@123");
        int[] lists = {R.id.recycleview_marriagemenu, R.id.recycleview_committee, R.id.recycleview_teammember,
                R.id.recycleview_testimonial, R.id.recycleview_successstory};
        // Tabs 2 to 6 pair with lists[0] to lists[4] through the index tab - 2.
        for (int tab = 2; tab <= 6; tab++) {
            HomeFragmentMain.tabLayout.getTabAt(tab).select();
            // A fresh local is made on each pass because the lambda can only capture an
            // effectively final variable, and tab changes on every pass.
            int list = lists[tab - 2];
            waitFor(() -> shows(main, list));
            // Only the committees tab (tab 3) has its row count checked, and it must be three.
            if (tab == 3) assertEquals(3, ((RecyclerView) main.findViewById(list)).getAdapter().getItemCount());
        }
        // Switching tabs must leave Home in the main container, with the lists showing inside it.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragmentMain);
    }

    @Test
    public void aMemberWhoseMembershipEndsWithinAMonthIsRemindedOnceWithTheEndDate() throws Exception {
        // Isha's membership ended on 05-12-2026; the reminder shows from a month before that day on.
        MainActivity main = home("isha.rao@mail.example.com", "isha@123");
        // If no reminder shows, reminder() returns null and the next line fails with a
        // NullPointerException.
        Dialog reminder = reminder();
        String said = ((TextView) reminder.findViewById(R.id.tv)).getText().toString();
        // The shown text is passed as the failure message, so a wrong date appears in the report.
        assertTrue(said, said.contains("will expire on 05-12-2026."));
        reminder.findViewById(R.id.ok_btn).performClick();
        assertFalse(reminder.isShowing());
        // Dismissing with OK leaves IsExpiredMembershipPopup set to "false".
        assertEquals("false", CommonUtility.getGlobalString(main, "IsExpiredMembershipPopup"));
        // Leaving Home and opening it again builds Home anew, and the reminder must not come back.
        openSection(main, R.id.nav_matches);
        openSection(main, R.id.nav_home);
        assertNull(reminder());

        // Amit's membership runs till 01-10-2099: no reminder.
        home("amit.mehta@mail.example.com", "amit@123");
        // The value is read through the first screen, yet the expected value is the one left by
        // the second sign-in: "true" for a membership far from its end.
        assertEquals("true", CommonUtility.getGlobalString(main, "IsExpiredMembershipPopup"));
        assertNull(reminder());
    }

    @Test
    public void theBackKeyGoesToHomesFirstTabAndFromThereLeaves() throws Exception {
        MainActivity onATab = home("vikram.shah@mail.example.com", "vikram@123");
        HomeFragmentMain.tabLayout.getTabAt(3).select();
        // Waits until tabs 2, 3 and 4 all have rows, so the back key is pressed only after those
        // lists have loaded.
        waitFor(() -> shows(onATab, R.id.recycleview_marriagemenu) && shows(onATab, R.id.recycleview_committee) && shows(onATab, R.id.recycleview_teammember));
        // The first back from another tab only returns to tab 0 and keeps the screen open. The
        // second back, from tab 0, finishes it.
        onATab.onBackPressed();
        assertEquals(0, HomeFragmentMain.tabLayout.getSelectedTabPosition());
        assertFalse(onATab.isFinishing());
        onATab.onBackPressed();
        assertTrue(onATab.isFinishing());

        // A second screen is built so the section switch starts from a freshly loaded Home.
        MainActivity main = home("vikram.shah@mail.example.com", "vikram@123");
        openSection(main, R.id.nav_matches);
        // Home's tabs leave with it.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The fragment is used as the failure message, so a leftover tab is named in the
            // report.
            assertFalse(fragment.toString(), fragment instanceof TabHome || fragment instanceof TabProfile);
        }
        // Back from the matches section must restore Home at its first tab with the app title, not
        // finish the screen.
        main.onBackPressed();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragmentMain
                && "Photo gallery".equals(text(main, R.id.tv_gallry)));
        assertEquals(0, HomeFragmentMain.tabLayout.getSelectedTabPosition());
        assertEquals("Metrimonial", main.getSupportActionBar().getTitle());
        assertFalse(main.isFinishing());
        // Once Home is back on tab 0, one more back finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
