/*
 * Collects a name, mobile number and message for one vendor and posts them as an enquiry. init
 * shows the vendor from the "data" extra and prefills name and mobile from stored values. Tapping
 * submit runs validateFields, which also copies the inputs into the name, mobile and message
 * fields, then checks connectivity before serviceEnquiry sends those fields with request id 38.
 * The reply returns through serverResponse to _handler, which clears the inputs on success and
 * toasts the server message either way.
 */
package com.jalrenix.metrimonial.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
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
import com.jalrenix.metrimonial.model.BusinessByCatModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.StandardPopUp;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BusinessEnquiryForm extends AppCompatActivity implements View.OnClickListener, IServerResponse {
    Button submitButton;
    BusinessByCatModel business;
    EditText messageInput, mobileInput, nameInput;
    /**
     * Filled by validateFields and read by serviceEnquiry, so validation must run before each
     * send.
     */
    String name, mobile, message;
    RelativeLayout rootLayout;
    TextView businessName, businessDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_enquiry_form);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        init();
    }

    private void init() {
        business = (BusinessByCatModel) getIntent().getSerializableExtra("data");
        rootLayout = (RelativeLayout) findViewById(R.id.rel);
        submitButton = (Button) findViewById(R.id.btn_submit);
        messageInput = (EditText) findViewById(R.id.et_msg);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        nameInput = (EditText) findViewById(R.id.et_name);
        submitButton.setOnClickListener(this);
        businessName = (TextView) findViewById(R.id.tv_bdname);
        businessDetail = (TextView) findViewById(R.id.tv_detail);
        businessName.setText(business.getName());
        // Joins address, city, district and state with commas and line breaks, ending with the
        // contact number.
        businessDetail.setText(business.getAddress() + "," + business.getCity() + "," + business.getDist() + ",\n" + business.getState() + ",\n" + business.getContact());
        // Prefills from the stored global strings "Contact" and "PName"; the user can still edit
        // both.
        mobileInput.setText(CommonUtility.getGlobalString(this, "Contact"));
        nameInput.setText(CommonUtility.getGlobalString(this, "PName"));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (validateFields()) {
                    // Only a valid form reaches the connectivity check; with no connection a
                    // snackbar reports it and nothing is sent.
                    if (NetworkAvailablity.checkNetworkStatus(this)) {
                        serviceEnquiry();
                    } else {
                        Snackbar snackbar = Snackbar.make(rootLayout, StandardPopUp.INTERNETERROR, Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                }
                break;
        }
    }


    private void serviceEnquiry() {
        String urls = WebServiceConstants.getMethodUrl("inquiryform");
        List<NameValuePair> httpList = new ArrayList<NameValuePair>();
        // vender_id identifies the vendor received from the launching screen; the other three
        // values are the ones validateFields last read.
        httpList.add(new BasicNameValuePair("vender_id", business.getId()));
        httpList.add(new BasicNameValuePair("name", name));
        httpList.add(new BasicNameValuePair("mobile", mobile));
        httpList.add(new BasicNameValuePair("message", message));
        // 38 is echoed back as whichApi and selects the matching case in _handler.
        ServiceResponceAsyc reponseAsyc = new ServiceResponceAsyc(this, httpList, urls, 2, 38,
                true);
        Log.e("PRM", "" + httpList.toString());
        reponseAsyc.execute();
    }

    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String strResponceValue = msg.obj.toString();
            switch (msg.arg1) {
                // response of the enquiry request
                case 38:
                    if (strResponceValue != null) {
                        Log.e("ENWUIRY FORM", strResponceValue + "");
                        try {
                            JSONObject responseObject = new JSONObject(strResponceValue);
                            String result = responseObject.getString("result");
                            // This local message hides the field of the same name; it holds the
                            // server's text, not the user's input.
                            String message = responseObject.getString("message");
                            if (result.equalsIgnoreCase("1")) {
                                // The inputs are cleared only on success; a failed reply leaves
                                // them filled so the user can send again.
                                nameInput.setText("");
                                messageInput.setText("");
                                mobileInput.setText("");
                                Toast.makeText(BusinessEnquiryForm.this, "" + message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(BusinessEnquiryForm.this, "" + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            System.out.print("Exception : " + e.toString());
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Checks name, then mobile, then message, and stops at the first failure with its snackbar.
     * Lengths are taken without trimming, so text made only of spaces counts as non-empty.
     */
    private boolean validateFields() {
        name = nameInput.getText().toString();
        mobile = mobileInput.getText().toString();
        message = messageInput.getText().toString();
        if (name.length() == 0 || name == null || name.equalsIgnoreCase("")) {
            Snackbar snackbar = Snackbar.make(rootLayout, StandardPopUp.USER_NAME, Snackbar.LENGTH_LONG);
            snackbar.show();
            return false;
        } else {
            if (mobile.length() == 0 || mobile == null || mobile.equalsIgnoreCase("")) {
                Snackbar snackbar = Snackbar.make(rootLayout, StandardPopUp.MOBILENO, Snackbar.LENGTH_LONG);
                snackbar.show();
                return false;
            } else {
                // The mobile number must be 10 to 13 characters inclusive: "0123456789" (10) and
                // "+910123456789" (13) pass, while "012345678" (9) fails with the same MOBILENO
                // message used for an empty number.
                if (mobile.length() < 10 || mobile.length() > 13) {
                    Snackbar snackbar = Snackbar.make(rootLayout, StandardPopUp.MOBILENO, Snackbar.LENGTH_LONG);
                    snackbar.show();
                    return false;
                } else {
                    if (message.length() == 0 || message == null || message.equalsIgnoreCase("")) {
                        Snackbar snackbar = Snackbar.make(rootLayout, StandardPopUp.MESSAGE, Snackbar.LENGTH_LONG);
                        snackbar.show();
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
    }

    @Override
    public void serverResponse(String responseBody, int whichApi) {
        // Routes the reply through _handler so view updates run on the main thread.
        Message msg = new Message();
        msg.arg1 = whichApi;
        msg.obj = responseBody;
        _handler.sendMessage(msg);
    }


}
