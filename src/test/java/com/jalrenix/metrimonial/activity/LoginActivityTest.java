/*
 * Drives the sign-in screen through Robolectric. Each test types into the screen's fields and taps
 * a button, then inspects what the screen produced: the next started activity's intent, the values
 * kept by CommonUtility, a toast, a snackbar message or the dialogs that ShadowDialog records. The
 * forgot-password test walks three dialogs in turn, and finds each one as the latest dialog only
 * after the previous one has closed. It ends by signing in with the password it set.
 */
package com.jalrenix.metrimonial.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.StandardPopUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.jalrenix.metrimonial.backend.Screens.lastOtp;
import static com.jalrenix.metrimonial.backend.Screens.signInScreen;
import static com.jalrenix.metrimonial.backend.Screens.snackbar;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in with email or mobile number and password, and the forgot-password dialogs. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * JUnit builds a new instance for every test, so each test starts from its own sign-in screen;
     * screen is the root in which type and tap look up the field ids.
     */
    private final LoginActivity activity = signInScreen();
    private final View screen = activity.findViewById(R.id.relmain);

    /**
     * Fills both fields, taps the sign-in button and returns the intent that waitForStart hands
     * back for the activity the screen starts; callers read the target class and extras from it.
     */
    private Intent signIn(String username, String password) throws Exception {
        type(screen, R.id.tietUserId, username);
        type(screen, R.id.tietUserPassword, password);
        tap(screen, R.id.btnGetStarted);
        return waitForStart(activity);
    }

    @Test
    public void aStoredMemberSignsInAndTheProfileIsKept() throws Exception {
        Intent next = signIn("rahul.patel@mail.example.com", "rahul@123");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful sign-in leaves the member's id, full name and purchase flag in
        // CommonUtility's global strings, where the other screens read them.
        assertEquals("1", CommonUtility.getGlobalString(activity, "userId"));
        assertEquals("Rahul Patel", CommonUtility.getGlobalString(activity, "PName"));
        assertEquals("1", CommonUtility.getGlobalString(activity, "IsPurchase"));
    }

    @Test
    public void aMobileNumberSignsInToo() throws Exception {
        Intent next = signIn("9876500003", "amit@123");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A ten-digit number is accepted as the user id in place of an email.
        assertEquals("3", CommonUtility.getGlobalString(activity, "userId"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        type(screen, R.id.tietUserId, "rahul.patel@mail.example.com");
        type(screen, R.id.tietUserPassword, "wrong");
        tap(screen, R.id.btnGetStarted);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Invalid username or password".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the failure toast no activity was started, so the member stays on this screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyOrInvalidFieldsShowTheirMessageAndSendNothing() {
        // The four taps walk the checks in the order the screen applies them: an empty id is
        // reported before the password, and the id's form is checked only once both fields are
        // filled.
        tap(screen, R.id.btnGetStarted);
        assertEquals(StandardPopUp.EMAIL, snackbar(screen));
        type(screen, R.id.tietUserId, "9876500003");
        tap(screen, R.id.btnGetStarted);
        assertEquals(StandardPopUp.PASSWORD, snackbar(screen));
        // One letter among the digits makes the id count as an email, and it fails as one.
        type(screen, R.id.tietUserId, "98765x0003");
        type(screen, R.id.tietUserPassword, "amit@123");
        tap(screen, R.id.btnGetStarted);
        assertEquals(StandardPopUp.INVALIDEMAIL, snackbar(screen));
        // All digits but only five of them: the id is taken as a mobile number and refused for its
        // length.
        type(screen, R.id.tietUserId, "98765");
        tap(screen, R.id.btnGetStarted);
        assertEquals(StandardPopUp.MOBILENO, snackbar(screen));
        // No dialog appeared during any of the four taps.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUnverifiedMemberIsSentToTheOtpScreen() throws Exception {
        Intent next = signIn("kiran.desai@mail.example.com", "kiran@123");
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        // The unverified member's id travels to the OTP screen as the user_id extra.
        assertEquals("5", next.getStringExtra("user_id"));
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatSignsIn() throws Exception {
        tap(screen, R.id.tvloginForgotpassword);
        // The forgot-password link opens the first dialog, which asks for the email.
        final Dialog emailDialog = ShadowDialog.getLatestDialog();
        type(emailDialog.getWindow().getDecorView(), R.id.et_forgetEmail, "neha.joshi@mail.example.com");
        tap(emailDialog.getWindow().getDecorView(), R.id.btn_forgotpassword);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The OTP dialog is recognised by its et_otp field once the email dialog has
                // closed, so the wait cannot pick up the email dialog itself.
                return !emailDialog.isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.et_otp) != null;
            }
        });
        final Dialog otpDialog = ShadowDialog.getLatestDialog();
        // Picks a code that surely differs from the one last issued for member 4: if that code was
        // 0000 it types 1111, otherwise it types 0000.
        type(otpDialog.getWindow().getDecorView(), R.id.et_otp, "0000".equals(lastOtp("4")) ? "1111" : "0000");
        tap(otpDialog.getWindow().getDecorView(), R.id.btn_sendotp);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The refusal shows in the sign-in screen's snackbar, while the OTP dialog stays
                // open for another try.
                return "Invalid OTP".equals(snackbar(screen));
            }
        });
        type(otpDialog.getWindow().getDecorView(), R.id.et_otp, lastOtp("4"));
        tap(otpDialog.getWindow().getDecorView(), R.id.btn_sendotp);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !otpDialog.isShowing();
            }
        });
        // The cast holds because the password dialog is an AlertDialog; it becomes the latest
        // dialog only after the OTP dialog has closed.
        final AlertDialog resetDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View reset = resetDialog.getWindow().getDecorView();
        type(reset, R.id.et_newpassword, "neha@456");
        type(reset, R.id.et_confirmpassword, "neha@456");
        tap(reset, R.id.btn_changePassword);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !resetDialog.isShowing();
            }
        });
        assertEquals("Your password has been changed", snackbar(screen));

        // Signing in with the new password proves that the change reached the stored account.
        Intent next = signIn("neha.joshi@mail.example.com", "neha@456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
