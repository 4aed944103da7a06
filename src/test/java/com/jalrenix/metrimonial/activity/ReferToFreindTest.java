/*
 * Feeds the refer-a-friend screen the result that the invite service returns, and checks that
 * every invitation id in it is saved for member 5. The result goes straight into onActivityResult,
 * so no invite screen is ever opened.
 */
package com.jalrenix.metrimonial.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalrenix.metrimonial.activity.MatchingProfileDetailsTest.signedIn;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForToast;
import static org.junit.Assert.assertNotNull;

/** Refer a friend: each invitation that the invite service sent is saved for the signed-in member. */
@RunWith(RobolectricTestRunner.class)
public class ReferToFreindTest {

    @Test
    public void eachSentInvitationIsSavedForTheMember() throws Exception {
        signedIn("5", "0", "1");
        ReferToFreind refer = Robolectric.buildActivity(ReferToFreind.class).setup().get();
        // What the invite service hands back once the invitations are sent.
        Intent sent = new Intent().putExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS", new String[]{"invitation-5-a", "invitation-5-b"});
        // The request code is 0 and the result is OK; the two ids ride in the invitation-ids
        // extra.
        refer.onActivityResult(0, Activity.RESULT_OK, sent);
        waitForToast("Your invitation has been saved");
        // Waiting on the second id and then checking the first shows that each id in the array
        // gets its own row, not just one of them.
        waitFor(() -> stored("referrals", "user_id", "5", "refer_id", "invitation-5-b") != null);
        assertNotNull(stored("referrals", "user_id", "5", "refer_id", "invitation-5-a"));
    }
}
