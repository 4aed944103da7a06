/*
 * Builds the notifications screen for member 6 after member 5's visits, and checks the rows and
 * their removal. Visits come either from opening a profile or from calling addvisiter directly.
 * The screen's notifications list gives the row ids, and stored shows whether each row still
 * exists. Removal is checked for one tap and for two taps in quick succession, and paging is
 * checked by scrolling past the end of the first page.
 */
package com.jalrenix.metrimonial.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalrenix.metrimonial.activity.MatchingProfileDetailsTest.open;
import static com.jalrenix.metrimonial.activity.MatchingProfileDetailsTest.signedIn;
import static com.jalrenix.metrimonial.backend.Screens.call;
import static com.jalrenix.metrimonial.backend.Screens.listed;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The member's notifications, made by what other members do; one can be removed. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void aVisitIsToldAndTheNotificationCanBeRemoved() throws Exception {
        // Member 5 opens member 6's profile, and that visit is what produces member 6's
        // notification.
        signedIn("5", "0", "1");
        open(listed("6", ""));

        // Switching the signed-in member to 6 before the screen is built makes it list member 6's
        // notifications.
        signedIn("6", "0", "1");
        final NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcyView_notification);
        waitFor(() -> list.getChildCount() > 0);
        View newest = list.getChildAt(0);
        assertEquals("Kiran Desai visited your profile", ((TextView) newest.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("Profile visit", ((TextView) newest.findViewById(R.id.tv_notify_type)).getText().toString());
        // The newest row's id comes from the screen's own list, whose first entry matches the
        // first child shown.
        final String id = screen.notifications.get(0).getId();
        assertNotNull(stored("notifications", "id", id, "user_id", "6"));

        final int shown = list.getAdapter().getItemCount();
        tap(newest, R.id.img_notification);
        // The list shrinks by exactly one, and the row is gone from the store as well.
        waitFor(() -> list.getAdapter().getItemCount() == shown - 1);
        assertNull(stored("notifications", "id", id));
    }

    /** Member 6's notifications screen, once it shows a first page; member 5 has visited 6 this often first. */
    private NotificationActivity visitedAndOpened(int visits) throws Exception {
        // Each call stores one visit, and so one notification for member 6, before the screen is
        // built.
        for (int i = 0; i < visits; i++) call("addvisiter", "fromid", "5", "toid", "6");
        signedIn("6", "0", "1");
        final NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcyView_notification);
        // Waiting for more than two rows on screen lets the tests touch the first three.
        waitFor(() -> list.getChildCount() > 2);
        return screen;
    }

    @Test
    public void twoRowsRemovedBeforeTheFirstAnswerAreTheTwoThatGo() throws Exception {
        NotificationActivity screen = visitedAndOpened(3);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcyView_notification);
        String first = screen.notifications.get(0).getId(), second = screen.notifications.get(1).getId(), third = screen.notifications.get(2).getId();
        final int shown = list.getAdapter().getItemCount();
        // Both row views are captured before any removal, so the second tap hits the row that was
        // second at the start, even after the list has changed.
        View row0 = list.getChildAt(0), row1 = list.getChildAt(1);
        // The second tap comes after the backend removed the first row, before the screen hears of it.
        row0.findViewById(R.id.img_notification).performClick();
        // Polls the store every 25 ms, up to 400 times or about ten seconds, until the first row
        // is gone there, and then waits 200 ms more.
        for (int i = 0; i < 400 && stored("notifications", "id", first) != null; i++) Thread.sleep(25);
        Thread.sleep(200);
        row1.findViewById(R.id.img_notification).performClick();
        // Both rows leave the screen and the store, and the untouched third row becomes the first.
        waitFor(() -> list.getAdapter().getItemCount() == shown - 2);
        assertEquals(third, screen.notifications.get(0).getId());
        assertNull(stored("notifications", "id", first));
        assertNull(stored("notifications", "id", second));
        assertNotNull(stored("notifications", "id", third));
    }

    @Test
    public void scrollingAboutTheEndOfTheListAsksForTheNextPageOnce() throws Exception {
        // Twenty-five visits are enough for a first page of ten rows and a full second page.
        final NotificationActivity screen = visitedAndOpened(25);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcyView_notification);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        // Nudging up and down by one pixel three times at the end fires the scroll handling again
        // while the next page may still be loading.
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, -1);
            list.scrollBy(0, 1);
        }
        waitFor(() -> list.getAdapter().getItemCount() >= 20);
        // The pause and the closed progress dialog give any repeated request time to land before
        // the rows are counted.
        Thread.sleep(300);
        waitFor(() -> !screen.progressDialog.isShowing());
        // Exactly 20 rows with an offset of 10 mean the second page was fetched once; a repeat
        // would have added rows or moved the offset.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(10, screen.offset);
    }
}
