/*
 * Checks the team tab as member 13 with the call permission denied at first. After the list has
 * paged in every team row, a tap on the first row's number must only request CALL_PHONE and start
 * nothing else. Once the permission is granted, the same tap must start an ACTION_CALL for that
 * number. The permission state lives in the shadow application, so denying it before the activity
 * is built and granting it between the taps decides which branch each tap takes.
 */
package com.jalrenix.metrimonial.fragment.home;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalrenix.metrimonial.backend.Screens.table;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.fragment.home.TabCommitteesTest.showing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The team tab: every member, page by page, and a tap on a number that asks to call, then dials. */
@RunWith(RobolectricTestRunner.class)
public class TabTeamTest {

    @Test
    public void theWholeTeamShowsAndATapOnANumberAsksForTheCallPermissionThenDials() throws Exception {
        // This is done before the screen exists, so the first tap takes the asking path.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = showing("13", new TabTeam());
        final RecyclerView team = (RecyclerView) main.findViewById(R.id.recycleview_teammember);
        final int total = table("team").length();
        // Seven items is the first page with the loading row after it.
        waitFor(() -> team.getAdapter() != null && team.getAdapter().getItemCount() == 7);
        team.scrollToPosition(6);
        waitFor(() -> team.getAdapter().getItemCount() == total + 1);
        // The last stored member sits at index total - 1, and scrolling there lays out its row so
        // its name can be read.
        team.scrollToPosition(total - 1);
        waitFor(() -> team.getLayoutManager().findViewByPosition(total - 1) != null);
        assertEquals("Rakesh joshi", text(team.getLayoutManager().findViewByPosition(total - 1), R.id._nametxt));

        team.scrollToPosition(0);
        waitFor(() -> team.getLayoutManager().findViewByPosition(0) != null);
        tap(team.getLayoutManager().findViewByPosition(0), R.id._contacttxt);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Under Robolectric the permission request shows up as a started activity with this
        // action, so it is taken off first, and the null that follows shows that no call was
        // placed.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Only the permission changes between the two taps, and the same row view is tapped again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(team.getLayoutManager().findViewByPosition(0), R.id._contacttxt);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call's data is a tel: URI holding the number shown in the row.
        assertEquals("tel:9825100001", call.getData().toString());
    }
}
