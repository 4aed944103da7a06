/*
 * Handles the result of an invitation flow and records each sent invitation with the server. When
 * a result with request code REQUEST_INVITE comes back OK, every invitation id from
 * AppInviteInvitation is stored in referId. Each id is posted with the logged-in user's id to
 * saveReferralLink, and the server's message is shown as a toast. serviceReceive posts a given
 * referral value to checkReferralLink and ignores the outcome.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReferToFreind extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * The request code matched in onActivityResult; results with any other code are only logged.
     */
    private static final int REQUEST_INVITE = 0;
    TextView shareText;
    /**
     * Holds the most recent invitation id; when several ids come back, it ends on the last one.
     */
    String referId = "";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_to_freind);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        shareText=(TextView)findViewById(R.id.tv_share);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

        if (requestCode == REQUEST_INVITE) {
            // Only an OK result carries invitation ids; any other result code is logged and
            // nothing is saved.
            if (resultCode == RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                // One save request per id: ids [a, b] send two POSTs, with refer_id a and then b,
                // and referId is left as b.
                for (String id : ids) {
                    Log.d(TAG, "onActivityResult: sent invitation " + id);
                    referId = id;

                    //call ID Service
                    serviceSaveID();
                }
            } else {
                // Sending failed or it was canceled
                Log.e("SENDING FAIL","sending fail");
            }
        }
    }

    /**
     * Each call builds its own request and its own queue on the application context, so the
     * requests for several ids run independently.
     */
    private void serviceSaveID(){
        // The request sends the id it was made for, not whatever referId holds when it goes out.
        final String referId = this.referId;
        StringRequest strreq = new StringRequest(Request.Method.POST,
                WebServiceConstants.getMethodUrl2("saveReferralLink") , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    // The server's message is shown whatever result says. A reply that is not
                    // JSON, or lacks either key, shows nothing and is only printed.
                    Toast.makeText(ReferToFreind.this, message, Toast.LENGTH_SHORT).show();
                }
                catch (Exception e){
                    System.out.print("WEBSERVICE RES"+e);
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are dropped without any feedback to the user.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The user id is the stored "userId" value from CommonUtility, read when the body
                // is built.
                params.put("user_id", CommonUtility.getGlobalString(ReferToFreind.this, "userId"));
                params.put("refer_id", referId);
                return params;
            }
        };
        // DefaultRetryPolicy reads this as milliseconds, so an attempt may wait up to 500 seconds.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strreq.setRetryPolicy(policy);
        Volley.newRequestQueue(getApplicationContext()).add(strreq);
    }

    /**
     * Sends deepUrl as refer_id to checkReferralLink; both the reply and any error are discarded.
     */
    private void serviceReceive(final String deepUrl){
        StringRequest strreq = new StringRequest(Request.Method.POST,
                WebServiceConstants.getMethodUrl2("checkReferralLink") , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("refer_id", deepUrl);
                return params;
            }
        };
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strreq.setRetryPolicy(policy);
        Volley.newRequestQueue(getApplicationContext()).add(strreq);
    }
}
