/*
 * Drives ActivityLogin1 from the moment Google sign-in returns: googleHandsBack builds a
 * GoogleSignInAccount from JSON, puts it with a success Status into a result intent, passes that
 * to onActivityResult and returns the intent the activity starts next. The three sign-in tests
 * differ only in the account, and the outcome depends on how the backend knows that email: a known
 * member reaches MainActivity with userId stored, an unverified one reaches OTPActivity, and an
 * unknown one opens a prefilled SignUpActivity. The welcome test taps the two buttons and reads
 * the intents they started.
 */
package com.jalrenix.metrimonial.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The welcome screen, and a social sign-in from the point where Google hands back the account. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLogin1Test {

    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh activity
     * already brought to resumed by setup.
     */
    private final ActivityController<ActivityLogin1> controller = Robolectric.buildActivity(ActivityLogin1.class).setup();
    private final ActivityLogin1 activity = controller.get();

    private Intent googleHandsBack(String name, String email) throws Exception {
        // zaa builds the account from this JSON string; the id is formed from the email, so each
        // email stands for its own Google account.
        JSONObject account = new JSONObject().put("id", "g-" + email).put("email", email).put("displayName", name)
                .put("expirationTime", "4102444800").put("grantedScopes", new JSONArray()).put("obfuscatedIdentifier", "x");
        // The account and a success status go in as extras under these two keys, the form the
        // activity's result handling is given.
        Intent result = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Calling onActivityResult directly, with request code 9001 and RESULT_OK, skips the
        // Google sign-in screen itself.
        activity.onActivityResult(9001, Activity.RESULT_OK, result);
        // Returns the intent the activity starts next, which each test checks for the target
        // screen and its extras.
        return waitForStart(activity);
    }

    @Test
    public void theWelcomeButtonsOpenRegistrationAndSignIn() {
        tap(activity.findViewById(R.id.frm_view), R.id._registrationbtn);
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), register.getComponent().getClassName());
        // normal marks registration through the form, as against google for the social path tested
        // below.
        assertEquals("normal", register.getStringExtra("logintype"));
        tap(activity.findViewById(R.id.frm_view), R.id._loginbtn);
        // getNextStartedActivity removes each intent as it is read, so this second call sees the
        // login intent rather than the registration one again.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aKnownMemberGoesToTheMainScreen() throws Exception {
        Intent next = googleHandsBack("Priya Shah", "priya.shah@mail.example.com");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The backend's member with this email has id 2, and the sign-in stores it under userId in
        // CommonUtility's preferences.
        assertEquals("2", CommonUtility.getGlobalString(activity, "userId"));
    }

    @Test
    public void anUnverifiedMemberGoesToTheOtpScreen() throws Exception {
        Intent next = googleHandsBack("Kiran Desai", "kiran.desai@mail.example.com");
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        // The unverified member's id travels to the OTP screen as the user_id extra.
        assertEquals("5", next.getStringExtra("user_id"));
    }

    @Test
    public void anUnknownAccountOpensRegistrationFilledIn() throws Exception {
        Intent next = googleHandsBack("Ravi Kumar", "ravi.kumar@mail.example.com");
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("google", next.getStringExtra("logintype"));
        assertEquals("Ravi Kumar", next.getStringExtra("firstname"));
        // Builds the sign-up screen from the very intent that was started, so the check also
        // covers how SignUpActivity fills its fields from the extras.
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        assertEquals("Ravi Kumar", ((EditText) form.findViewById(R.id.et_firstname)).getText().toString());
        assertEquals("ravi.kumar@mail.example.com", ((EditText) form.findViewById(R.id.et_email)).getText().toString());
    }
}
