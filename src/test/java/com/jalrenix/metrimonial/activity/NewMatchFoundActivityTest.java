/*
 * Checks the new-matches list for member 15. newMatches builds the screen and waits for its first
 * rows, and the test scrolls to the end until paging runs out. It then opens the first match's
 * profile and builds the list again, to see that match gone from the top. The static offsets of
 * this screen and of TabProfile are read directly, so their values persist across the screens
 * built within one test.
 */
package com.jalrenix.metrimonial.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.fragment.home.TabProfile;
import com.jalrenix.metrimonial.model.ProfileListDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.jalrenix.metrimonial.activity.MatchingProfileDetailsTest.open;
import static com.jalrenix.metrimonial.activity.MatchingProfileDetailsTest.signedIn;
import static com.jalrenix.metrimonial.backend.Screens.tapRow;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static com.jalrenix.metrimonial.backend.Screens.waitForToast;
import static org.junit.Assert.assertEquals;

/** New matches: members of the other gender not yet seen, newest first, six at a time; a viewed one is no longer new. */
@RunWith(RobolectricTestRunner.class)
public class NewMatchFoundActivityTest {

    /**
     * Builds a fresh screen on each call, so the second call loads the list again from the start.
     */
    private static RecyclerView newMatches() throws Exception {
        NewMatchFoundActivity screen = Robolectric.buildActivity(NewMatchFoundActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcyview_newmatchfound);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /**
     * Looks the row up by adapter position, not by child index, because the children on show
     * change as the list scrolls.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_profileName)).getText().toString();
    }

    @Test
    public void theNewMatchesPageDownToTheLastAndAViewedOneIsNoLongerNew() throws Exception {
        signedIn("15", "0", "1");
        final RecyclerView list = newMatches();
        assertEquals("Meera jain", name(list, 0));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // More than seven rows means a second page arrived after the first six; scrolling to the
        // new end asks again, and the empty answer brings the toast.
        waitFor(() -> list.getAdapter().getItemCount() > 7);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForToast("No new match found");
        list.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        // The list ends at ten rows and this screen's offset at 12, while TabProfile's own offset
        // stays at 0, so this paging leaves the home tab's counter alone.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(12, NewMatchFoundActivity.offset);
        assertEquals(0, TabProfile.offset);
        assertEquals("Priya shah", name(list, 9));

        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // Tapping the first row starts the profile screen, and the row travels as the serialized
        // matching extra.
        tapRow(list, 0);
        ProfileListDataModel meera = (ProfileListDataModel) waitForStart((android.app.Activity) list.getContext()).getSerializableExtra("matching");
        assertEquals("13", meera.getProfileId());
        // Opening that profile marks the match as viewed, so a newly built list starts with the
        // next member.
        open(meera);
        assertEquals("Isha rao", name(newMatches(), 0));
    }
}
