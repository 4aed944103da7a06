/*
 * Starts the badge service twice with one intent and reads the notifications through Robolectric's
 * NotificationManager shadow. After each start, one notification is expected, posted under that
 * start's id.
 */
package com.jalrenix.metrimonial.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The badge service, started directly with a count: each start replaces its notification, which carries the count. */
@RunWith(RobolectricTestRunner.class)
public class BadgeIntentServiceTest {

    @Test
    public void eachStartReplacesTheBadgeNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<BadgeIntentService> service = Robolectric.buildService(BadgeIntentService.class,
                new Intent(app, BadgeIntentService.class).putExtra("badgeCount", 3)).create();
        service.startCommand(0, 1);
        waitFor(() -> shadowOf(manager).getNotification(1) != null);
        // The notification's number field carries the badgeCount extra, 3 here.
        assertEquals(3, shadowOf(manager).getNotification(1).number);
        service.startCommand(0, 2);
        // Id 2 present with one notification in all means the one under id 1 was replaced.
        waitFor(() -> shadowOf(manager).getNotification(2) != null && shadowOf(manager).size() == 1);
    }
}
