/*
 * init reads optional extras into the form, validateFields checks the fields when register is
 * tapped, and serviceRegister posts them only after the network check passes. validateFields also
 * copies the entered values into static fields of Constant, which serviceRegister then reads, so
 * validation must run first. The server's reply comes back through serverResponse, which wraps it
 * in a Message for MyHandler. For code 21 with result "1", MyHandler opens OTPActivity with the
 * user id and otp and closes this form; any other result shows the server's message.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.servercommunication.IServerResponse;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.Constant;
import com.jalrenix.metrimonial.utils.StandardPopUp;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The registration form. Facebook and Google sign-ins that the server does not know open it with
 * the account's details filled in. The new member is sent to the server (request code 21), which
 * sends an OTP; OTPActivity then verifies the account.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, IServerResponse {

    EditText firstNameField, lastNameField, emailField, mobileField, passwordField, confirmPasswordField;
    RadioButton maleButton, femaleButton;
    Button registerButton;
    LinearLayout mainLayout;
    /**
     * These are the defaults for a plain sign-up. init overwrites loginType and picturePath from a
     * social sign-in's extras, and validateFields fills firstName and lastName.
     */
    String loginType = "normal", picturePath = "", firstName = "", lastName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        init();
    }

    /*------------INITIALIZE UI COMPONENTS AND THE SOCIAL ACCOUNT'S DETAILS---------*/
    private void init() {
        mainLayout = (LinearLayout) findViewById(R.id.ll_signup);
        firstNameField = (EditText) findViewById(R.id.et_firstname);
        lastNameField = (EditText) findViewById(R.id.et_lastname);
        emailField = (EditText) findViewById(R.id.et_email);
        mobileField = (EditText) findViewById(R.id.et_mobile);
        passwordField = (EditText) findViewById(R.id.et_password);
        confirmPasswordField = (EditText) findViewById(R.id.et_confirmpassword);
        maleButton = (RadioButton) findViewById(R.id.rb_male);
        femaleButton = (RadioButton) findViewById(R.id.rb_female);
        registerButton = (Button) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);

        Intent intent = getIntent();
        // Each extra is optional; a missing one keeps the default or leaves the field empty for
        // the member to type.
        if (intent.getStringExtra("logintype") != null) {
            loginType = intent.getStringExtra("logintype");
        }
        if (intent.getStringExtra("firstname") != null) {
            firstNameField.setText(intent.getStringExtra("firstname"));
        }
        if (intent.getStringExtra("lastname") != null) {
            lastNameField.setText(intent.getStringExtra("lastname"));
        }
        if (intent.getStringExtra("email") != null) {
            emailField.setText(intent.getStringExtra("email"));
        }
        if (intent.getStringExtra("picturepath") != null) {
            picturePath = intent.getStringExtra("picturepath");
        }
        // Facebook gives "male" or "female".
        if ("female".equalsIgnoreCase(intent.getStringExtra("gender"))) {
            femaleButton.setChecked(true);
        } else if ("male".equalsIgnoreCase(intent.getStringExtra("gender"))) {
            maleButton.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the register button uses this listener.
        switch (v.getId()) {
            case R.id.btn_register:
                if (validateFields()) {
                    // Validation runs before the network check, so input errors show even when
                    // offline.
                    if (NetworkAvailablity.checkNetworkStatus(SignUpActivity.this)) {
                        serviceRegister();
                    } else {
                        Snackbar.make(mainLayout, StandardPopUp.INTERNETERROR, Snackbar.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /*-----------------------USER INPUT VALIDATION---------------*/
    private boolean validateFields() {
        firstName = firstNameField.getText().toString().trim();
        lastName = lastNameField.getText().toString().trim();
        // Trimming the joined name drops the space when the last name is empty; for example "A"
        // and "" give "A".
        Constant.name = (firstName + " " + lastName).trim();
        Constant.email_id = emailField.getText().toString().trim();
        Constant.contact_number = mobileField.getText().toString().trim();
        // Passwords are not trimmed, so leading or trailing spaces count and must also appear in
        // the confirmation.
        Constant.pass = passwordField.getText().toString();
        Constant.confirm_pass = confirmPasswordField.getText().toString();

        // The checks run in order and stop at the first failure, so only one message shows at a
        // time.
        if (firstName.length() == 0) {
            Snackbar.make(mainLayout, StandardPopUp.USER_NAME, Snackbar.LENGTH_LONG).show();
            return false;
        } else if (!Constant.emailValidator(Constant.email_id)) {
            Snackbar.make(mainLayout, StandardPopUp.INVALIDEMAIL, Snackbar.LENGTH_LONG).show();
            return false;
        } else if (!Constant.isNumeric(Constant.contact_number) || Constant.contact_number.length() < 10 || Constant.contact_number.length() > 13) {
            Snackbar.make(mainLayout, StandardPopUp.MOBILENO, Snackbar.LENGTH_LONG).show();
            return false;
        } else if (Constant.pass.length() == 0) {
            Snackbar.make(mainLayout, StandardPopUp.PASSWORD, Snackbar.LENGTH_LONG).show();
            return false;
        } else if (!Constant.confirm_pass.equals(Constant.pass)) {
            Snackbar.make(mainLayout, StandardPopUp.PASSWORD_MATCH, Snackbar.LENGTH_LONG).show();
            return false;
        } else if (!maleButton.isChecked() && !femaleButton.isChecked()) {
            Snackbar.make(mainLayout, StandardPopUp.GENDER, Snackbar.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /*------------------WEB SERVICE OF REGISTRATION-------------------*/
    private void serviceRegister() {
        String methodUrl = WebServiceConstants.getMethodUrl("memberregistration");
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("fname", firstName));
        urlParameters.add(new BasicNameValuePair("lname", lastName));
        urlParameters.add(new BasicNameValuePair("email", Constant.email_id));
        urlParameters.add(new BasicNameValuePair("mobile", Constant.contact_number));
        urlParameters.add(new BasicNameValuePair("password", Constant.pass));
        // Validation guarantees one button is checked, so anything not male is sent as Female.
        urlParameters.add(new BasicNameValuePair("gender", maleButton.isChecked() ? "Male" : "Female"));
        urlParameters.add(new BasicNameValuePair("logintype", loginType));
        urlParameters.add(new BasicNameValuePair("picture", picturePath));
        // The device's Firebase instance token is sent as gcmid.
        urlParameters.add(new BasicNameValuePair("gcmid", FirebaseInstanceId.getInstance().getToken()));
        // Request code 21 routes the reply to the registration case in MyHandler.
        new ServiceResponceAsyc(SignUpActivity.this, urlParameters, methodUrl, 2, 21, true).execute();
    }

    /**
     * The Handler is created on the main thread and bound to its looper, so handleMessage can
     * update views.
     */
    private Handler MyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the raw response text that serverResponse stored.
            String data = msg.obj.toString();
            switch (msg.arg1) {
                case 21:
                    try {
                        JSONObject jsonObjectInput = new JSONObject(data);
                        String result = jsonObjectInput.getString("result");
                        String message = jsonObjectInput.getString("message");
                        if (result.equalsIgnoreCase("1")) {
                            // Like a sign-in that is not verified yet: the OTP screen takes over.
                            JSONObject member = jsonObjectInput.getJSONObject("data");
                            Toast.makeText(SignUpActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SignUpActivity.this, OTPActivity.class);
                            intent.putExtra("user_id", member.getString("user_id"));
                            intent.putExtra("otp", member.optString("otp"));
                            startActivity(intent);
                            // finish removes the form, so going back from the OTP screen does not
                            // return to it.
                            finish();
                        } else {
                            Snackbar.make(mainLayout, "" + message, Snackbar.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A non-JSON reply, or one missing result, message, data or user_id, ends
                        // here.
                        Snackbar.make(mainLayout, StandardPopUp.INTERNETERROR, Snackbar.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    @Override
    public void serverResponse(String response, int reqCode) {
        // Passing the reply through MyHandler runs it on the main thread, whichever thread calls
        // serverResponse.
        Message msg = new Message();
        msg.arg1 = reqCode;
        msg.obj = response;
        MyHandler.sendMessage(msg);
    }
}
