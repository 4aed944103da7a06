/*
 * Drives the sign-in screen: it validates an email or mobile-number login, sends it to the
 * memberlogin service with the current latitude, longitude and Firebase token, then opens the
 * main, invitation or OTP screen depending on the reply. A second path chains three dialogs for
 * password recovery (email, OTP, new password), and each dialog is opened only by a successful
 * reply to the step before it. Every web call passes this activity and a request code to
 * ServiceResponceAsyc; serverResponse wraps a reply in a Message, and MyHandler switches on that
 * code on the main thread. Fields such as loginName, enteredOtp and the dialog references are
 * shared state that later steps read back. A local broadcast receiver, registered only between
 * onResume and onPause, can fill in and submit the OTP without a tap.
 */
package com.jalrenix.metrimonial.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.servercommunication.IServerResponse;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.AppLocationService;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.Constant;
import com.jalrenix.metrimonial.utils.GPSTracker;
import com.jalrenix.metrimonial.utils.SingleShotLocationProvider;
import com.jalrenix.metrimonial.utils.StandardPopUp;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch handles taps on every view bound in init, and IServerResponse is how web
 * replies come back in through serverResponse.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, IServerResponse{
    /**
     * Filled in init from the "userinfo" preferences, together with savedPassword; both are null
     * when nothing has been stored under their keys.
     */
    String savedUserId;
    /**
     * Written by validateFields and read by serviceLogin, so the login request only carries the
     * typed password once validation has run on the same tap.
     */
    String passwordInput;
    String savedPassword;
    // INITIALIZE LOCATION SERVICE
    AppLocationService locationService;
    /**
     * Created in init and released in onDestroy, so its lifetime matches the activity's.
     */
    GPSTracker gpsTracker;
    // FORGOT PASSWORD AND OTP LAYOUT
    AlertDialog.Builder forgotPasswordBuilder;
    /**
     * Kept as a field because the reply handler for code 23 must dismiss it. Each call to
     * showForgotPasswordDialog replaces it with a new instance.
     */
    AlertDialog forgotPasswordDialog;
    TextView forgotEmailField;
    Button forgotPasswordButton, cancelForgotButton;
    /**
     * Stays null until the OTP dialog has been shown once; the broadcast receiver checks for null
     * before it writes an incoming code here.
     */
    EditText otpField;
    Button sendOtpButton, resendOtpButton, cancelOtpButton;
    AlertDialog.Builder otpDialogBuilder;
    /**
     * Dismissed by the handler for code 74 once the server accepts the OTP, which is what lets the
     * reset dialog take its place.
     */
    AlertDialog otpDialog;
    //Reset password dialogue
    EditText newPasswordField, confirmPasswordField;
    Button changePasswordButton, cancelResetButton;
    AlertDialog.Builder resetPasswordDialogBuilder;
    /**
     * Dismissed only by its cancel button or by a successful code 76 reply, so a rejected reset
     * leaves the dialog open for another try.
     */
    AlertDialog resetPasswordDialog;
    EditText userIdField, passwordField;
    Button getStartedButton;
    ImageView facebookButton, googleButton;
    TextView createAccountText, forgotPasswordText;
    LocationManager locationManager;
    LocationListener locationListener;
    SharedPreferences sharedPreferences;
    RelativeLayout mainLayout;
    /**
     * Set by validateFields from the login box. The forgot-password path also uses its value as
     * the key under which the server's user id is stored and read back.
     */
    String loginName;
    /**
     * Both start at 0.0 and are overwritten only by the location callbacks; serviceLogin sends
     * whatever they hold at the moment it runs.
     */
    double latitude = 0.0,longitude = 0.0;
    /**
     * Start empty and are overwritten from the dialog inputs by validate, the OTP send handler and
     * validateFields(View) before each related request is built.
     */
    String forgotEmail = "", enteredOtp = "", confirmPassword = "", newPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init binds every view and listener before the READ_SMS check runs, so the screen is
        // usable while that permission prompt is up.
        init();
        permisssion();
    }

    /*------------INITIALIZE UI COMPONENTS AND PREFERENCES---------*/
    private void init() {
        // Given this activity as its context; onDestroy calls gpsTracker.onDestroy to end it.
        gpsTracker = new GPSTracker(LoginActivity.this);
        userIdField = (EditText) findViewById(R.id.tietUserId);
        passwordField = (EditText) findViewById(R.id.tietUserPassword);
        getStartedButton = (Button) findViewById(R.id.btnGetStarted);
        getStartedButton.setOnClickListener(this);
        facebookButton = (ImageView) findViewById(R.id.button_fb);
        googleButton = (ImageView) findViewById(R.id.button_google);
        createAccountText = (TextView) findViewById(R.id.tvcreateac);
        mainLayout = (RelativeLayout) findViewById(R.id.relmain);
        forgotPasswordText = (TextView) findViewById(R.id.tvloginForgotpassword);
        getStartedButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        createAccountText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        // Private preferences file "userinfo"; only the two login keys are read from it here.
        sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        savedUserId = sharedPreferences.getString("user_id", null);
        savedPassword = sharedPreferences.getString("password", null);
        locationService = new AppLocationService(LoginActivity.this);

    }

    /*--------------ON CLICK ACTIONS--------------------*/
    @Override
    public void onClick(View v) {
        // The view id picks the action: the login button, the two social images, the sign-up link
        // or the forgot-password link.
        switch (v.getId()) {
            case R.id.btnGetStarted:
                // Before Android 6.0 location permission is granted at install time, so this
                // branch only checks whether the GPS provider is switched on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = false;
                    // When GPS is off, the settings alert is shown, but control still falls
                    // through to validation and login below.
                    gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gps_enabled) {
                    // The callback overwrites latitude and longitude when a fix arrives; the login
                    // request below is built straight away from whatever values the fields hold
                    // then.
                    SingleShotLocationProvider.requestSingleUpdate(LoginActivity.this,
                            new SingleShotLocationProvider.LocationCallback() {
                                @Override
                                public void onNewLocationAvailable(SingleShotLocationProvider.GPSCoordinates location) {
                                    latitude = location.latitude;
                                    longitude = location.longitude;
                                }
                            });

                }
                else
                {
                    showSettingsAlert("GPS");
                }
            }
            else{
                        // From Android 6.0 on, a missing fine-location grant triggers a request
                        // with code 10 and no fix is asked for on this tap. Validation and login
                        // still run afterwards with the stored coordinates.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10);
             }
            else
             {

                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = false;
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gps_enabled) {
                    SingleShotLocationProvider.requestSingleUpdate(LoginActivity.this,
                            new SingleShotLocationProvider.LocationCallback() {
                                @Override
                                public void onNewLocationAvailable(SingleShotLocationProvider.GPSCoordinates location) {
                                    latitude = location.latitude;
                                    longitude = location.longitude;
                                    // Shows the fix as "lat,lon"; for example, a fix of 12.5 and
                                    // 77.25 appears as "12.5,77.25".
                                    Toast.makeText(LoginActivity.this, latitude+ "," + longitude, Toast.LENGTH_SHORT).show();


                                }
                            });

                }
                else
                {
                    showSettingsAlert("GPS");
                }
            }
            }
            // Runs whatever the location branch did. Invalid input stops here with validateFields'
            // own snackbar, and only valid input with a network connection reaches serviceLogin.
            if (validateFields()) {
                if (NetworkAvailablity.checkNetworkStatus(LoginActivity.this)) {
                    serviceLogin();
                }
                else
                {
                    // No request is sent without a network; the user must tap again once
                    // connected.
                    Snackbar.make(mainLayout, StandardPopUp.INTERNETERROR, Snackbar.LENGTH_LONG).show();
                }
            }
        break;
        case R.id.button_fb:
        // Both social images only show this toast, and no sign-in flow starts from them.
        Toast.makeText(LoginActivity.this, "Developer working", Toast.LENGTH_SHORT).show();
        break;
        case R.id.button_google:
        Toast.makeText(LoginActivity.this, "Developer working", Toast.LENGTH_SHORT).show();
        break;
        case R.id.tvcreateac:
        // The extra "logintype" = "normal" tells SignUpActivity how the user arrived.
        Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
        intent.putExtra("logintype", "normal");
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        break;
        case R.id.tvloginForgotpassword:
        // Starts the recovery chain: forgot dialog, then code 23, OTP dialog, code 74, reset
        // dialog, code 76.
        showForgotPasswordDialog();
        break;
        }
    }
    /**
     * The provider name appears in both the title and the message; passing "GPS" gives the title
     * "GPS SETTINGS".
     */
    public void showSettingsAlert(String provider) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(provider + " SETTINGS");
        alertDialog.setMessage(provider + " is not enabled! Want to go to settings menu?");
        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location-source settings. Nothing here re-checks GPS
                        // when the user comes back, so they must tap the login button again.
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the alert and does nothing else; the login attempt that triggered
                        // it has already gone ahead.
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }
    /*------------------WEB SERVICE ON OF LOGIN-------------------*/

    private void serviceLogin() {
        // Reads loginName and passwordInput, so validateFields must have filled them first;
        // onClick keeps that order.
        String serviceName = "memberlogin";
        String methodUrl = WebServiceConstants.getMethodUrl(serviceName);
        // Sent as "gcmid" together with the credentials, so the server receives this device's
        // messaging token on every login.
        String regId = FirebaseInstanceId.getInstance().getToken();
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("username", loginName));
        urlParameters.add(new BasicNameValuePair("password", passwordInput));
        urlParameters.add(new BasicNameValuePair("gcmid", regId));
        // String concatenation turns the double into text, so the starting value 0.0 is sent as
        // "0.0" and 12.5 as "12.5".
        urlParameters.add(new BasicNameValuePair("lat", "" + latitude));
        urlParameters.add(new BasicNameValuePair("lon","" + longitude));
        // Request code 20 is the case in MyHandler that parses the login reply and chooses the
        // next screen.
        new ServiceResponceAsyc(LoginActivity.this, urlParameters, methodUrl, 2, 20, true).execute();
    }

    /*------------------WEB SERVICE on dialog OF FORGOT PASSWORD-------------------*/

    private void serviceForgotPassword() {
        // Sends only the email typed into the forgot dialog; a reply with result "1" comes back
        // under code 23 and opens the OTP dialog.
        String serviceName = "forgetpasswordDemo";
        String methodUrl = WebServiceConstants.getMethodUrl(serviceName);
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("email", forgotEmail));
        new ServiceResponceAsyc(LoginActivity.this, urlParameters, methodUrl, 2, 23, true).execute();
    }

    /*------------------WEB SERVICE on dialog OF OTP SEND-------------------*/

    private void serviceOtpSend(String userId, String enteredOtp) {
        // userId is the id the code 23 reply stored; the reply comes back under code 74, where
        // success swaps the OTP dialog for the reset dialog.
        String serviceName = "checkForgetpasswordOtp";
        String methodUrl = WebServiceConstants.getMethodUrl(serviceName);
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("otp", enteredOtp));
        urlParameters.add(new BasicNameValuePair("user_id", userId));
        new ServiceResponceAsyc(LoginActivity.this, urlParameters, methodUrl, 2, 74, true).execute();
    }

    /*------------------WEB SERVICE on dialog OF OTP RE SEND-------------------*/

    private void serviceOtpReSend(String userId) {
        // The reply under code 75 only shows the server's message; the OTP dialog stays open for
        // the new code.
        String serviceName = "ForgotresendOtp";
        String methodUrl = WebServiceConstants.getMethodUrl(serviceName);
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("user_id", userId));
        new ServiceResponceAsyc(LoginActivity.this, urlParameters, methodUrl, 2, 75, true).execute();
    }

    /*------------------WEB SERVICE on dialog OF RESET PASSWORD-------------------*/

    private void ServiceResetPassword(String userId, String newPassword, String confirmPassword) {
        // Both the new password and its confirmation are sent, already compared by
        // validateFields(View); the reply comes back under code 76.
        String serviceName = "resetForgotpassword";
        String methodUrl = WebServiceConstants.getMethodUrl(serviceName);
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("user_id", userId));
        urlParameters.add(new BasicNameValuePair("newpass", newPassword));
        urlParameters.add(new BasicNameValuePair("cpass", confirmPassword));
        new ServiceResponceAsyc(LoginActivity.this, urlParameters, methodUrl, 2, 76, true).execute();
    }

    /*------------------DIALOG AND ITS ACTIONS USED IN FORGOT PASSWORD-------------------*/
    void showForgotPasswordDialog() {
        // A new builder, view and dialog are made on each call. Because the dialog is not
        // cancelable, only the Cancel button or a successful code 23 reply closes it.
        forgotPasswordBuilder = new AlertDialog.Builder(this);
        forgotPasswordBuilder.setCancelable(false);
        View forgotPasswordView = getLayoutInflater().inflate(R.layout.dialog_forgotpassword, null);
        forgotEmailField = (TextView) forgotPasswordView.findViewById(R.id.et_forgetEmail);
        forgotPasswordButton = (Button) forgotPasswordView.findViewById(R.id.btn_forgotpassword);
        cancelForgotButton = (Button) forgotPasswordView.findViewById(R.id.btn_cancel);
        forgotPasswordBuilder.setView(forgotPasswordView);
        forgotPasswordDialog = forgotPasswordBuilder.create();
        // Sets the enter and exit animation through the dialog window's attributes, the same way
        // the OTP and reset dialogs do.
        forgotPasswordDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate only requires a non-empty email, and only then is the network checked
                // before serviceForgotPassword runs.
                if(validate()){
                    if(NetworkAvailablity.checkNetworkStatus(LoginActivity.this)){
                        serviceForgotPassword();
                    }
                    else {
                        Toast.makeText(LoginActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                     }
                } else {
                    Snackbar.make(mainLayout, StandardPopUp.INTERNETERROR, Snackbar.LENGTH_LONG).show();
                }
            }
        });

        cancelForgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here leaves forgotEmail as it was; a later dialog reads a fresh value
                // through validate.
                forgotPasswordDialog.dismiss();
            }
        });
        forgotPasswordDialog.show();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * userId is final so the send listener can capture it. The resend listener and the auto-fill
     * receiver read the id again from CommonUtility under the loginName key instead.
     */
    void showOtpDialog(final String userId) {
        otpDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog stays up until Cancel is tapped or a code 74 reply
        // succeeds.
        otpDialogBuilder.setCancelable(false);
        View otpView = getLayoutInflater().inflate(R.layout.dialog_otpverify, null);
        otpField = (EditText) otpView.findViewById(R.id.et_otp);
        sendOtpButton = (Button) otpView.findViewById(R.id.btn_sendotp);
        resendOtpButton = (Button) otpView.findViewById(R.id.btn_resendotp);
        cancelOtpButton = (Button) otpView.findViewById(R.id.btn_cancelotp);
        otpDialogBuilder.setView(otpView);
        otpDialog = otpDialogBuilder.create();
        otpDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        sendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredOtp = otpField.getText().toString();
                // Checks the trimmed-free raw text; an empty field shows "Please enter otp", and
                // any non-empty text, including spaces, is sent.
                if (enteredOtp.length() == 0 || enteredOtp == null || enteredOtp.equalsIgnoreCase("")) {
                    Snackbar.make(mainLayout, "Please enter otp" , Snackbar.LENGTH_LONG).show();
                } else {
                        if (NetworkAvailablity.checkNetworkStatus(LoginActivity.this)) {
                        serviceOtpSend(userId, enteredOtp);
                        } else {
                        Toast.makeText(LoginActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            });
        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the id that the code 23 reply stored under loginName; the reply only shows
                // the server's message.
                serviceOtpReSend(CommonUtility.getGlobalString(LoginActivity.this, loginName));
            }
        });
        cancelOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing leaves otpField set, so a later OTP broadcast can still write into
                // this closed dialog's field and fire a verify request.
                otpDialog.dismiss();
            }
        });
        otpDialog.show();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    void showResetPasswordDialog(){
        resetPasswordDialogBuilder = new AlertDialog.Builder(this);
        // Final so the click listener can pass this view to validateFields(View), which anchors
        // its snackbars on the dialog instead of the screen behind it.
        final View resetView = getLayoutInflater().inflate(R.layout.dialog_resetpassword, null);
        resetPasswordDialogBuilder.setView(resetView);
        newPasswordField = (EditText)resetView.findViewById(R.id.et_newpassword);
        confirmPasswordField = (EditText)resetView.findViewById(R.id.et_confirmpassword);
        changePasswordButton = (Button)resetView.findViewById(R.id.btn_changePassword);
        cancelResetButton = (Button)resetView.findViewById(R.id.btn_cancelReset);
        // No setCancelable call is made, so unlike the other two dialogs this one keeps the
        // builder's default and can be closed with back.
        resetPasswordDialog = resetPasswordDialogBuilder.create();
        resetPasswordDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        cancelResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPasswordDialog.dismiss();
            }
        });
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The overload copies both fields into newPassword and confirmPassword, which the
                 // reset request then sends.
                 if (validateFields(resetView)) {
                    if (NetworkAvailablity.checkNetworkStatus(LoginActivity.this)) {
                        // The user id comes from the same loginName key the code 23 reply wrote,
                        // so the reset targets the account found by the email step.
                        ServiceResetPassword(CommonUtility.getGlobalString(LoginActivity.this, loginName), newPassword, confirmPassword);
                    } else {
                        // Without a network an alert dialog is shown rather than a snackbar, and
                        // the reset dialog stays open.
                        Constant.showAlertDialog(StandardPopUp.INTERNETERRORHEADING, StandardPopUp.INTERNETERROR, LoginActivity.this, true);
                    }
                }
            }
        });

        resetPasswordDialog.show();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /*-----------------------USER INPUT VALIDATION---------------*/

    private boolean validateFields() {
         // Copies both inputs into the fields serviceLogin sends; this runs even when validation
         // then fails.
         loginName = userIdField.getText().toString();
         passwordInput = passwordField.getText().toString();

        // An empty login box shows the EMAIL prompt and stops.
        if (loginName.length() == 0 || loginName == null || loginName.equalsIgnoreCase("")) {
            Snackbar.make(mainLayout,StandardPopUp.EMAIL, Snackbar.LENGTH_LONG).show();
            return false;
        } else if (Constant.isNumeric(loginName)) {
            if (loginName.length() < 10 || loginName.length() > 13) {
                Snackbar.make(mainLayout,StandardPopUp.MOBILENO, Snackbar.LENGTH_LONG).show();
                return false;
            }
        } else if (!(Constant.emailValidator(loginName))) {
            Snackbar.make(mainLayout,StandardPopUp.INVALIDEMAIL, Snackbar.LENGTH_LONG).show();
            return false;
        }
        // The password has only an emptiness rule; there is no length or character check here.
        if (passwordInput.length() == 0 || passwordInput == null || passwordInput.equalsIgnoreCase("")) {
            Snackbar.make(mainLayout,StandardPopUp.PASSWORD, Snackbar.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private boolean validate() {
        // Reads the forgot dialog's email box into forgotEmail, the value serviceForgotPassword
        // sends; only emptiness is checked.
        forgotEmail = forgotEmailField.getText().toString();

        if (forgotEmail.length() == 0 || forgotEmail == null || forgotEmail.equalsIgnoreCase("")) {
            Snackbar.make(mainLayout,StandardPopUp.EMAIL , Snackbar.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * The view argument only anchors the snackbars; the values come from the reset dialog's
     * fields.
     */
    private boolean validateFields(View view){
        newPassword = newPasswordField.getText().toString();
        confirmPassword = confirmPasswordField.getText().toString();

        if (newPassword.length() == 0 || newPassword == null || newPassword.equalsIgnoreCase("")) {
            Snackbar.make(view,StandardPopUp.NEW_PASSWORD , Snackbar.LENGTH_LONG).show();
            return false;
        }else if (!confirmPassword.equalsIgnoreCase(newPassword)){
            Snackbar.make(view,StandardPopUp.PASSWORD_MATCH , Snackbar.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

   /**
    * Asks for READ_SMS with request code 1 whenever it is not granted; both branches make the same
    * request, whether or not a rationale would be shown.
    */
   private void permisssion(){
        if(ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED){
            if(ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.READ_SMS)){
                ActivityCompat.requestPermissions(LoginActivity.this,new String[]{Manifest.permission.READ_SMS},1);
            }else{
                ActivityCompat.requestPermissions(LoginActivity.this,new String[]{Manifest.permission.READ_SMS},1);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, the
     * main thread, so every case below can touch dialogs and views even if a reply arrives from
     * another thread.
     */
    private Handler MyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the request code given to ServiceResponceAsyc, and obj carries the
            // reply text set by serverResponse.
            String data = msg.obj.toString();
            switch (msg.arg1) {


                // Login reply. Any getString on a missing key throws JSONException, which is
                // caught at the end of this case, so a reply lacking a listed field stops the
                // remaining stores and no screen is opened.
                case 20:
                    if (data != null) {
                        try {
                            Log.d("USERDATA", "handleMessage: "+data);
                            JSONObject jsonObjectInput = new JSONObject(data);
                            String result = jsonObjectInput.getString("result");
                            String message = jsonObjectInput.getString("message");
                            // Success needs result "1" and message "success", both compared
                            // case-insensitively; "1" with any other message falls through to the
                            // toast branch.
                            if (result.equalsIgnoreCase("1") && message.equalsIgnoreCase("success")) {
                                JSONArray jsonArray = jsonObjectInput.getJSONArray("data");
                                // Each element of "data" writes the same set of keys, one per
                                // profile field, through CommonUtility.setGlobalString.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    CommonUtility.setGlobalString(LoginActivity.this,"userId",jsonObject.getString("ProfileId"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Virtual_id",jsonObject.getString("Virtual_id"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Profile_for",jsonObject.getString("Profile_for"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Email",jsonObject.getString("Email"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"PName",jsonObject.getString("PName"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Fname",jsonObject.getString("Fname"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Lname",jsonObject.getString("Lname"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Gender",jsonObject.getString("Gender"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"DOB",jsonObject.getString("DOB"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"age",jsonObject.getString("age"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"DOJ",jsonObject.getString("DOJ"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Approve",jsonObject.getString("Approve"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"dob_time",jsonObject.getString("dob_time"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Caste",jsonObject.getString("Caste"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"SubCaste",jsonObject.getString("SubCaste"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Pincode",jsonObject.getString("Pincode"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Manglik",jsonObject.getString("Manglik"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Brother",jsonObject.getString("Brother"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Sister",jsonObject.getString("Sister"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"BrotherMarried",jsonObject.getString("BrotherMarried"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"SisterMarried",jsonObject.getString("SisterMarried"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"MTongue",jsonObject.getString("MTongue"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Height",jsonObject.getString("Height"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Marrital",jsonObject.getString("Marrital"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Skin",jsonObject.getString("Skin"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Body",jsonObject.getString("Body"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Disability",jsonObject.getString("Disability"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Smoke",jsonObject.getString("Smoke"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Drink",jsonObject.getString("Drink"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"ProfileImg",jsonObject.getString("ProfileImg"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"AdharImg",jsonObject.getString("AdharImg"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Elevel",jsonObject.getString("Elevel"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Efield",jsonObject.getString("Efield"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Work",jsonObject.getString("Work"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"WorkAs",jsonObject.getString("WorkAs"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Income",jsonObject.getString("Income"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Address",jsonObject.getString("Address"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"State",jsonObject.getString("State"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"District",jsonObject.getString("District"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"City",jsonObject.getString("City"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Contact",jsonObject.getString("Contact"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Father",jsonObject.getString("Father"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"FatherContact",jsonObject.getString("FatherContact"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Fstatus",jsonObject.getString("Fstatus"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Fstatusother",jsonObject.getString("Fstatusother"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Mstatus",jsonObject.getString("Mstatus"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"AboutMe",jsonObject.getString("AboutMe"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"IsPurchase",jsonObject.getString("IsPurchase"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Purchase_plan",jsonObject.getString("Purchase_plan"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Purchase_date",jsonObject.getString("Purchase_date"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"expiry_date",jsonObject.getString("expiry_date"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"reg_date",jsonObject.getString("reg_date"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Status",jsonObject.getString("Status"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"about_partners",jsonObject.getString("about_partners"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"preferences",jsonObject.getString("preferences"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"Rating",jsonObject.getString("Rating"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"lat",jsonObject.getString("lat"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"lon",jsonObject.getString("lon"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"percent_count",jsonObject.getString("percent_count"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"last_login",jsonObject.getString("last_login"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"created_date",jsonObject.getString("created_date"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"is_delete",jsonObject.getString("is_delete"));
                                    CommonUtility.setGlobalString(LoginActivity.this,"updated_date",jsonObject.getString("updated_date"));
                                    // Always set to "true" on a successful login, whatever the
                                    // server returned.
                                    CommonUtility.setGlobalString(LoginActivity.this,"IsExpiredMembershipPopup","true");
                                }
                                // The static flag decides the first screen after login: 1 opens
                                // InvitationActivity, anything else opens MainActivity.
                                if (Constant.NOTIFCITION == 1) {
                                    Intent notification = new Intent(LoginActivity.this, InvitationActivity.class);
                                    startActivity(notification);
                                    // Reset to 0 so the invitation screen is chosen only for this
                                    // one login; finish removes the login screen from the back
                                    // stack.
                                    Constant.NOTIFCITION = 0;
                                    finish();
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (result.equalsIgnoreCase("0") && message.equalsIgnoreCase("not verify")) {
                                Intent intent = new Intent(LoginActivity.this, OTPActivity.class);
                                intent.putExtra("user_id", jsonObjectInput.getString("userid"));
                                intent.putExtra("otp", "");
                                startActivity(intent);
                                finish();
                            }
                            else {
                                    // Any other result shows the server's message and leaves the
                                    // user on the login screen.
                                    Toast.makeText(LoginActivity.this, ""+message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // Forgot-password reply; only result "1" moves the chain forward, any other result
                // just shows the message.
                case 23:
                    if(data != null){
                        Log.d("PID_FORGOTPASSWORD", "handleMessage: " + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            if(result.equalsIgnoreCase("1")){
                                JSONObject objectData = jsonObject.getJSONObject("data");
                                // Stores the server's user_id under the current loginName value as
                                // key; the OTP, resend, auto-fill and reset steps all read it back
                                // from that key.
                                CommonUtility.setGlobalString(LoginActivity.this,loginName,objectData.getString("user_id"));
                                // The OTP dialog is shown before the forgot dialog is dismissed,
                                // so one dialog is always on screen during the switch.
                                showOtpDialog(CommonUtility.getGlobalString(LoginActivity.this, loginName));
                                forgotPasswordDialog.dismiss();
                                Snackbar.make(mainLayout,""+message,Snackbar.LENGTH_LONG).show();
                            }
                            else {
                                Snackbar.make(mainLayout,""+message,Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // OTP check reply; on result "1" the OTP dialog is replaced by the reset dialog,
                // otherwise the OTP dialog stays for another try.
                case 74:
                    if (data != null) {
                        Log.d("PID_SENDOTP", "handleMessage: " + data);
                        try {
                            JSONObject jsonObjectInput = new JSONObject(data);
                            String result = jsonObjectInput.getString("result");
                            String message = jsonObjectInput.getString("message");
                            if(result.equalsIgnoreCase("1")){
                                // The OTP dialog must be shown before this point, since this
                                // dismisses the reference stored by showOtpDialog.
                                otpDialog.dismiss();
                                showResetPasswordDialog();
                                Snackbar.make(mainLayout,""+message,Snackbar.LENGTH_LONG).show();
                            }
                            else {
                                Snackbar.make(mainLayout,""+message,Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // Resend reply; both branches only show the server's message.
                case 75:
                    if (data != null) {
                        Log.d("PID_RESENDOTP", "handleMessage: " + data);
                        try {
                            JSONObject jsonObjectInput = new JSONObject(data);
                            String result = jsonObjectInput.getString("result");
                            String message = jsonObjectInput.getString("message");
                            if(result.equalsIgnoreCase("1")){
                                Snackbar.make(mainLayout,""+message,Snackbar.LENGTH_LONG).show();
                            }
                            else {
                                Snackbar.make(mainLayout,""+message,Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // Reset reply; the reset dialog is closed only on result "1", which ends the
                // recovery chain.
                case 76:
                    if (data!=null){
                        Log.d("RESET PASSWORD ", "handleMessage: " + data);
                        try {
                            JSONObject jsonObjectInput = new JSONObject(data);
                            String result = jsonObjectInput.getString("result");
                            String message = jsonObjectInput.getString("message");
                            if(result.equalsIgnoreCase("1")){
                                resetPasswordDialog.dismiss();
                                Snackbar.make(mainLayout,""+message,Snackbar.LENGTH_LONG).show();
                            }
                            else {
                                Snackbar.make(mainLayout,""+message,Snackbar.LENGTH_LONG).show();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    break;

            }

        }
    };

    @Override
    public void serverResponse(String response, int reqCode) {
        // Packs the request code into arg1 and the reply into obj, the two values MyHandler reads.
        Message msg = new Message();
        msg.arg1 = reqCode;
        msg.obj = response;
        // Queues the message instead of handling it inline, so the reply is processed on the
        // handler's main-thread looper.
        MyHandler.sendMessage(msg);
    }

    /**
     * Listens for local broadcasts with action "otp"; the "message" extra is treated as the code.
     */
    private BroadcastReceiver receiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                String data = intent.getStringExtra("message");
                if (otpField!=null) {
                  // Fills the OTP box and sends the check straight away, so the user does not need
                  // to tap the send button.
                  otpField.setText(data);
                  enteredOtp = otpField.getText().toString();
                  // Like the send button, this uses the id stored from the forgot-password
                  // response.
                  serviceOtpSend(CommonUtility.getGlobalString(LoginActivity.this, loginName), enteredOtp);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        // Registered in onResume and removed in onPause, so OTP broadcasts only reach this screen
        // while it is in the foreground.
        LocalBroadcastManager.getInstance(LoginActivity.this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering after super.onPause means broadcasts sent while the screen is paused are
        // not delivered here.
        LocalBroadcastManager.getInstance(LoginActivity.this).unregisterReceiver(receiver);

    }

    /*---------------GET LATLONG FROM LOCATION MANAGER----------------------------*/

private void getLatLong(){
    // Define a listener that responds to location updates
    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

    // Every fix overwrites latitude and longitude and shows them as "lat::lon", the same fields
    // serviceLogin sends.
    locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            Toast.makeText(LoginActivity.this, ""+latitude+"::"+longitude, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
    // Below Android 6.0, the method returns without updates when neither fine nor coarse location
    // is granted.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        if (
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                )
        {
            return;
            }
            else
        {
            // A minimum time of 0 and distance of 0 ask for every GPS update, each handled by the
            // listener above.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
        }
        else {
            // From Android 6.0 on, a missing fine-location grant triggers a permission request,
            // and updates start only on a later call once it is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
             }
             else {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
             }
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the tracker created in init after the activity's own teardown.
        gpsTracker.onDestroy();
    }
}
