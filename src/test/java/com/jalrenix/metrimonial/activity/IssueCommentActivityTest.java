/*
 * Tests the comment thread of one issue. open() builds the activity with the issue's id and title
 * as extras, and waitForRows() waits until the list holds a count of comments scrolled to the
 * bottom. The test checks that the first comment loads, that each row's reply button toggles only
 * its own reply field, and that two sent comments appear at once and are stored for member 10.
 * Reopening the screen then loads all four comments from the backend, the last one showing its
 * sender's name.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.jalrenix.metrimonial.backend.Screens.nameNetworks;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.text;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static org.junit.Assert.assertEquals;

/** The comments on an issue: they show, and a comment and a reply are stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class IssueCommentActivityTest {

    static IssueCommentActivity open() throws Exception {
        // The "id" extra is the issue the comments belong to; it is stored as news_id on every
        // comment sent from this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssueCommentActivity.class)
                .putExtra("id", "4").putExtra("newsname", "Road repair near the hall").putExtra("name", "Road repair near the hall");
        return Robolectric.buildActivity(IssueCommentActivity.class, intent).setup().get();
    }

    /** Waits until the list holds this many comments, and returns the row of the last (shown at the bottom). */
    static View waitForRows(final ListView list, final int count) throws Exception {
        // Requiring the last row to be visible means the list has also scrolled to its bottom, so
        // the newest comment is laid out and is the last child.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getLastVisiblePosition() == count - 1);
        // The last child is the newest comment only because the condition above put the bottom of
        // the list on screen.
        return list.getChildAt(list.getChildCount() - 1);
    }

    @Test
    public void theCommentsShowAndACommentAndAReplyAreStoredAndShown() throws Exception {
        // The member id is stored before opening, because sent comments carry it as user_id.
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "userId", "10");
        nameNetworks(RuntimeEnvironment.getApplication());
        IssueCommentActivity issue = open();
        View screen = issue.findViewById(android.R.id.content);
        ListView list = (ListView) issue.findViewById(R.id.listView1);
        waitForRows(list, 2);
        assertEquals("Road repair near the hall", issue.getSupportActionBar().getTitle());
        assertEquals("Rahul Patel", text(list.getChildAt(0), R.id.chatname));
        assertEquals("The road has been bad for months.", text(list.getChildAt(0), R.id.txtcontent));
        // Each row's reply button hides and shows that row's own reply field.
        tap(list.getChildAt(0), R.id.iv_rply);
        // One tap on each row hides both fields, so the second tap on the first row must show its
        // field without touching the second row's.
        tap(list.getChildAt(1), R.id.iv_rply);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.et_reply).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.et_reply).getVisibility());
        tap(list.getChildAt(0), R.id.iv_rply);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.et_reply).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.et_reply).getVisibility());

        type(screen, R.id.chatText, "The hall needs a ramp as well.");
        tap(screen, R.id.buttonSend);
        // The sent comment appears at the bottom at once, before the backend has stored it.
        assertEquals("The hall needs a ramp as well.", text(waitForRows(list, 3), R.id.txtcontent));
        // Storage can lag behind the screen, so the row is polled for rather than checked once.
        waitFor(() -> stored("issue_comments", "news_id", "4", "user_id", "10", "comment", "The hall needs a ramp as well.") != null);
        type(screen, R.id.chatText, "Agreed, I will add it to the letter.");
        tap(screen, R.id.buttonSend);
        assertEquals("Agreed, I will add it to the letter.", text(waitForRows(list, 4), R.id.txtcontent));
        waitFor(() -> stored("issue_comments", "news_id", "4", "user_id", "10", "comment", "Agreed, I will add it to the letter.") != null);

        // A new activity loads the thread from the backend, so four rows here show both sent
        // comments were kept, not just added to the first screen's list.
        ListView again = (ListView) open().findViewById(R.id.listView1);
        View last = waitForRows(again, 4);
        // The last row's name comes from the backend for member 10, not from text the screen held.
        assertEquals("Riya Desai", text(last, R.id.chatname));
        assertEquals("Agreed, I will add it to the letter.", text(last, R.id.txtcontent));
    }
}
