/*
 * Robolectric tests for the committees tab. showing() places the tab straight into MainActivity's
 * container, storing the member id and expiry date globals first, and accepts any fragment. One
 * test follows a committee from the tab to CommitteeMembers and searches its members. The other
 * rebuilds the tab twice and checks that the count from volleyThreads() goes back to where it was.
 */
package com.jalrenix.metrimonial.fragment.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.CommitteeMembers;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalrenix.metrimonial.backend.Screens.nameNetworks;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.volleyThreads;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The committees tab: the committees, and the members of one of them. */
@RunWith(RobolectricTestRunner.class)
public class TabCommitteesTest {

    /** The main screen of a signed-in member, showing the home tab in its container. */
    static MainActivity showing(String userId, Fragment tab) {
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "userId", userId);
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "expiry_date", "null");
        nameNetworks(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow makes the tab's views available as soon as showing returns.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, tab).commitNow();
        return main;
    }

    @Test
    public void theCommitteesShowAndOneOpensItsMembers() throws Exception {
        MainActivity main = showing("12", new TabCommittees());
        final RecyclerView committees = (RecyclerView) main.findViewById(R.id.recycleview_committee);
        // Three laid-out rows means all three committees have arrived.
        waitFor(() -> committees.getChildCount() == 3);
        assertEquals("Youth wing", text(committees.getChildAt(0), R.id.tv_commteeName));
        // tv_totalmember shows "3", matching the three members the detail screen lists below.
        assertEquals("3", text(committees.getChildAt(0), R.id.tv_totalmember));
        assertEquals("Education committee", text(committees.getChildAt(2), R.id.tv_commteeName));

        // The button is looked up inside the first row, so the members opened are those of "Youth
        // wing".
        tap(committees.getChildAt(0), R.id.btn_viewall_member);
        // Robolectric records the intent without starting anything, so the test builds
        // CommitteeMembers from it itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        final CommitteeMembers screen = Robolectric.buildActivity(CommitteeMembers.class, intent).setup().get();
        final RecyclerView members = (RecyclerView) screen.findViewById(R.id.recycleview_committee);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 3 && members.getChildCount() > 0);
        // The members screen takes its title from the committee that was tapped.
        assertEquals("Youth wing", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Ravi patel", text(members.getChildAt(0), R.id._nametxt));
        assertEquals("President", text(members.getChildAt(0), R.id._title));
        assertEquals("9825200001", text(members.getChildAt(0), R.id._contacttxt));

        // The search narrows the three members to the one whose name matches "mehul", so
        // lower-case input must still find "Mehul shah".
        type(screen.findViewById(android.R.id.content), R.id.et_committeemembersearch, "mehul");
        waitFor(() -> members.getAdapter().getItemCount() == 1 && members.getChildCount() == 1);
        assertEquals("Mehul shah", text(members.getChildAt(0), R.id._nametxt));
    }

    @Test
    public void theTabMadeAgainAndAgainLeavesNoRequestThreadsOfTheOldOnesRunning() throws Exception {
        MainActivity main = showing("12", new TabCommittees());
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycleview_committee)).getChildCount() == 3);
        // The baseline thread count is taken only after the first tab has loaded.
        final int threads = volleyThreads();
        for (int i = 0; i < 2; i++) {
            // Each pass replaces the tab with a new instance, which loads its committees again.
            main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new TabCommittees()).commitNow();
            waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycleview_committee)).getChildCount() == 3);
        }
        // If the replaced tabs left their request threads running, the count would stay above the
        // baseline and this condition would never hold.
        waitFor(() -> volleyThreads() == threads);
    }
}
