/*
 * Fetches the enquiries for the user whose stored userId is sent, and lists them. onCreate sets up
 * the RecyclerView and the empty list in init before ServiceEnquiry posts user_id with Volley. The
 * response string is forwarded to _handler, which parses the data array into EnquiryModel objects,
 * appends them to enquiries and attaches a new adapter. A reply whose result is not "1" shows its
 * message instead, and a network failure shows a fixed server-error toast.
 */
package com.jalrenix.metrimonial.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.EnquiryListAdapter;
import com.jalrenix.metrimonial.model.EnquiryModel;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessEnquiryListActivity extends AppCompatActivity {
    TextView toolbarTitle;
    Toolbar toolbar;
    RecyclerView recyclerView;
    /**
     * Backing list for the adapter; entries are only appended, never cleared, so it relies on one
     * fetch per activity instance.
     */
    ArrayList<EnquiryModel> enquiries;
    /**
     * Scratch reference, reassigned for each parsed entry.
     */
    EnquiryModel enquiry;
    EnquiryListAdapter adapter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_enquiry_list);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        init();
        ServiceEnquiry();
    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_euquirylist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must exist before the handler runs, since parsed entries are appended to it.
        enquiries = new ArrayList<EnquiryModel>();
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


    private void ServiceEnquiry() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Posts to the "myinquerylist" URL from getMethodUrl2; the body parameters come from the
        // getParams override below.
        StringRequest postRequest1 = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl2("myinquerylist"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.hide();
                        Log.e("PROFILE RESPOINCE", "" + response);
                        Message message = new Message();
                        // Only obj is set; the handler ignores arg1 because this screen makes a
                        // single kind of request.
                        message.obj = response;
                        _handler.sendMessage(message);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.hide();
                        Log.e("PROFILE ERROR", "" + error);
                        Toast.makeText(BusinessEnquiryListActivity.this, "Server error..", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The user id is the stored global "userId" string, read when Volley builds the
                // request body.
                params.put("user_id", CommonUtility.getGlobalString(BusinessEnquiryListActivity.this, "userId"));
                return params;
            }
        };
        // A 500000 ms timeout, about 8 minutes 20 seconds per try, combined with Volley's default
        // retry count and backoff multiplier.
        postRequest1.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created on each call.
        RequestQueue queue1 = Volley.newRequestQueue(this);
        queue1.add(postRequest1);
    }

    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String strResponceValue = msg.obj.toString();
            Log.e("new responcse", "" + strResponceValue);

            if (strResponceValue != null) {
                try {
                    JSONObject responseObject = new JSONObject(strResponceValue);
                    // result and message must both be present, or getString throws and the catch
                    // only logs, leaving the list empty.
                    String result = responseObject.getString("result");
                    String message = responseObject.getString("message");
                    if (result.equalsIgnoreCase("1")) {
                        JSONArray data = responseObject.getJSONArray("data");
                        // Each entry needs all six keys. One missing key throws and stops parsing,
                        // and entries parsed before it are not shown, because the adapter is
                        // attached only after the loop.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataObject = data.getJSONObject(i);
                            enquiry = new EnquiryModel();
                            enquiry.setId(dataObject.getString("id"));
                            enquiry.setVender_id(dataObject.getString("vender_id"));
                            enquiry.setName(dataObject.getString("name"));
                            enquiry.setMobile_no(dataObject.getString("mobile_no"));
                            enquiry.setMessage(dataObject.getString("message"));
                            enquiry.setPost_date(dataObject.getString("post_date"));
                            enquiries.add(enquiry);
                        }
                        // A new adapter wraps the filled list on each successful reply.
                        adapter = new EnquiryListAdapter(enquiries, BusinessEnquiryListActivity.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(BusinessEnquiryListActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    System.out.print("Exception : " + e.toString());
                    Log.e("JSON", "handleMessage: ",e );
                }
            }

        }
    };
}
