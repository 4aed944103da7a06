/*
 * Loads the signed-in user's new-match profiles from the server page by page and shows them in a
 * two-column grid; tapping a profile opens its detail screen. ServiceNewMatchFound posts the user
 * id and page offset with Volley. The response string is handed through a Handler message to
 * _handlerNewMatchFound, which parses each entry into a ProfileListDataModel and appends it to the
 * static list. The first page builds the adapter and attaches the load-more listener, later pages
 * only notify the existing adapter, and the adapter's onLoadMore callback requests the next
 * offset. The tap listener reads from the same list the adapter was built on, so grid positions
 * map straight onto list indices.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.ProfileListItemAdapter;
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

public class NewMatchFoundActivity extends AppCompatActivity
{
    RecyclerView recyclerView;
    ProfileListItemAdapter adapter;
    SimpleArcDialog progressDialog;
    RequestQueue queue;
    /**
     * Shared static list: the adapter is built on it and the tap listener indexes into it, so
     * every page is appended here rather than replacing it.
     */
    public static ArrayList<ProfileListDataModel> list;
    ProfileListDataModel profileData;

    /**
     * Static page offset; the response handler and ServiceNewMatchFound read it to tell the first
     * page from later ones.
     */
    public static int offset;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_match_found);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        init();

        // Reset before the first request, because a static value would otherwise carry over from
        // an earlier instance of this screen.
        offset=0;
        if (NetworkAvailablity.checkNetworkStatus(NewMatchFoundActivity.this)) {
            // Requests the first page only; later pages come from the adapter's load-more
            // callback. Without a connection nothing is requested, no adapter is created and the
            // grid stays empty.
            ServiceNewMatchFound(""+ offset);
        } else {
            Toast.makeText(NewMatchFoundActivity.this,"No internet connection",Toast.LENGTH_SHORT).show();
        }
        // The touch listener does not depend on the adapter, so it can be attached before any data
        // has arrived.
        recycleClick();
    }

    private void recycleClick()
    {
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(NewMatchFoundActivity.this, recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position)
            {

                Intent intent = new Intent(NewMatchFoundActivity.this, MatchingProfileDetails.class);
                // position indexes the static list, which holds because the adapter shows that
                // same list object.
                intent.putExtra("matching", list.get(position));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);

            }
            // Long presses are received but do nothing.
            @Override public void onLongItemClick(View view, int position)
            {

            }
        }));
    }

    private void setupLoadMoreListener()
    {
        adapter.setLoadMoreListener(new ProfileListItemAdapter.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(final int offset)
            {
                // Posting runs the request on a later pass of the main loop rather than inside the
                // adapter's callback.
                recyclerView.post(new Runnable()
                {
                    @Override
                    public void run() {
                        // update recycle view data from here
                        if(NetworkAvailablity.checkNetworkStatus(NewMatchFoundActivity.this))
                        {
                            ServiceNewMatchFound(""+ offset);
                        }
                        else
                        {
                            Toast.makeText(NewMatchFoundActivity.this,"No internet connection",Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        });
    }

    private void init()
    {
        // A new list on every onCreate, so pages held from a previous instance are dropped.
        list=new ArrayList<ProfileListDataModel>();
        recyclerView =(RecyclerView)findViewById(R.id.rcyview_newmatchfound);
        // Tells the RecyclerView that content changes do not change its own size, so it can skip
        // relayout of itself when items change.
        recyclerView.setHasFixedSize(true);
        // Two profile cells per row.
        GridLayoutManager layoutManager=new GridLayoutManager(NewMatchFoundActivity.this, 2);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void ServiceNewMatchFound(final String pageOffset)
    {
        // A new dialog is built for every request; the first page shows it as a loading spinner,
        // and later pages hide it so paging does not block the screen.
        progressDialog = new SimpleArcDialog(NewMatchFoundActivity.this);
        progressDialog.setTitle("Loading...");
        if(offset==0)
            progressDialog.show();
        else
            progressDialog.hide();

        // Volley calls onResponse on the main thread; the body is still forwarded as a Message, so
        // parsing runs in a later pass of the handler's loop.
        StringRequest strReq=new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl2("newmatchfoundlist"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response)
            {
                progressDialog.hide();
                // the response carries other members' contact details, so only its size is logged
                Log.e("PROFILE RESPOINCE", "length=" + response.length());
                Message msg = new Message();
                msg.obj = response;
                _handlerNewMatchFound.sendMessage(msg);
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog and a toast react; the list and the adapter are left
                // as they were.
                progressDialog.hide();
                Log.e("PROFILE ERROR", "" + error);
                Toast.makeText(NewMatchFoundActivity.this, "Server error..", Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Sent as form fields of the POST body; user_id is the stored global "userId"
                // value.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CommonUtility.getGlobalString(NewMatchFoundActivity.this, "userId"));
                params.put("offset", ""+pageOffset);
                return params;

            }
        };

        // Allows 500000 ms (about 8.3 minutes) per attempt, with Volley's default retry count and
        // backoff multiplier, so a slow server is waited on rather than failed quickly.
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One queue is created lazily and reused for every page.
        if (queue == null) queue = Volley.newRequestQueue(NewMatchFoundActivity.this);

        queue.add(strReq);
    }


    // Parses the match list response and fills or refreshes the adapter
    private Handler _handlerNewMatchFound = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the raw response string set in onResponse.
            String result = msg.obj.toString();
            Log.e("PROFILE", "length=" + result.length());
            String resultResponce = null;
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Both "result" and "message" must be present; getString throws JSONException
                    // on a missing key, which ends in the catch below.
                    resultResponce = object.getString("result");
                    String resultMessage=object.getString("message");
                    // "1" marks success with a "data" array; any other value is treated as the end
                    // of the matches.
                    if (resultResponce.equalsIgnoreCase("1"))
                    {
                        JSONArray jsonArray=object.getJSONArray("data");

                        for(int i=0;i<jsonArray.length();i++)
                        {
                            // Every key read below must exist in each entry. One missing key
                            // throws mid-loop, so the entries parsed before it stay in list, but
                            // the adapter is neither created nor notified for this page.
                            JSONObject obj=jsonArray.getJSONObject(i);
                            profileData =new ProfileListDataModel();
                            profileData.setAge(obj.getString("age"));
                            profileData.setProfileId(obj.getString("ProfileId"));
                            profileData.setVirtual_id(obj.getString("Virtual_id"));
                            profileData.setProfile_for(obj.getString("Profile_for"));
                            profileData.setEmail(obj.getString("Email"));
                            profileData.setApprove(obj.getString("Approve"));
                            profileData.setPName(obj.getString("PName"));
                            profileData.setGender(obj.getString("Gender"));
                            profileData.setDOB(obj.getString("DOB"));
                            profileData.setCity(obj.getString("city_name"));
                            profileData.setCaste(obj.getString("Caste"));
                            profileData.setMarrital(obj.getString("Marrital"));
                            profileData.setProfileImg(obj.getString("ProfileImg"));
                            profileData.setContact(obj.getString("Contact"));
                            profileData.setType(obj.getString("Type"));
                            profileData.setFname(obj.getString("Fname"));
                            profileData.setLname(obj.getString("Lname"));
                            profileData.setDOJ(obj.getString("DOJ"));
                            profileData.setSubCaste(obj.getString("SubCaste"));
                            profileData.setPincode(obj.getString("Pincode"));
                            profileData.setAbout_partners(obj.getString("about_partners"));
                            profileData.setManglik(obj.getString("Manglik"));
                            profileData.setBrother(obj.getString("Brother"));
                            profileData.setSister(obj.getString("Sister"));
                            profileData.setMTongue(obj.getString("MTongue"));
                            profileData.setHeight(obj.getString("Height"));
                            profileData.setSkin(obj.getString("Skin"));
                            profileData.setBody(obj.getString("Body"));
                            profileData.setDisability(obj.getString("Disability"));
                            profileData.setSmoke(obj.getString("Smoke"));
                            profileData.setDrink(obj.getString("Drink"));
                            profileData.setAdharImg(obj.getString("AdharImg"));
                            profileData.setElevel(obj.getString("Elevel"));
                            profileData.setEfield(obj.getString("Efield"));
                            profileData.setWork(obj.getString("Work"));
                            profileData.setWorkAs(obj.getString("WorkAs"));
                            profileData.setIncome(obj.getString("Income"));
                            profileData.setAddress(obj.getString("Address"));
                            profileData.setState(obj.getString("State"));
                            profileData.setDistrict(obj.getString("District"));
                            profileData.setFather(obj.getString("Father"));
                            profileData.setFatherContact(obj.getString("FatherContact"));
                            profileData.setFstatus(obj.getString("Fstatus"));
                            profileData.setMstatus(obj.getString("Mstatus"));
                            profileData.setAboutMe(obj.getString("AboutMe"));
                            profileData.setIsPurchase(obj.getString("IsPurchase"));
                            profileData.setPurchase_plan(obj.getString("Purchase_plan"));
                            profileData.setPurchase_date(obj.getString("Purchase_date"));
                            profileData.setStatus(obj.getString("Status"));
                            profileData.setRating(obj.getString("Rating"));
                            profileData.setPreference(obj.getString("preferences"));
                            profileData.setLat(obj.getString("lat"));
                            profileData.setLon(obj.getString("lon"));
                            profileData.setIs_delete(obj.getString("is_delete"));
                            profileData.setCreated_date(obj.getString("created_date"));
                            profileData.setUpdated_date(obj.getString("updated_date"));
                            profileData.setSortlist_status(obj.getString("sortlist_status"));
                            profileData.setSentlist_status(obj.getString("sentlist_status"));
                            // Appends, so the list grows page by page, e.g. two pages of 10
                            // entries give 20 grid cells.
                            list.add(profileData);
                        }
                        // Later pages only notify the existing adapter. The first page has no
                        // adapter yet, so it builds one and only then hooks up load-more.
                        if (offset>0)
                        {
                            adapter.notifyDataChanged();
                            // Re-enables paging after each page that returned data.
                            adapter.setMoreDataAvailable(true);
                        }
                        else
                        {
                            adapter = new ProfileListItemAdapter(list, NewMatchFoundActivity.this);
                            recyclerView.setAdapter(adapter);
                            adapter.setMoreDataAvailable(true);
                            setupLoadMoreListener();
                        }
                    }
                    else
                    {
                        // An empty first page has no adapter yet.
                        if (adapter != null) {
                            // A non-"1" result after the first page marks the end of the data on
                            // the existing adapter and refreshes it; the server's message is shown
                            // in every case.
                            adapter.setMoreDataAvailable(false);
                            adapter.notifyDataChanged();
                        }
                        Toast.makeText(NewMatchFoundActivity.this,resultMessage,Toast.LENGTH_LONG).show();
                    }


                }
                catch (Exception e)
                {
                  // A parse failure is only printed to standard output; the user sees nothing.
                  System.out.print("New Match Found Exception : "+e.toString());
                }
            }
        }
    };
}
