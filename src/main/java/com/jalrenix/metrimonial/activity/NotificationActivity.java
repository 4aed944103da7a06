/*
 * Shows the signed-in user's notifications in a vertical list and fetches them from the server ten
 * at a time. onCreate checks connectivity and the stored user id, then asks serviceNotification
 * for the page at offset 0. After that, the scroll listener asks for each later page once the last
 * row comes into view. Each Volley reply is passed as a Message to the handler, which parses it,
 * appends to the shared notifications list, and either attaches the adapter on the first page or
 * refreshes it. The loading and hasLoadedData flags tie the listener and handler together, so the
 * listener asks for a page only while no other page it requested is pending.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.NotificationAdapter;
import com.jalrenix.metrimonial.model.NotificationBean;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {

    Toolbar toolbar;

    RecyclerView recyclerView;

    /**
     * Grows across pages and is handed to the adapter by reference, so appending here and then
     * calling notifyDataSetChanged is how new rows appear.
     */
    ArrayList<NotificationBean> notifications;

    NotificationAdapter adapter;
    /**
     * Scratch reference that is reassigned for each parsed item; the list keeps its own
     * references, so overwriting this field leaves earlier rows unchanged.
     */
    NotificationBean notification;

    SimpleArcDialog progressDialog;

    LinearLayoutManager layoutManager;

    /**
     * Scroll state is rewritten on every scroll event. hasLoadedData gates paging: no further page
     * is requested until a first page has been shown, and loading: none while one is on its way.
     */
    int childCount;
    int totalItemCount;
    int firstVisiblePosition;
    boolean hasLoadedData = false, loading = false;
    /**
     * Start index of the last page requested; it advances by 10 per page, so the second request
     * sends 10 and the third sends 20.
     */
    int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        init();
        offset = 0;

        // Without a connection nothing is requested, hasLoadedData stays false, and the scroll
        // listener never pages, so the list stays empty.
        if (NetworkAvailablity.checkNetworkStatus(NotificationActivity.this)) {
            // An empty stored userId sends the user to LoginActivity; this activity is not
            // finished and no request is made.
            if (CommonUtility.getGlobalString(this, "userId").equalsIgnoreCase("")) {
                startActivity(new Intent(this, LoginActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }else {
                serviceNotification(offset);
            }

        } else {
            Toast.makeText(NotificationActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        recyclerView = (RecyclerView)findViewById(R.id.rcyView_notification);
        notifications = new ArrayList<>();
        progressDialog = new SimpleArcDialog(NotificationActivity.this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Load the next page once the end of the list is reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                childCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Fires when the first visible index plus the number of laid-out rows reaches the
                // item count: with 10 items, 6 rows shown and the first at position 4, 4 + 6 = 10
                // triggers a request for offset 10.
                if (hasLoadedData && !loading && ((childCount + firstVisiblePosition) >= totalItemCount)) {
                    Log.e("...", "Last Item Wow !" + offset);
                    // Set before the request, so further scroll events in the same gesture don't
                    // ask for the same page again.
                    loading = true;
                    offset = offset + 10;
                    Log.e("Offset",""+offset);
                    serviceNotification(offset);
                }
            }
        });
    }

    /**
     * The parameter shadows the field, and getParams reads this final copy, so later changes to
     * the field don't alter a request already queued.
     */
    private void serviceNotification(final int offset) {

        // The non-cancelable dialog blocks the screen until the handler or the error listener
        // dismisses it.
        progressDialog.setTitle("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest req = new StringRequest(Request.Method.POST,
                WebServiceConstants.getMethodUrl("METHOD_NOTIFICATION"),
                new Response.Listener<String>()   {
                    public void onResponse(String response) {
                        // The raw body is forwarded rather than parsed here; handleMessage makes
                        // every list and flag update.
                        Message msg = new Message();
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // On error only the dialog is closed and paging freed. The list, adapter and
                // hasLoadedData keep their state.
                progressDialog.dismiss();
                loading = false;
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> param = new HashMap<>();
                // The user id is read from the global store when Volley builds the body, not when
                // the request object is created.
                param.put("userid", CommonUtility.getGlobalString(NotificationActivity.this, "userId"));
                param.put("offset", ""+offset);

                return param;
            }
        };
        // Timeout is in milliseconds, so 500 seconds per attempt, with Volley's default retry
        // count and backoff multiplier.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);

        // A new request queue is created for every page rather than reusing one.
        Volley.newRequestQueue(getApplicationContext()).add(req);
    }
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String resp = msg.obj.toString();
            // Cleared first, so every outcome below, including a parse failure, lets the scroll
            // listener request again.
            loading = false;

            if (resp != null) {
                Log.e("Notification responce",resp);
                try {
                    JSONObject object = new JSONObject(resp);

                    // Only status "1" adds items; any other status clears hasLoadedData, which
                    // stops paging and makes the next successful reply build a fresh adapter over
                    // the same list.
                    if (object.getString("status").equalsIgnoreCase("1")) {

                        object.getString("notcount");

                        JSONArray jsonArray = object.getJSONArray("notification");
                        for(int i =0; i < jsonArray.length(); i ++)
                        {
                            JSONObject obj = jsonArray.getJSONObject(i);

                            notification = new NotificationBean();
                            notification.setId(obj.getString("id"));
                            // post_user goes into the message and comment_user into the message
                            // type.
                            notification.setMessage(obj.getString("post_user"));
                            notification.setMessage_type(obj.getString("comment_user"));
                            notifications.add(notification);
                        }

                        // The first page creates the adapter over the shared list and makes the
                        // list visible; later pages only notify the existing adapter, whose list
                        // already holds the appended items.
                        if (!hasLoadedData){
                            progressDialog.dismiss();
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter = new NotificationAdapter(NotificationActivity.this,notifications);
                            recyclerView.setAdapter(adapter);
                            hasLoadedData = true;
                        }else{
                            progressDialog.dismiss();
                            adapter.notifyDataSetChanged();
                        }

                    }
                    else
                    {
                        progressDialog.dismiss();
                        hasLoadedData = false;
                    }
                } catch (JSONException e) {
                    // A malformed body only closes the dialog; offset has already advanced, so the
                    // next scroll to the end asks for the following offset.
                    progressDialog.dismiss();
                    Log.d("JSONEXEPTION ","handleMessage: ");
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog can still be showing if a page is pending when the activity is destroyed, so
        // it is closed here.
        if(progressDialog != null)
            progressDialog.dismiss();
    }
}
