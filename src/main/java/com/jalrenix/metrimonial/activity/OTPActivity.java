/*
 * Lets a user confirm a one-time code, either typed in and submitted with the verify button or
 * filled in from a local broadcast with action "otp", which submits it at once. Verify and resend
 * requests go through ServiceResponceAsyc with the ids 22 and 43. serverResponse hands each reply
 * to the handler, which switches on that id. A successful verification copies the returned profile
 * into the global string store and opens MainActivity as a fresh task, while failures and resend
 * replies only update the message label. The broadcast receiver is registered only between
 * onResume and onPause.
 */
package com.jalrenix.metrimonial.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.servercommunication.IServerResponse;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.Constant;
import com.jalrenix.metrimonial.utils.StandardPopUp;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity implements View.OnClickListener, IServerResponse {

    EditText inputOtp;
    Button verifyButton;
    /**
     * Holds the code read from the field, set by validateFields or by the broadcast receiver just
     * before a verify request.
     */
    String enteredOtp;
    TextView resendOtpView,waitLabel,messageView;
    RelativeLayout mailLayout;
    String sentOtp;
    /**
     * Taken from the launching intent's "user_id" extra and sent with both verify and resend
     * requests; it stays null when the extra is absent.
     */
    String userId;

    /**
     * Expects the code in the "message" extra; it verifies straight away, skipping both the
     * empty-input check and the connectivity check that the button path performs.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                // The field is filled first and then read back, so enteredOtp matches what the
                // user sees.
                inputOtp.setText(message);

                enteredOtp = inputOtp.getText().toString();
                waitLabel.setVisibility(View.GONE);
                ServiceOTPCall(enteredOtp, userId);


            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title and fullscreen settings come before super.onCreate and setContentView, because
        // a window feature must be requested before content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // Reads the intent extras and wires both the verify button and the resend label to onClick
        // before the toolbar is set up.
        intialize();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }
    private void intialize() {

        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("user_id");
            sentOtp = intent.getStringExtra("otp");
        }
        messageView = (TextView) findViewById(R.id.tv_otpres);
        waitLabel = (TextView) findViewById(R.id.tv_wait);
        resendOtpView = (TextView) findViewById(R.id.tv_resendOTP);
        mailLayout = (RelativeLayout) findViewById(R.id.rel_otpmail);
        inputOtp = (EditText) findViewById(R.id.et_otp);
        verifyButton = (Button) findViewById(R.id.btn_otp_varification);

        // ORs in the underline flag so the label's existing paint flags are kept.
        resendOtpView.setPaintFlags(resendOtpView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        verifyButton.setOnClickListener(this);
        resendOtpView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_otp_varification:
                // validateFields also copies the field text into enteredOtp, so the request below
                // sends the current input.
                if (validateFields()) {
                    if (NetworkAvailablity.checkNetworkStatus(this)) {
                        if (enteredOtp != null) {
                            ServiceOTPCall(enteredOtp, userId);
                        } else {
                            Toast.makeText(OTPActivity.this, "Please enter otp", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // With no network the code is not sent and an alert is shown instead; the
                        // typed code stays in the field.
                        Constant.showAlertDialog(StandardPopUp.INTERNETERRORHEADING, StandardPopUp.INTERNETERROR, this, true);
                    }
                }
                break;
            case R.id.tv_resendOTP:
                // Resend skips both the input validation and the network check that verify uses.
                resendOTPCall();
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private boolean validateFields() {
        enteredOtp = inputOtp.getText().toString();
        // Empty input shows a Snackbar anchored to the mail layout and returns false, so no
        // request is sent.
        if (enteredOtp.length() == 0 || enteredOtp == null || enteredOtp.equalsIgnoreCase("")) {
            Snackbar.make(mailLayout, StandardPopUp.OTP, Snackbar.LENGTH_LONG).show();;
            return false;
        } else
            return true;
    }
    private void resendOTPCall()
    {
        // Posts only user_id; 43 is the id the handler matches for resend replies.
        String METHOD_NAME= WebServiceConstants.getMethodUrl("resendotp");

        List<NameValuePair> params=new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id",userId));

        ServiceResponceAsyc serviceResponse= new ServiceResponceAsyc(this, params, METHOD_NAME, 2, 43, true);
        serviceResponse.execute();
        Log.e("PARAM",params.toString());
    }
    @Override
    protected void onResume() {
        // Paired with the unregister in onPause, so a code broadcast while this screen is not in
        // the foreground is not picked up here.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Posts user_id and otp; 22 is the id the handler matches for verification replies.
     */
    private void ServiceOTPCall(String otp, String id) {
        String METHOD_NAME = WebServiceConstants.getMethodUrl("verifyotp");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", id));
        params.add(new BasicNameValuePair("otp", otp));

        ServiceResponceAsyc serviceResponse = new ServiceResponceAsyc(this, params, METHOD_NAME, 2, 22, true);
        serviceResponse.execute();

    }

    @Override
    public void serverResponse(String response, int requestId) {
        // Each reply becomes a Message carrying the request id in arg1 and the body in obj. It is
        // processed by the handler, which was created with the activity on the main thread.
        android.os.Message msg = new android.os.Message();
        msg.arg1 = requestId; // service
        msg.obj = response;
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String resp = msg.obj.toString();
            int id = msg.arg1;

            // Ids other than 22 and 43 fall to default and are ignored.
            switch (id) {
                case 22:
                    Log.e("OTP RES", "" + resp);
                    if (resp != null) {

                        try {
                            JSONObject object = new JSONObject(resp);

                            // getString throws if result or message is missing; the catch below
                            // then only logs, and the screen stays unchanged.
                            String result = object.getString("result");
                            String message = object.getString("message");
                            // Only a result of "1" stores the profile and leaves this screen. Any
                            // other result keeps the user here and shows the server's message.
                            if (result.equalsIgnoreCase("1")) {

                                // Every entry of data is written to the same global keys, so if
                                // there is more than one entry, the last entry's values remain.
                                JSONArray jsonArray = object.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);

                                    // ProfileId is stored under userId, the key
                                    // NotificationActivity checks for a signed-in user. A missing
                                    // field in any later line makes getString throw partway
                                    // through, leaving the keys written so far in place and
                                    // skipping the navigation below.
                                    CommonUtility.setGlobalString(OTPActivity.this, "userId", obj.getString("ProfileId"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Virtual_id", obj.getString("Virtual_id"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Profile_for", obj.getString("Profile_for"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Email", obj.getString("Email"));

                                    CommonUtility.setGlobalString(OTPActivity.this, "PName", obj.getString("PName"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Fname", obj.getString("Fname"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Lname", obj.getString("Lname"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Gender", obj.getString("Gender"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "DOB", obj.getString("DOB"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "age", obj.getString("age"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "DOJ", obj.getString("DOJ"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Caste", obj.getString("Caste"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "SubCaste", obj.getString("SubCaste"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Pincode", obj.getString("Pincode"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Manglik", obj.getString("Manglik"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Brother", obj.getString("Brother"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Sister", obj.getString("Sister"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "BrotherMarried", obj.getString("BrotherMarried"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "SisterMarried", obj.getString("SisterMarried"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "MTongue", obj.getString("MTongue"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Height", obj.getString("Height"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Marrital", obj.getString("Marrital"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Skin", obj.getString("Skin"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Body", obj.getString("Body"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Disability", obj.getString("Disability"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Smoke", obj.getString("Smoke"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Drink", obj.getString("Drink"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "ProfileImg", obj.getString("ProfileImg"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "AdharImg", obj.getString("AdharImg"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Elevel", obj.getString("Elevel"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Efield", obj.getString("Efield"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Work", obj.getString("Work"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "WorkAs", obj.getString("WorkAs"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Income", obj.getString("Income"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Address", obj.getString("Address"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "State", obj.getString("State"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "District", obj.getString("District"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "City", obj.getString("City"));

                                    CommonUtility.setGlobalString(OTPActivity.this, "Contact", obj.getString("Contact"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Father", obj.getString("Father"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "FatherContact", obj.getString("FatherContact"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Fstatus", obj.getString("Fstatus"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Fstatusother", obj.getString("Fstatusother"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Mstatus", obj.getString("Mstatus"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "AboutMe", obj.getString("AboutMe"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "IsPurchase", obj.getString("IsPurchase"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Purchase_plan", obj.getString("Purchase_plan"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Purchase_date", obj.getString("Purchase_date"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "expiry_date", obj.getString("expiry_date"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "reg_date", obj.getString("reg_date"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Status", obj.getString("Status"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "Rating", obj.getString("Rating"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "lat", obj.getString("lat"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "lon", obj.getString("lon"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "last_login", obj.getString("last_login"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "created_date", obj.getString("created_date"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "is_delete", obj.getString("is_delete"));
                                    CommonUtility.setGlobalString(OTPActivity.this, "updated_date", obj.getString("updated_date"));
                                    // Always set to "true" on verification, whatever the server
                                    // sent.
                                    CommonUtility.setGlobalString(OTPActivity.this, "IsExpiredMembershipPopup", "true");

                                    // The server message is toasted once per data entry.
                                    Toast.makeText(OTPActivity.this, message + "", Toast.LENGTH_SHORT).show();

                                }

                                // NEW_TASK with CLEAR_TASK removes this screen and everything
                                // below it from the back stack, so pressing back in MainActivity
                                // does not return here.
                                Intent intent = new Intent(OTPActivity.this,MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);


                                finish();
                            } else {
                                // The server's failure text replaces the message label, and the
                                // entered code stays in the field for another try.
                                messageView.setText(message);
                            }

                        } catch (Exception e) {
                            // Any parse or missing-field error is only logged, and the user sees
                            // no change.
                            Log.e("Exeption", "handleMessage: " + e);
                            System.out.println("Exception ==" + e);
                        }
                    }

                    break;
                case 43:

                    try {
                        JSONObject object = new JSONObject(resp);

                        String result = object.getString("result");
                        String message = object.getString("message");


                        // Both branches show the server message, so the result value does not
                        // change what the user sees.
                        if (result.equalsIgnoreCase("1")) {

                          messageView.setText(message);

                        } else {
                            messageView.setText(message);
                        }

                    } catch (Exception e) {
                        // A malformed resend reply is only printed, and the label keeps its
                        // previous text.
                        System.out.println("Exception ==" + e);
                    }

                    break;
                default:
                    break;
            }
        }
    };
    private void callhome() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.finish();
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
