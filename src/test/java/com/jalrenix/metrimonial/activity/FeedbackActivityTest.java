/*
 * Opens Feedback from the More menu and checks that the intent targets FeedbackActivity. The test
 * then builds the activity from that intent and first sends an empty message, which only toasts
 * and stores nothing. It then sends a real message, which is stored for member 5, answered with a
 * thank-you toast and closes the screen.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.view.View;

import com.jalrenix.metrimonial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static com.jalrenix.metrimonial.backend.Screens.waitForToast;
import static com.jalrenix.metrimonial.fragment.MoreOptionFragmentTest.FEEDBACK;
import static com.jalrenix.metrimonial.fragment.MoreOptionFragmentTest.choose;
import static com.jalrenix.metrimonial.fragment.MoreOptionFragmentTest.openMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Feedback from the More menu: sent and answered; an empty message is not sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void aMessageIsSentAndAnsweredAndAnEmptyOneIsNot() throws Exception {
        MainActivity main = openMore("5", "0");
        choose(main, FEEDBACK);
        Intent intent = waitForStart(main);
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        View form = feedback.findViewById(android.R.id.content);

        // With the field empty, the screen toasts at once and sends nothing.
        tap(form, R.id.btn_send_feedback);
        assertEquals("Please enter your message", ShadowToast.getTextOfLatestToast());
        // The pause lets any stray request reach the backend before the absence of a row is
        // checked.
        Thread.sleep(200);
        assertNull(stored("feedbacks", "user_id", "5"));

        type(form, R.id.et_feedback, "Please add a search by profession.");
        tap(form, R.id.btn_send_feedback);
        // The thank-you toast comes only after the backend answers, so waitForToast polls for it.
        waitForToast("Thank you for your feedback");
        assertNotNull(stored("feedbacks", "user_id", "5", "message", "Please add a search by profession."));
        // A successful send finishes the activity.
        assertTrue(feedback.isFinishing());
    }
}
