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
        signedIn("5", "0", "1");
        open(listed("6", ""));

        signedIn("6", "0", "1");
        final NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcyView_notification);
        waitFor(() -> list.getChildCount() > 0);
        View newest = list.getChildAt(0);
        assertEquals("Kiran Desai visited your profile", ((TextView) newest.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("Profile visit", ((TextView) newest.findViewById(R.id.tv_notify_type)).getText().toString());
        final String id = screen.notifications.get(0).getId();
        assertNotNull(stored("notifications", "id", id, "user_id", "6"));

        final int shown = list.getAdapter().getItemCount();
        tap(newest, R.id.img_notification);
        waitFor(() -> list.getAdapter().getItemCount() == shown - 1);
        assertNull(stored("notifications", "id", id));
    }
}
