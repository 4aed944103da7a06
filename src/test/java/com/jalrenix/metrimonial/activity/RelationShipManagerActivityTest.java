/*
 * Reaches the relationship-manager screen through the More menu helpers openMore and choose, which
 * start from the main screen for a given member and paid flag. An unpaid member is sent to the
 * upgrade screen. For a paid member, the test builds the manager screen from the started intent,
 * waits for the manager's contact to load, and checks the call and call-back actions.
 */
package com.jalrenix.metrimonial.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.jalrenix.metrimonial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static com.jalrenix.metrimonial.backend.Screens.waitForToast;
import static com.jalrenix.metrimonial.fragment.MoreOptionFragmentTest.MANAGER;
import static com.jalrenix.metrimonial.fragment.MoreOptionFragmentTest.choose;
import static com.jalrenix.metrimonial.fragment.MoreOptionFragmentTest.openMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The relationship manager from the More menu: only for a paid member, who calls the manager or asks for a call back. */
@RunWith(RobolectricTestRunner.class)
public class RelationShipManagerActivityTest {

    @Test
    public void anUnpaidMemberIsSentToUpgrade() throws Exception {
        // Member 5 has not paid, so choosing the manager entry starts the upgrade screen and shows
        // a toast.
        MainActivity main = openMore("5", "0");
        choose(main, MANAGER);
        assertEquals(UpdateAcActivity.class.getName(), waitForStart(main).getComponent().getClassName());
        assertEquals("Upgrade your account", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidMemberCallsTheManagerAndAsksForACallBack() throws Exception {
        MainActivity main = openMore("3", "1");
        choose(main, MANAGER);
        // The paid member 3 gets an intent for the manager screen, and the screen is then built
        // from it.
        Intent intent = waitForStart(main);
        assertEquals(RelationShipManagerActivity.class.getName(), intent.getComponent().getClassName());
        final RelationShipManagerActivity manager = Robolectric.buildActivity(RelationShipManagerActivity.class, intent).setup().get();
        View screen = manager.findViewById(android.R.id.content);
        // The call views need the manager's number, so the test waits until managerContact is
        // filled.
        waitFor(() -> !manager.managerContact.isEmpty());

        // A member who refused the phone permission gets the dialer with the number; one who allowed it, the call.
        shadowOf(manager.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        tap(screen, R.id.tv_calltorm);
        Intent dial = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000012", dial.getData().toString());
        shadowOf(manager.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, the same tap places the call directly, to the same number.
        tap(screen, R.id.tv_calltorm);
        Intent call = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000012", call.getData().toString());

        tap(screen, R.id.tv_requesttocall);
        // The call-back dialog's button sends the request, and the toast that follows names the
        // manager.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_callback);
        waitForToast("Mahesh Iyer will call you back soon");
        // The stored request links member 3 to manager 2.
        assertNotNull(stored("manager_requests", "user_id", "3", "manager_id", "2"));
    }
}
