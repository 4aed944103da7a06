/*
 * Checks the profile visitors list. Visits are recorded through the backend, and one more comes
 * from opening a profile as another member. The list is then read as the visited member across a
 * second page. A second test binds one adapter row twice, so a reused row is shown to keep nothing
 * from its earlier binding.
 */
package com.jalrenix.metrimonial.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.activity.MatchingProfileDetails;
import com.jalrenix.metrimonial.adapter.ProfileVisitorsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalrenix.metrimonial.activity.MatchingProfileDetailsTest.signedIn;
import static com.jalrenix.metrimonial.backend.Screens.call;
import static com.jalrenix.metrimonial.backend.Screens.listed;
import static com.jalrenix.metrimonial.backend.Screens.namedThenNameless;
import static com.jalrenix.metrimonial.backend.Screens.openSection;
import static com.jalrenix.metrimonial.backend.Screens.rowBoundTo;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static org.junit.Assert.assertEquals;

/** Profile visitors: the members who opened the signed-in member's profile, newest first, page by page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileVisiterTest {

    @Test
    public void theMembersWhoOpenedAProfileShowInItsVisitorsAcrossTwoPages() throws Exception {
        // Six recorded visits plus the one made below give seven rows, one more than fits on the
        // first page.
        for (String id : new String[]{"2", "4", "7", "8", "9", "10"}) call("addvisiter", "fromid", id, "toid", "16");
        signedIn("12", "0", "1");
        Intent karan = new Intent(RuntimeEnvironment.getApplication(), MatchingProfileDetails.class).putExtra("matching", listed("16", ""));
        Robolectric.buildActivity(MatchingProfileDetails.class, karan).setup();
        // Waits for the opened profile to store its visit before the signed-in member changes, so
        // the newest visit is already there when the list loads.
        waitFor(() -> stored("visits", "fromid", "12", "toid", "16") != null);

        signedIn("16", "0", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openSection(main, R.id.nav_visitors);
        assertEquals("Profile visitors", main.getSupportActionBar().getTitle());
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleview_requests);
        waitFor(() -> list.getChildCount() > 0);
        // Newest first, so position 0 is the visit just made by member "12". Age and city are
        // joined as "27 , Mumbai".
        assertEquals("Isha Rao", name(list.getLayoutManager().findViewByPosition(0)));
        assertEquals("27 , Mumbai", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_requested_userage)).getText().toString());

        // Scrolling to the last item is repeated until position 6 holds a row with a name view;
        // this loads the second page and skips any row that has no name view.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            View seventh = list.getLayoutManager().findViewByPosition(6);
            return seventh != null && seventh.findViewById(R.id.tv_requested_username) != null;
        });
        List<String> names = new ArrayList<>();
        // Each position is scrolled to and awaited separately, because the RecyclerView only keeps
        // views for positions that are laid out.
        for (int i = 0; i < 7; i++) {
            final int position = i;
            list.scrollToPosition(position);
            waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
            names.add(name(list.getLayoutManager().findViewByPosition(position)));
        }
        assertEquals(Arrays.asList("Isha Rao", "Riya Desai", "Kavya Patel", "Anjali Mehta", "Pooja Trivedi", "Neha Joshi", "Priya Shah"), names);
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnVisitorsText() {
        // Binds the same row first to the named entry at 0 and then to the nameless one at 1; both
        // texts must come out empty, not left from the first binding.
        ProfileVisitorsAdapter adapter = new ProfileVisitorsAdapter(namedThenNameless("Isha Rao", "27", "Mumbai"), RuntimeEnvironment.getApplication());
        View row = rowBoundTo(adapter, 0, 1);
        assertEquals("", name(row));
        assertEquals("", text(row, R.id.tv_requested_userage));
    }

    /**
     * Returns the name text of a visitor row; the row must have a tv_requested_username view, or
     * this throws.
     */
    static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_requested_username)).getText().toString();
    }
}
