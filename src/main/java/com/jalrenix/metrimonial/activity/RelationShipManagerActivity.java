/*
 * Shows the signed-in user's relationship manager and lets them either phone that manager or send
 * a callback request from a dialog. onCreate sets up the views, asks for CALL_PHONE and, if the
 * network is up, sends the manager lookup tagged 81; the dialog's button sends the callback
 * request tagged 82. Both replies come back through serverResponse, which posts them to MyHandler
 * so they are handled on the main thread, switching on the tag. managerContact is the state shared
 * between the lookup reply and the call button: it stays empty until a successful 81 reply fills
 * it.
 */
package com.jalrenix.metrimonial.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrenix.metrimonial.R;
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
import org.json.JSONException;
import org.json.JSONObject;

public class RelationShipManagerActivity extends AppCompatActivity implements View.OnClickListener, IServerResponse {

    TextView callRmView,requestCallView;
    LinearLayout mainLayout;
    AlertDialog.Builder dialogBuilder;
    AlertDialog callbackDialog;
    Button callbackButton;
    Button cancelButton;
    /**
     * Empty string means no usable contact yet: the lookup failed, is still pending, was skipped
     * while offline, or the server answered with a result other than "1".
     */
    String managerContact = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags must be set before setContentView adds content, otherwise
        // requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_ship_manager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference because setSupportActionBar has just installed the toolbar as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        init();
        // Asked for up front so the grant is likely settled before the user taps call; onClick
        // checks the grant again at that moment rather than relying on this request's outcome.
        permisssion();

        // When offline only a snackbar is shown and managerContact stays empty, so the call button
        // later reports that no manager is available.
        if (NetworkAvailablity.checkNetworkStatus(RelationShipManagerActivity.this))
            serviceCallRM();
        else
            Snackbar.make(mainLayout, StandardPopUp.INTERNETERROR, Snackbar.LENGTH_LONG).show();

    }

    private void init() {
        callRmView = (TextView) findViewById(R.id.tv_calltorm);
        requestCallView = (TextView) findViewById(R.id.tv_requesttocall);
        mainLayout = (LinearLayout) findViewById(R.id.llmain);
        listner();
    }

    private void listner() {
        callRmView.setOnClickListener(this);
        requestCallView.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void permisssion() {

        // Request code 1 is only a tag returned with the permission result; no code here reads
        // that result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE
            )) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                        1);

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE}, 1);

            }

        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_calltorm:
                // Guards on the empty default so no call intent is ever built from a blank number.
                if (!managerContact.equalsIgnoreCase("")) {
                    // ACTION_CALL places the call directly, so it needs the CALL_PHONE grant
                    // requested in permisssion(); without it the dialer opens with the number.
                    Intent i = new Intent(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                    // For example, a contact of 5550100 becomes the URI tel:5550100, which both
                    // ACTION_CALL and ACTION_DIAL accept.
                    i.setData(Uri.parse("tel:" + managerContact));
                    startActivity(i);
                } else
                    Toast.makeText(this, "No relationship manager at this time", Toast.LENGTH_SHORT).show();

                break;
            case R.id.tv_requesttocall:
                showCallbackDialog();

                break;
        }
    }



    /**
     * A Handler built without an explicit Looper binds to the constructing thread's looper, here
     * the main thread, so the toasts and dialog dismissals below run on the UI thread whichever
     * thread delivered the reply.
     */
    private Handler MyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String res = msg.obj.toString();
            switch (msg.arg1) {
                // Lookup reply, expected in the shape
                // {"result":"1","message":...,"data":{"contact":...}}; any missing key throws
                // JSONException, which is only logged, leaving managerContact unchanged.
                case 81:
                    if (res != null) {
                        try {

                            JSONObject jsonObject = new JSONObject(res);
                            String result = jsonObject.getString("result");
                            String mess = jsonObject.getString("message");
                            if (result.equalsIgnoreCase("1")) {

                                JSONObject object = jsonObject.getJSONObject("data");
                                managerContact = object.getString("contact");

                            } else {
                                // On a non-"1" result the server's message is shown and the
                                // contact stays empty.
                                Toast.makeText(RelationShipManagerActivity.this, "" + mess, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // Callback-request reply: the dialog is closed and the server message shown
                // whatever the result, so the user always gets feedback. callbackDialog is set
                // here because tag 82 is only sent from that dialog's button.
                case 82:
                    if (res != null) {
                        try {

                            JSONObject jsonObject = new JSONObject(res);
                            String result = jsonObject.getString("result");
                            String mess = jsonObject.getString("message");
                            if (result.equalsIgnoreCase("1")) {

                                callbackDialog.dismiss();
                                Toast.makeText(RelationShipManagerActivity.this, "" + mess, Toast.LENGTH_SHORT).show();
                            } else {
                                callbackDialog.dismiss();
                                Toast.makeText(RelationShipManagerActivity.this, "" + mess, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }
    };

    @Override
    public void serverResponse(String response, int flag) {
        Message msg = new Message();
        msg.arg1 = flag;
        msg.obj = response;
        // Forwards the raw response and its tag to MyHandler instead of touching views directly,
        // so the caller's thread does not matter.
        MyHandler.sendMessage(msg);
    }

    private void serviceCallRM() {
        // The only request parameter is user_id, read from the globally stored "userId" value.
        String url = WebServiceConstants.getMethodUrl2("getRalationManager");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        String userId = CommonUtility.getGlobalString(RelationShipManagerActivity.this, "userId");
        list.add(new BasicNameValuePair("user_id", userId));
        // Tag 81 routes the reply to the lookup case in MyHandler.
        new ServiceResponceAsyc(RelationShipManagerActivity.this, list, url, 2, 81, true).execute();
    }

    private void serviceCallBackRM() {
        String url = WebServiceConstants.getMethodUrl2("sentRequestManager");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        String userId = CommonUtility.getGlobalString(RelationShipManagerActivity.this, "userId");
        list.add(new BasicNameValuePair("user_id", userId));
        // Tag 82 routes the reply to the callback case, which dismisses the dialog.
        new ServiceResponceAsyc(RelationShipManagerActivity.this, list, url, 2, 82, true).execute();
    }

    /**
     * Builds a new dialog on every tap and overwrites the builder, button and dialog fields, so
     * the 82 handler dismisses whichever dialog was created last.
     */
    void showCallbackDialog() {
        dialogBuilder = new AlertDialog.Builder(RelationShipManagerActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_callback, null);
        callbackButton = (Button) dialogView.findViewById(R.id.btn_callback);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        dialogBuilder.setView(dialogView);
        callbackDialog = dialogBuilder.create();
        // The animation style is set on the window attributes before show() so that it takes
        // effect when the dialog appears.
        callbackDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        callbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog stays open while the request is in flight and is closed only by the
                // 82 reply; when offline it stays open with a toast so the user can retry.
                if (NetworkAvailablity.checkNetworkStatus(RelationShipManagerActivity.this)) {

                    serviceCallBackRM();

                } else {
                    Toast.makeText(RelationShipManagerActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without sending anything, so no 82 reply follows.
                callbackDialog.dismiss();
            }
        });

        callbackDialog.show();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
