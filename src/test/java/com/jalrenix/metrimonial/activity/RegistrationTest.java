/*
 * Fills in the sign-up form and then verifies the account on the OTP screen. signUp types a full
 * form and taps register without waiting, otpScreen builds the OTP screen from an intent, and
 * lastOtp reads the code last issued for a member id. Refusals made by the form are read from the
 * snackbar at once, while those that depend on the server's answer are waited for.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.StandardPopUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.jalrenix.metrimonial.backend.Screens.lastOtp;
import static com.jalrenix.metrimonial.backend.Screens.snackbar;
import static com.jalrenix.metrimonial.backend.Screens.nameNetworks;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static org.junit.Assert.assertEquals;

/** Registration, then the account's verification by the OTP that the service texts. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Every other field gets a fixed value and male is chosen, so only the email, the mobile
     * number and the two passwords vary between calls; the logintype extra makes the screen a
     * normal sign-up.
     */
    private SignUpActivity signUp(String email, String mobile, String password, String confirm) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class,
                new Intent().putExtra("logintype", "normal")).setup().get();
        nameNetworks(activity);
        View form = activity.findViewById(R.id.ll_signup);
        type(form, R.id.et_firstname, "Mohan");
        type(form, R.id.et_lastname, "Soni");
        type(form, R.id.et_email, email);
        type(form, R.id.et_mobile, mobile);
        type(form, R.id.et_password, password);
        type(form, R.id.et_confirmpassword, confirm);
        tap(form, R.id.rb_male);
        tap(form, R.id.btn_register);
        return activity;
    }

    private OTPActivity otpScreen(Intent intent) {
        OTPActivity activity = Robolectric.buildActivity(OTPActivity.class, intent).setup().get();
        nameNetworks(activity);
        return activity;
    }

    @Test
    public void aNewMemberRegistersAndIsVerifiedByOtp() throws Exception {
        // A successful registration moves on to the OTP screen with the new member's id as the
        // user_id extra, and that id is then used to look up the code.
        Intent toOtp = waitForStart(signUp("mohan.soni@mail.example.com", "9876511111", "mohan@123", "mohan@123"));
        assertEquals(OTPActivity.class.getName(), toOtp.getComponent().getClassName());
        String userId = toOtp.getStringExtra("user_id");

        OTPActivity otp = otpScreen(toOtp);
        View screen = otp.findViewById(R.id.rel_otpmail);
        type(screen, R.id.et_otp, lastOtp(userId));
        tap(screen, R.id.btn_otp_varification);
        Intent next = waitForStart(otp);
        // A correct code signs the member in: the main screen starts, and the id and the name
        // typed into the form are kept.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, CommonUtility.getGlobalString(otp, "userId"));
        assertEquals("Mohan Soni", CommonUtility.getGlobalString(otp, "PName"));
    }

    @Test
    public void theFormRefusesWhatItCannotSend() throws Exception {
        // Mismatched passwords are refused first; with matching ones, a five-digit mobile number
        // is refused next.
        assertEquals(StandardPopUp.PASSWORD_MATCH, snackbar(signUp("a@mail.example.com", "9876522222", "one", "two").findViewById(R.id.ll_signup)));
        assertEquals(StandardPopUp.MOBILENO, snackbar(signUp("a@mail.example.com", "98765", "one", "one").findViewById(R.id.ll_signup)));
        // Three-letter passwords pass the form's checks and are sent; the refusal here comes from
        // the server, because the email is already registered, so it must be waited for.
        final View taken = signUp("rahul.patel@mail.example.com", "9876533333", "one", "one").findViewById(R.id.ll_signup);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "This email id or mobile number is already registered".equals(snackbar(taken));
            }
        });
    }

    @Test
    public void resendOtpTextsANewCodeThatVerifiesAfterAWrongOneIsRefused() throws Exception {
        // An OTP screen for member 6 with an empty otp extra, built directly rather than reached
        // from sign-up.
        final OTPActivity otp = otpScreen(new Intent().putExtra("user_id", "6").putExtra("otp", ""));
        View screen = otp.findViewById(R.id.rel_otpmail);
        // Resending writes its outcome into tv_otpres, where the wrong-code message also appears.
        tap(screen, R.id.tv_resendOTP);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "OTP has been sent again to your mobile number".equals(((TextView) otp.findViewById(R.id.tv_otpres)).getText().toString());
            }
        });
        // Five digits that the service did not issue are refused.
        type(screen, R.id.et_otp, "12345");
        tap(screen, R.id.btn_otp_varification);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Invalid OTP".equals(((TextView) otp.findViewById(R.id.tv_otpres)).getText().toString());
            }
        });
        // The code issued by the resend verifies the account and starts the main screen.
        type(screen, R.id.et_otp, lastOtp("6"));
        tap(screen, R.id.btn_otp_varification);
        assertEquals(MainActivity.class.getName(), waitForStart(otp).getComponent().getClassName());
    }
}
