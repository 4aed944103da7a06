/*
 * Exercises the four tabs of the Matches section: near by, matching, shortlisted and latest. The
 * main test signs in member 15, places the phone and adds six shortlist rows through the backend.
 * It builds the expected names from the members table, then checks each tab's count label and
 * pages through each list with allPages. It also opens a profile from the near by tab and
 * shortlists it, so the shortlisted tab later holds seven. The other tests cover an empty
 * shortlist, the location permission granted only when asked, and a shortlist row bound to a
 * nameless model. The helpers list, count and allPages are shared by these tests and wait on the
 * pager's pages.
 */
package com.jalrenix.metrimonial.fragment.matches;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.activity.MatchingProfileDetails;
import com.jalrenix.metrimonial.adapter.ShortlistListItemAdapter;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.jalrenix.metrimonial.activity.MatchingProfileDetailsTest.signedIn;
import static com.jalrenix.metrimonial.backend.Screens.call;
import static com.jalrenix.metrimonial.backend.Screens.openSection;
import static com.jalrenix.metrimonial.backend.Screens.phoneAt;
import static com.jalrenix.metrimonial.backend.Screens.rowBoundTo;
import static com.jalrenix.metrimonial.backend.Screens.snackbar;
import static com.jalrenix.metrimonial.backend.Screens.table;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.tapRow;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Matches section: near by, matching, shortlisted and latest profiles, each with its count and its pages. */
@RunWith(RobolectricTestRunner.class)
public class MatchMainTest {

    @Test
    public void theFourTabsCountAndPageTheirProfilesAndARowOpensTheProfile() throws Exception {
        signedIn("15", "0", "1");
        // The phone is in Rajkot, where Riya Desai lives (Arjun's own profile says Pune).
        phoneAt(22.3, 70.8);
        // Six rows are stored before the screen opens, and the profile shortlisted later in the
        // test makes seven.
        for (String id : new String[]{"2", "4", "7", "8", "9", "13"}) call("shortlist", "user_id", "15", "shortlist_id", id);
        // The expected list holds every female member not marked deleted, in table order and in
        // list case, and its size is the count that the near by, matching and latest tabs show.
        List<String> women = new ArrayList<>();
        JSONArray members = table("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (member.getString("Gender").equals("Female") && !member.getString("is_delete").equals("1")) women.add(listName(member.getString("PName")));
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openSection(main, R.id.nav_matches);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);

        RecyclerView nearBy = list(pager, 0, R.id.recycleview_nearby);
        assertEquals("(" + women.size() + ")", count(main, 0));
        View nearest = nearBy.getLayoutManager().findViewByPosition(0);
        assertEquals("Riya desai", text(nearest, R.id.tv_profileName));
        // Age, distance and city are joined by commas, and the distance is 0.0 km because the
        // phone sits at this member's place.
        assertEquals("31 yrs,0.0 km,Rajkot", text(nearest, R.id.tv_age_city));
        assertEquals(women.size(), allPages(nearBy, women.size()).size());

        nearBy.scrollToPosition(0);
        waitFor(() -> nearBy.getLayoutManager().findViewByPosition(0) != null);
        tapRow(nearBy, 0);
        // waitForStart returns the intent the row tap started from the main activity.
        Intent opened = waitForStart(main);
        assertEquals(MatchingProfileDetails.class.getName(), opened.getComponent().getClassName());
        // The row's model travels as the "matching" extra, and the nearest member has profile id
        // 10.
        assertEquals("10", ((ProfileListDataModel) opened.getSerializableExtra("matching")).getProfileId());
        MatchingProfileDetails profile = Robolectric.buildActivity(MatchingProfileDetails.class, opened).setup().get();
        tap(profile.findViewById(android.R.id.content), R.id.tv_shortlist);
        // Shortlisting happens here, before the shortlisted tab is shown, so that tab counts seven
        // and not six.
        waitFor(() -> "Profile shortlisted".equals(ShadowToast.getTextOfLatestToast()));

        pager.setCurrentItem(1);
        RecyclerView matching = list(pager, 1, R.id.recycleview_homedata);
        assertEquals("(" + women.size() + ")", count(main, 1));
        // The matching tab must show exactly the expected women, in the same order as the table.
        assertEquals(women, allPages(matching, women.size()));

        pager.setCurrentItem(2);
        RecyclerView shortlisted = list(pager, 2, R.id.recycleview_homedata);
        assertEquals("(7)", count(main, 2));
        List<String> shortlist = allPages(shortlisted, 7);
        // The profile shortlisted just now comes first.
        assertEquals("Riya desai", shortlist.get(0));
        assertEquals("Priya shah", shortlist.get(6));

        pager.setCurrentItem(3);
        RecyclerView latest = list(pager, 3, R.id.recycleview_homedata);
        assertEquals("(" + women.size() + ")", count(main, 3));
        List<String> newestFirst = allPages(latest, women.size());
        assertEquals("Priya shah", newestFirst.get(women.size() - 1));
    }

    @Test
    public void aMemberWithNoShortlistIsToldThereIsNone() throws Exception {
        // Member 14 gets no shortlist rows in this test.
        signedIn("14", "0", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openSection(main, R.id.nav_matches);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        // With nothing to list, the shortlisted tab reports through a snackbar on the content
        // view.
        waitFor(() -> "No More Data Available".equals(snackbar(main.findViewById(android.R.id.content))));
    }

    @Test
    public void locationAllowedWhenAskedLoadsTheNearByTab() throws Exception {
        signedIn("15", "0", "1");
        phoneAt(22.3, 70.8);
        // The permission is denied first, so opening the section has to ask for location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openSection(main, R.id.nav_matches);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The test plays the system's answer: it grants the permission in the shadow, then replays
        // the request's own code and permissions with a granted result, and that is what loads the
        // near by tab.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        RecyclerView nearBy = list(pager, 0, R.id.recycleview_nearby);
        assertEquals("Riya desai", text(nearBy.getLayoutManager().findViewByPosition(0), R.id.tv_profileName));
    }

    @Test
    public void aShortlistedMemberWithNoNameShowsAnEmptyName() {
        ProfileListDataModel noName = new ProfileListDataModel();
        noName.setPName("");
        noName.setAge("30");
        noName.setCity("Pune");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is fed one model directly on a plain Activity, with no backend and no
        // screen.
        ShortlistListItemAdapter adapter = new ShortlistListItemAdapter(new ArrayList<>(Collections.singletonList(noName)), activity);
        // An empty name binds as empty text in the row.
        assertEquals("", text(rowBoundTo(adapter, 0), R.id.tv_profileName));
    }

    /** A name as the lists show it: the first letter capital, the rest small. */
    static String listName(String name) {
        // For example, "KAVYA PATEL" becomes "Kavya patel"; an empty name would throw here,
        // because substring(0, 1) needs one character.
        return name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
    }

    /**
     * Reads the count text, such as "(7)", from the custom view of the tab at this index.
     */
    static String count(MainActivity main, int tab) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        return text(tabs.getTabAt(tab).getCustomView(), R.id.tv_count);
    }

    /** The list of a tab's page, once its first page has come. */
    static RecyclerView list(ViewPager pager, int position, int id) throws Exception {
        // The pager's adapter is asked for the page at this position, and the wait needs both its
        // view and at least one laid-out row in its list.
        final Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        waitFor(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(id)).getChildCount() > 0);
        return (RecyclerView) page.getView().findViewById(id);
    }

    /** Scrolls down as a person does until the list holds all its rows and no loading row, and returns the names it showed. */
    static List<String> allPages(final RecyclerView list, final int rows) throws Exception {
        // Each poll scrolls to the adapter's last item, which asks for the next page.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            View last = list.getLayoutManager().findViewByPosition(rows - 1);
            // The adapter count must equal rows exactly: with rows 7, a count of 8 means a loading
            // row still trails. The row at rows - 1 must also have a name view, which a loading
            // row lacks.
            return list.getAdapter().getItemCount() == rows && last != null && last.findViewById(R.id.tv_profileName) != null;
        });
        List<String> names = new ArrayList<>();
        // The names are read one position at a time, each scrolled into view first, because a
        // RecyclerView lays out only rows near the screen.
        for (int i = 0; i < rows; i++) {
            final int position = i;
            list.scrollToPosition(position);
            waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
            names.add(text(list.getLayoutManager().findViewByPosition(position), R.id.tv_profileName));
        }
        return names;
    }
}
