/*
 * Robolectric tests for the profiles list in Home's second tab and in ProfilesActivity.
 * allProfiles pages through the backend to collect every member's name in the lists'
 * capitalization. scrollToTheLast scrolls a list until the last of those names shows, so both
 * lists must load every page and end with no loading row. The tab's count label must equal the
 * number of names.
 */
package com.jalrenix.metrimonial.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.activity.ProfilesActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.jalrenix.metrimonial.backend.Screens.call;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static com.jalrenix.metrimonial.fragment.home.HomeFragmentMainTest.home;
import static org.junit.Assert.assertEquals;

/** The profiles tab, with the count of the members on it, and "view all", each a list that pages to its last member. */
@RunWith(RobolectricTestRunner.class)
public class TabProfileTest {

    /** The names of all the members the backend lists for the member, as the lists show them. */
    static List<String> allProfiles(String userId) throws Exception {
        List<String> names = new ArrayList<>();
        // Offsets go 0, 6, 12 and so on. The loop's only exit is a reply whose result is not "1".
        for (int offset = 0; ; offset += 6) {
            JSONObject page = call("allprofile", "userId", userId, "offset", "" + offset);
            if (!page.getString("result").equals("1")) return names;
            JSONArray rows = page.getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                String name = rows.getJSONObject(i).getString("PName");
                // The first letter becomes upper case and the rest lower case, so "xYZ WORD"
                // becomes "Xyz word".
                names.add(name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase());
            }
        }
    }

    static String name(RecyclerView list, int position) {
        // findViewByPosition returns null for a position with no laid-out row, and the method then
        // returns null rather than failing.
        View row = list.getLayoutManager().findViewByPosition(position);
        TextView name = row == null ? null : (TextView) row.findViewById(R.id.tv_profileName);
        return name == null ? null : name.getText().toString();
    }

    /** Scrolls the list down as a member does until its last profile shows, with no loading row after it. */
    static void scrollToTheLast(RecyclerView list, List<String> names) throws Exception {
        // The top row must first show the first name, so a list that is still empty or shows other
        // data does not pass.
        waitFor(() -> list.getAdapter() != null && names.get(0).equals(name(list, 0)));
        // Each poll scrolls to the current last item, as a member would. With 14 members in pages
        // of 6, 6 and 2, the wait ends when the list holds exactly 14 items and position 13 shows
        // the last name.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // Requiring the item count to equal the number of names rules out a trailing loading
            // row, which would add one item.
            return list.getAdapter().getItemCount() == names.size() && names.get(names.size() - 1).equals(name(list, names.size() - 1));
        });
    }

    @Test
    public void theProfilesTabCountsAndPagesTheMembersAndViewAllListsThemPageByPage() throws Exception {
        MainActivity main = home("sneha.kulkarni@mail.example.com", "sneha@123");
        // The backend list for member 11 gives the expected names and count.
        List<String> names = allProfiles("11");
        HomeFragmentMain.tabLayout.getTabAt(1).select();
        RecyclerView tab = (RecyclerView) main.findViewById(R.id.recycleview_matchdata);
        scrollToTheLast(tab, names);
        // The count sits in the tab's custom view, for example "(14)" for 14 members.
        TextView count = (TextView) HomeFragmentMain.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_count);
        assertEquals("(" + names.size() + ")", count.getText().toString());

        HomeFragmentMain.tabLayout.getTabAt(0).select();
        // view-all lives in the home page layout, so tab 0 is selected again before it is tapped.
        tap(main.findViewById(R.id.lr_layouthome), R.id.tv_viewallProfile);
        Intent opened = waitForStart(main);
        assertEquals(ProfilesActivity.class.getName(), opened.getComponent().getClassName());
        Activity all = Robolectric.buildActivity(ProfilesActivity.class, opened).setup().get();
        // ProfilesActivity reuses the same list id and must page to the same last member.
        scrollToTheLast((RecyclerView) all.findViewById(R.id.recycleview_matchdata), names);
    }
}
