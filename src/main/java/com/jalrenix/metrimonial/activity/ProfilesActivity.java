/*
 * Lists matching profiles in a two-column grid and pages in further results as the user scrolls.
 * onCreate resets the static offset, creates the shared static list and requests the first page
 * from allprofile. Each reply passes through _handler, which turns every data entry into a
 * ProfileListDataModel and appends it to list. The first page creates the adapter and registers
 * the load-more listener, which requests later pages by position. Tapping a cell opens
 * MatchingProfileDetails with that list entry.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.AllprofileListItemAdapter;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.RecyclerOnClickListener;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfilesActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    AllprofileListItemAdapter adapter;
    ProfileListDataModel profileModel;
    /**
     * Static, and only ever appended to by _handler; init replaces it with an empty list each time
     * the activity is created. The adapter and the tap handler both read this same list, so grid
     * positions match indexes here.
     */
    public static ArrayList<ProfileListDataModel> list;
    /**
     * Static page marker that decides two things: whether the loading dialog is shown, and whether
     * a reply builds a new adapter (0) or updates the existing one (greater than 0). Only onCreate
     * assigns it here, setting it to 0.
     */
    public static int offset;
    SimpleArcDialog progressDialog;
    /**
     * Created on the first request and reused for every later page.
     */
    RequestQueue requestQueue;
    Toolbar toolbar;
    public void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profiles);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; taps on it arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Reset before the first request so its reply takes the create-adapter branch and the
        // dialog is shown.
        offset = 0;
        // init must come before recycleClick, which attaches to the RecyclerView that init looks
        // up.
        init();
        recycleClick();
        // When offline nothing is requested and only a toast appears; the grid stays empty and
        // nothing here retries.
        if (NetworkAvailablity.checkNetworkStatus(this)) {
            ServiceMatchListCall( ""+ offset );
        } else {
            Toast.makeText(ProfilesActivity.this, "No internet connection",
                    Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; other items fall through to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gesture detection uses the application context, while the started intent and the transition
     * use the activity.
     */
    private void recycleClick(){
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getApplicationContext(),
                recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against taps before any data has arrived. The tapped position indexes
                // straight into the static list, so the adapter must show list in the same order.
                if(!list.isEmpty()){
                    Intent intent = new Intent(ProfilesActivity.this, MatchingProfileDetails.class);
                    // The whole model is passed to MatchingProfileDetails under the "matching"
                    // key.
                    intent.putExtra("matching", list.get(position));
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                }
            }
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Registered once, when the first page creates the adapter; later pages reuse the same
     * listener.
     */
    private void onLOad(){
        adapter.setLoadMoreListener(new AllprofileListItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int postion) {

                // The request is started from a posted runnable rather than inside the adapter's
                // callback, so it runs after the current layout or scroll work finishes.
                recyclerView.post(new Runnable() {

                    @Override
                    public void run() {
                        if (NetworkAvailablity.checkNetworkStatus(ProfilesActivity.this)) {
                            // The position reported by the adapter is sent as the server offset;
                            // the static offset field is not changed here.
                            ServiceMatchListCall("" + postion);

                        } else {
                            Toast.makeText(ProfilesActivity.this,
                                    "No internet connection", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

            }
        });
    }
    private void init() {
        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_matchdata);
        // Fixed size tells RecyclerView that item changes do not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Builds a POST to allprofile with the logged-in user's id and offSet, then hands the raw
     * reply to _handler.
     */
    private void ServiceMatchListCall( final String offSet) {
        progressDialog = new SimpleArcDialog(this);
        progressDialog.setTitle("Loading...");


        // The dialog decision reads the static offset field, not the offSet argument, so the
        // dialog is shown only while offset is 0. A new dialog object is created on every call
        // either way.
        if (offset==0){progressDialog.show();}else {
            progressDialog.hide();
        }


        // The replace turns an http: scheme in the built URL into https:; a URL already using
        // https: has no "http:" and is left unchanged.
        StringRequest strreq = new StringRequest(Request.Method.POST,
                // other members' details travel only over https
                WebServiceConstants.getMethodUrl("allprofile").replace("http:", "https:"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.hide();
                // the response carries other members' contact details, so only its size is logged
                Log.e("PROFILE RESPOINCE", "length=" + response.length());
                // Handing the reply to _handler keeps parsing and adapter updates together in one
                // place on the main thread.
                Message message = new Message();
                message.obj = response;
                _handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                // Failures only log and show a generic toast; list and adapter are left as they
                // were.
                Log.e("PROFILE ERROR",""+ error);
                Toast.makeText(ProfilesActivity.this, "Server error..",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The user id is the stored "userId" value from CommonUtility, read when Volley
                // builds the request body.
                params.put("userId", CommonUtility.getGlobalString( ProfilesActivity.this,"userId"));
                params.put("offset", ""+ offSet);
                return params;
            }
        };
        // DefaultRetryPolicy reads this as milliseconds, so an attempt may wait up to 500 seconds
        // before the default retries apply.
        int socketTimeout = 500000 ;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strreq.setRetryPolicy(policy);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(strreq);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can touch the
     * RecyclerView and adapter.
     */
    private Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            String response = msg.obj.toString();
            if (response != null) {
                try {
                    JSONObject parent = new JSONObject(response);
                    String result = parent.getString("result");
                    String message = parent.getString("message");
                    // Only result decides success; message is used just for the failure toast.
                    if (result.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = parent.getJSONArray("data");
                        // Every key is read with getString, so one missing field in any entry
                        // throws. Entries already added stay in list, but the adapter is neither
                        // created nor notified for that reply.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray
                                    .getJSONObject(i);
                            profileModel = new ProfileListDataModel();
                            profileModel.setAge(jsonObject.getString("age"));
                            profileModel.setProfileId(jsonObject.getString("ProfileId"));
                            profileModel.setVirtual_id(jsonObject.getString("Virtual_id"));
                            profileModel.setProfile_for(jsonObject.getString("Profile_for"));
                            profileModel.setEmail(jsonObject.getString("Email"));
                            profileModel.setApprove(jsonObject.getString("Approve"));
                            profileModel .setPName(jsonObject.getString("PName"));
                            profileModel.setGender(jsonObject.getString("Gender"));
                            profileModel.setDOB(jsonObject.getString("DOB"));
                            profileModel.setCaste(jsonObject.getString("Caste"));
                            profileModel.setMarrital(jsonObject.getString("Marrital"));
                            profileModel.setProfileImg(jsonObject.getString("ProfileImg"));
                            profileModel.setContact(jsonObject.getString("Contact"));
                            profileModel.setType(jsonObject.getString("Type"));
                            profileModel.setFname(jsonObject.getString("Fname"));
                            profileModel.setLname(jsonObject.getString("Lname"));
                            profileModel.setDOJ(jsonObject.getString("DOJ"));
                            profileModel.setSubCaste(jsonObject.getString("SubCaste"));
                            profileModel.setPincode(jsonObject.getString("Pincode"));
                            profileModel.setManglik(jsonObject.getString("Manglik"));
                            profileModel.setBrother(jsonObject.getString("Brother"));
                            profileModel.setSister(jsonObject.getString("Sister"));
                            profileModel.setMTongue(jsonObject.getString("MTongue"));
                            profileModel.setHeight(jsonObject.getString("Height"));
                            profileModel.setSkin(jsonObject.getString("Skin"));
                            profileModel.setBody(jsonObject.getString("Body"));
                            profileModel.setDisability(jsonObject.getString("Disability"));
                            profileModel.setSmoke(jsonObject.getString("Smoke"));
                            profileModel.setDrink(jsonObject.getString("Drink"));
                            profileModel.setAdharImg(jsonObject.getString("AdharImg"));
                            profileModel.setElevel(jsonObject.getString("Elevel"));
                            profileModel.setEfield(jsonObject.getString("Efield"));
                            profileModel.setWork(jsonObject.getString("Work"));
                            profileModel.setWorkAs(jsonObject.getString("WorkAs"));
                            profileModel.setIncome(jsonObject.getString("Income"));
                            profileModel.setAddress(jsonObject.getString("Address"));
                            profileModel.setState(jsonObject.getString("State"));
                            profileModel.setDistrict(jsonObject.getString("District"));
                            // The JSON key city_name feeds setCity, unlike the capitalised keys
                            // around it.
                            profileModel.setCity(jsonObject.getString("city_name"));
                            profileModel.setFather(jsonObject.getString("Father"));
                            profileModel.setFatherContact(jsonObject.getString("FatherContact"));
                            profileModel.setFstatus(jsonObject.getString("Fstatus"));
                            profileModel.setMstatus(jsonObject.getString("Mstatus"));
                            profileModel.setAboutMe(jsonObject.getString("AboutMe"));
                            profileModel.setIsPurchase(jsonObject.getString("IsPurchase"));
                            profileModel.setPurchase_plan(jsonObject.getString("Purchase_plan"));
                            profileModel.setPurchase_date(jsonObject.getString("Purchase_date"));
                            profileModel.setStatus(jsonObject.getString("Status"));
                            profileModel.setRating(jsonObject.getString("Rating"));
                            profileModel.setLat(jsonObject.getString("lat"));
                            profileModel.setLon(jsonObject.getString("lon"));
                            profileModel.setIs_delete(jsonObject.getString("is_delete"));
                            profileModel.setUpdated_date(jsonObject.getString("updated_date"));
                            profileModel.setSortlist_status(jsonObject.getString("sortlist_status"));
                            profileModel.setSentlist_status(jsonObject.getString("sentlist_status"));
                            list.add(profileModel);

                        }

                        // Later pages only tell the existing adapter that the list has grown; the
                        // first page builds the adapter over the same static list and hooks up
                        // load-more. For example, a first reply with 10 entries creates the
                        // adapter over 10 items, and a later reply with 10 more, while offset is
                        // above 0, notifies it at 20.
                        if (offset > 0) {
                            adapter.notifyDataChanged();
                            // Re-enabled after every non-empty page so that reaching the end again
                            // asks for another page.
                            adapter.setMoreDataAvailable(true);
                        } else{
                            adapter = new AllprofileListItemAdapter(list,ProfilesActivity.this);
                            recyclerView.setAdapter(adapter);
                            adapter.setMoreDataAvailable(true);
                            onLOad();
                        }

                    } else {
                        // No adapter exists yet if the first page returned no data
                        if (adapter != null) {
                            // A reply whose result is not "1" turns off further load-more requests
                            // for this adapter.
                            adapter.setMoreDataAvailable(false);
                            adapter.notifyDataChanged();
                        }
                        Toast.makeText(getApplicationContext(), message,
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; no toast is shown, and the dialog was already
                    // hidden in the listener.
                    System.out.print("Exception : " + e.toString());
                }
            }
        }

    };

}
