/*
 * Sets the static notification flag so that signing in hands over to the invitations screen, then
 * builds that screen from the sign-in's next intent. The list shows the two members whose
 * interests are pending for the signed-in member. Accepting the first row stores status 1 and
 * removes it; rejecting the row that takes its place stores status 2 and empties the list.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalrenix.metrimonial.backend.Screens.signIn;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The interests a member has received, reached by signing in from a notification: accept and reject. */
@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {

    /**
     * Reads the name from the row's child view at this index, so it only covers rows that are laid
     * out.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void thePendingSendersShowAndAnAcceptedOrRejectedRowGoes() throws Exception {
        // The flag is static and is set before signing in, because sign-in reads it to choose the
        // next screen; it stays set for later tests in the same run.
        Constant.NOTIFCITION = 1;
        Intent next = signIn("priya.shah@mail.example.com", "priya@123");
        assertEquals(InvitationActivity.class.getName(), next.getComponent().getClassName());

        InvitationActivity invitations = Robolectric.buildActivity(InvitationActivity.class, next).setup().get();
        final RecyclerView list = (RecyclerView) invitations.findViewById(R.id.recylerciew_invitation);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Rahul patel", name(list, 0));
        assertEquals("Amit mehta", name(list, 1));

        // Accepting stores status 1 on the interest from member 1 to member 2 and drops the row.
        // The remaining sender moves up to index 0, which is why the reject also taps child 0.
        tap(list.getChildAt(0), R.id.iv_accept);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNotNull(stored("interests", "sent_id", "1", "recive_id", "2", "status", "1"));
        tap(list.getChildAt(0), R.id.iv_reject);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Rejecting stores status 2 for member 3's interest, leaving no pending rows.
        assertNotNull(stored("interests", "sent_id", "3", "recive_id", "2", "status", "2"));
    }
}
