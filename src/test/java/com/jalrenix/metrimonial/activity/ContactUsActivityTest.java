/*
 * Opens the More menu through MoreOptionFragmentTest's helpers and chooses About us and then
 * Contact us. Each activity is built from the intent that waitForStart returns for the main
 * screen. The contact screen's number and email rows are tapped, and the intents they start are
 * checked: a dial intent with a tel: URI holding the shown number, and a send-to intent with a
 * mailto: URI.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static com.jalrenix.metrimonial.fragment.MoreOptionFragmentTest.ABOUT;
import static com.jalrenix.metrimonial.fragment.MoreOptionFragmentTest.CONTACT;
import static com.jalrenix.metrimonial.fragment.MoreOptionFragmentTest.choose;
import static com.jalrenix.metrimonial.fragment.MoreOptionFragmentTest.openMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About us and Contact us from the More menu; the contact number dials and the address mails. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void aboutUsAndContactUsOpenWithTheirTextAndTheContactsDialAndMail() throws Exception {
        MainActivity main = openMore("5", "0");
        choose(main, ABOUT);
        // waitForStart returns the intent the main screen starts for the choice, so the activity
        // is built exactly as the menu asked for it.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, waitForStart(main)).setup().get();
        assertEquals("About us", about.getSupportActionBar().getTitle());
        assertTrue(((TextView) about.findViewById(R.id.tv_about)).getText().toString().startsWith("This matrimonial service is run by our community"));

        // The same main screen serves both choices, since each choice only starts an activity and
        // leaves the menu in place.
        choose(main, CONTACT);
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, waitForStart(main)).setup().get();
        View screen = contact.findViewById(android.R.id.content);
        assertEquals("9800000000", ((TextView) screen.findViewById(R.id.tv_contact_number)).getText().toString());
        // The dial intent's number must be the one shown, so a change to the shown text changes
        // the tel: URI as well.
        tap(screen, R.id.tv_contact_number);
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000000", dial.getData().toString());
        // A send-to action with a mailto: URI leaves the compose screen to the mail app.
        tap(screen, R.id.tv_contact_email);
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@community.example", mail.getData().toString());
    }
}
