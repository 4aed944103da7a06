/*
 * Shows the results of a quick profile search. The filter values arrive as intent extras and are
 * posted with an offset to the "quicksearch" web method through ServiceResponceAsyc. The reply
 * reaches serverResponse, which forwards it to _handler, so JSON parsing and every view change
 * happen on the main thread. Each page's rows are appended to the one shared profiles list that
 * the adapter displays, and a row tap opens MatchingProfileDetails with the profile at that
 * position. Paging is wired up only after a first page succeeds, when attachLoadMoreListener hooks
 * the adapter's load-more callback back into ServiceSearchByIDCall.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.SearchRecyclerviewAdapter;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.RecyclerOnClickListener;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultActivity extends AppCompatActivity implements IServerResponse {
    RecyclerView recyclerView;
    /**
     * Reused holder: each parsed row gets a fresh instance assigned here before it is added to
     * profiles, so earlier rows are never overwritten.
     */
    ProfileListDataModel profile;
    /**
     * Single list shared by every page and by the adapter; rows are only ever appended, never
     * cleared, while the activity lives.
     */
    ArrayList<ProfileListDataModel> profiles;
    SearchRecyclerviewAdapter adapter;
    Intent intent;
    String maritalStatus;
    String city;
    String caste;
    String gender;
    String education, state;
    Toolbar toolbar;
    TextView titleView;
    ImageView noResultImage;
    AdView adView;
    AdRequest adRequest;
    /**
     * Static, so one value is shared by every instance of this activity; init resets it to 0, and
     * _handler reads it to tell the first page from later ones. ServiceSearchByIDCall works from
     * its own offset parameter, not from this field.
     */
    public static int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls come before super.onCreate and setContentView, because a window
        // feature can only be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because the text is shown in the toolbar's own
        // toolbar_title view, set by settoolbarTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // init must run first: it looks up recyclerView and titleView, which recycleClick and
        // settoolbarTitle use, and it also sends the first search request.
        init();
        recycleClick();
        settoolbarTitle();
        loadAds();


    }

    private void settoolbarTitle() {
        titleView.setText("Searched results");
    }

    private void loadAds() {
        adView = (AdView) findViewById(R.id.adViewa);
        adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    private void recycleClick() {
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getBaseContext(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SearchResultActivity.this, MatchingProfileDetails.class);
                // The whole model object travels as an extra, so ProfileListDataModel must be
                // Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("matching", profiles.get(position));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Gathers the search filters and starts the first page. The adapter is created here but
     * attached to the RecyclerView only when a first page arrives.
     */
    private void init() {
        titleView=(TextView)toolbar.findViewById(R.id.toolbar_title);
        noResultImage=(ImageView)findViewById(R.id.iv_noResult);

        recyclerView = (RecyclerView) findViewById(R.id.reclerviewSearchProfile);

        profile = new ProfileListDataModel();
        profiles = new ArrayList<>();

        intent = getIntent();
        // These extra keys, including the spellings "marritalStatus" and "cast", must match the
        // ones the starting activity uses; a missing key yields null.
        maritalStatus = intent.getStringExtra("marritalStatus");
        city = intent.getStringExtra("city");
        caste = intent.getStringExtra("cast");
        gender = intent.getStringExtra("gender");
        education = intent.getStringExtra("education");
        state = intent.getStringExtra("state");
        // Built before any reply comes back, so the failure branch in _handler always finds a
        // non-null adapter even when the very first page returns no data.
        adapter = new SearchRecyclerviewAdapter(getApplicationContext(), profiles);

        offset = 0;
        // The reply is handled later from the main looper, after onCreate returns, so the layout
        // manager set just below is in place before any adapter is attached.
        ServiceSearchByIDCall(offset);
        LinearLayoutManager llm = new LinearLayoutManager(SearchResultActivity.this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves exactly like the system back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses a search reply into profiles and attaches a fresh adapter over them; any "result"
     * other than "1" shows the server's message as a toast instead. Unlike _handler, it reads the
     * state from "State" rather than "state_name".
     */
    private void parshing(String result) {
        try {

            JSONObject jsonObject = new JSONObject(result);
            String results = jsonObject.getString("result");
            String message = jsonObject.getString("message");
            // The result is compared as text. JSONObject.getString turns a numeric 1 into "1", so
            // either JSON form passes this check.
            if (results.equalsIgnoreCase("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Every key is read with getString, so a row lacking any field throws
                // JSONException. That stops parsing of this row and all rows after it, but rows
                // already added stay in profiles.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    profile = new ProfileListDataModel();
                    profile.setProfileId(jsonObject1.getString("ProfileId"));
                    profile.setVirtual_id(jsonObject1.getString("Virtual_id"));
                    profile.setProfile_for(jsonObject1.getString("Profile_for"));
                    profile.setEmail(jsonObject1.getString("Email"));
                    profile.setType(jsonObject1.getString("Type"));
                    profile.setApprove(jsonObject1.getString("Approve"));
                    profile.setPName(jsonObject1.getString("PName"));
                    profile.setFname(jsonObject1.getString("Fname"));
                    profile.setLname(jsonObject1.getString("Lname"));
                    profile.setGender(jsonObject1.getString("Gender"));
                    profile.setDOB(jsonObject1.getString("DOB"));
                    profile.setAge(jsonObject1.getString("age"));
                    profile.setDOJ(jsonObject1.getString("DOJ"));
                    profile.setCaste(jsonObject1.getString("Caste"));
                    profile.setSubCaste(jsonObject1.getString("SubCaste"));
                    profile.setPincode(jsonObject1.getString("Pincode"));
                    profile.setManglik(jsonObject1.getString("Manglik"));
                    profile.setBrother(jsonObject1.getString("Brother"));
                    profile.setSister(jsonObject1.getString("Sister"));
                    profile.setMTongue(jsonObject1.getString("MTongue"));
                    profile.setHeight(jsonObject1.getString("Height"));
                    profile.setMarrital(jsonObject1.getString("Marrital"));
                    profile.setSkin(jsonObject1.getString("Skin"));
                    profile.setBody(jsonObject1.getString("Body"));
                    profile.setDisability(jsonObject1.getString("Disability"));
                    profile.setSmoke(jsonObject1.getString("Smoke"));
                    profile.setDrink(jsonObject1.getString("Drink"));
                    profile.setProfileImg(jsonObject1.getString("ProfileImg"));
                    profile.setAdharImg(jsonObject1.getString("AdharImg"));
                    profile.setElevel(jsonObject1.getString("Elevel"));
                    profile.setEfield(jsonObject1.getString("Efield"));
                    profile.setWork(jsonObject1.getString("Work"));
                    profile.setWorkAs(jsonObject1.getString("WorkAs"));
                    profile.setIncome(jsonObject1.getString("Income"));
                    profile.setAddress(jsonObject1.getString("Address"));
                    profile.setState(jsonObject1.getString("State"));
                    profile.setDistrict(jsonObject1.getString("District"));
                    profile.setCity(jsonObject1.getString("city_name"));

                    profile.setContact(jsonObject1.getString("Contact"));
                    profile.setFather(jsonObject1.getString("Father"));
                    profile.setFatherContact(jsonObject1.getString("FatherContact"));
                    profile.setFstatus(jsonObject1.getString("Fstatus"));
                    profile.setMstatus(jsonObject1.getString("Mstatus"));
                    profile.setAboutMe(jsonObject1.getString("AboutMe"));
                    profile.setDeviceId(jsonObject1.getString("DeviceId"));
                    profile.setDeviceGcm(jsonObject1.getString("DeviceGcm"));
                    profile.setDeviceType(jsonObject1.getString("DeviceType"));
                    profile.setIsPurchase(jsonObject1.getString("IsPurchase"));
                    profile.setPurchase_plan(jsonObject1.getString("Purchase_plan"));
                    profile.setPurchase_date(jsonObject1.getString("Purchase_date"));
                    profile.setReg_date(jsonObject1.getString("reg_date"));
                    profile.setStatus(jsonObject1.getString("Status"));
                    profile.setRating(jsonObject1.getString("Rating"));
                    profile.setLat(jsonObject1.getString("lat"));
                    profile.setLon(jsonObject1.getString("lon"));
                    profile.setLast_login(jsonObject1.getString("last_login"));
                    profile.setCreated_date(jsonObject1.getString("created_date"));
                    profile.setIs_delete(jsonObject1.getString("is_delete"));
                    profile.setUpdated_date(jsonObject1.getString("updated_date"));
                    profile.setSortlist_status(jsonObject1.getString("sortlist_status"));
                    profile.setSentlist_status(jsonObject1.getString("sentlist_status"));
                    profiles.add(profile);
                }
                SearchRecyclerviewAdapter adapter = new SearchRecyclerviewAdapter(getApplicationContext(), profiles);
                recyclerView.setAdapter(adapter);
            } else {

                Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.println("Exception ==" + e);
        }
    }

    /**
     * Builds the form fields for one page of results and sends them asynchronously. The
     * constructor call differs only in its last argument, which is true just for the first page
     * (offset 0).
     */
    private void ServiceSearchByIDCall(final int offset) {
        String methodName = WebServiceConstants.getMethodUrl("quicksearch");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The caller's own id comes from the value CommonUtility stores under "userId"; the other
        // fields are the filter extras read in init.
        params.add(new BasicNameValuePair("user_id", CommonUtility.getGlobalString(this, "userId")));
        params.add(new BasicNameValuePair("gender", gender));
        params.add(new BasicNameValuePair("city", city));
        params.add(new BasicNameValuePair("cast", caste));
        params.add(new BasicNameValuePair("mstatus", maritalStatus));
        params.add(new BasicNameValuePair("education", education));
        params.add(new BasicNameValuePair("state", state));
        // The offset is sent as a decimal string, e.g. 20 becomes "20".
        params.add(new BasicNameValuePair("offset", offset+""));
        // request type 2; the response comes back to _handler with code 42
        if (offset==0) {
            ServiceResponceAsyc serviceResponce = new ServiceResponceAsyc(this, params, methodName, 2, 42, true);
            serviceResponce.execute();
        }else {
            ServiceResponceAsyc serviceResponce = new ServiceResponceAsyc(this, params, methodName, 2, 42, false);
            serviceResponce.execute();
        }
    }

    @Override
    public void serverResponse(String responseString, int responseCode) {

        Message msg = new Message();
        msg.arg1 = responseCode;
        msg.obj = responseString;
        _handler.sendMessage(msg);
    }
    /**
     * A no-argument Handler binds to the looper of the thread that creates it. This field is
     * initialised while the activity is constructed on the main thread, so handleMessage can touch
     * views safely.
     */
    private Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            String responseJObject = msg.obj.toString();
            // Only code 42, the search request, is handled; messages with any other code are
            // dropped.
            if (msg.arg1 == 42) {
                if(null != responseJObject) {

                    // the response carries other users' passwords and OTPs, so only its size is logged
                    Log.e("RESPONSE", "length=" + responseJObject.length());
                    try {

                        JSONObject jsonObject = new JSONObject(responseJObject);
                        String results = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // Same row mapping as parshing, except that the state is taken from
                        // "state_name" here.
                        if (results.equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                profile = new ProfileListDataModel();
                                profile.setProfileId(jsonObject1.getString("ProfileId"));
                                profile.setVirtual_id(jsonObject1.getString("Virtual_id"));
                                profile.setProfile_for(jsonObject1.getString("Profile_for"));
                                profile.setEmail(jsonObject1.getString("Email"));
                                profile.setType(jsonObject1.getString("Type"));
                                profile.setApprove(jsonObject1.getString("Approve"));
                                profile.setPName(jsonObject1.getString("PName"));
                                profile.setFname(jsonObject1.getString("Fname"));
                                profile.setLname(jsonObject1.getString("Lname"));
                                profile.setGender(jsonObject1.getString("Gender"));
                                profile.setDOB(jsonObject1.getString("DOB"));
                                profile.setAge(jsonObject1.getString("age"));
                                profile.setDOJ(jsonObject1.getString("DOJ"));
                                profile.setCaste(jsonObject1.getString("Caste"));
                                profile.setSubCaste(jsonObject1.getString("SubCaste"));
                                profile.setPincode(jsonObject1.getString("Pincode"));
                                profile.setManglik(jsonObject1.getString("Manglik"));
                                profile.setBrother(jsonObject1.getString("Brother"));
                                profile.setSister(jsonObject1.getString("Sister"));
                                profile.setMTongue(jsonObject1.getString("MTongue"));
                                profile.setHeight(jsonObject1.getString("Height"));
                                profile.setMarrital(jsonObject1.getString("Marrital"));
                                profile.setSkin(jsonObject1.getString("Skin"));
                                profile.setBody(jsonObject1.getString("Body"));
                                profile.setDisability(jsonObject1.getString("Disability"));
                                profile.setSmoke(jsonObject1.getString("Smoke"));
                                profile.setDrink(jsonObject1.getString("Drink"));
                                profile.setProfileImg(jsonObject1.getString("ProfileImg"));
                                profile.setAdharImg(jsonObject1.getString("AdharImg"));
                                profile.setElevel(jsonObject1.getString("Elevel"));
                                profile.setEfield(jsonObject1.getString("Efield"));
                                profile.setWork(jsonObject1.getString("Work"));
                                profile.setWorkAs(jsonObject1.getString("WorkAs"));
                                profile.setIncome(jsonObject1.getString("Income"));
                                profile.setAddress(jsonObject1.getString("Address"));
                                profile.setState(jsonObject1.getString("state_name"));
                                profile.setDistrict(jsonObject1.getString("District"));
                                profile.setCity(jsonObject1.getString("city_name"));
                                profile.setContact(jsonObject1.getString("Contact"));
                                profile.setFather(jsonObject1.getString("Father"));
                                profile.setFatherContact(jsonObject1.getString("FatherContact"));
                                profile.setFstatus(jsonObject1.getString("Fstatus"));
                                profile.setMstatus(jsonObject1.getString("Mstatus"));
                                profile.setAboutMe(jsonObject1.getString("AboutMe"));
                                profile.setDeviceId(jsonObject1.getString("DeviceId"));
                                profile.setDeviceGcm(jsonObject1.getString("DeviceGcm"));
                                profile.setDeviceType(jsonObject1.getString("DeviceType"));
                                profile.setIsPurchase(jsonObject1.getString("IsPurchase"));
                                profile.setPurchase_plan(jsonObject1.getString("Purchase_plan"));
                                profile.setPurchase_date(jsonObject1.getString("Purchase_date"));
                                profile.setReg_date(jsonObject1.getString("reg_date"));
                                profile.setStatus(jsonObject1.getString("Status"));
                                profile.setRating(jsonObject1.getString("Rating"));
                                profile.setLat(jsonObject1.getString("lat"));
                                profile.setLon(jsonObject1.getString("lon"));
                                profile.setLast_login(jsonObject1.getString("last_login"));
                                profile.setCreated_date(jsonObject1.getString("created_date"));
                                profile.setIs_delete(jsonObject1.getString("is_delete"));
                                profile.setUpdated_date(jsonObject1.getString("updated_date"));
                                profile.setSortlist_status(jsonObject1.getString("sortlist_status"));
                                profile.setSentlist_status(jsonObject1.getString("sentlist_status"));
                                // Appending keeps earlier pages: after a first page of 10 and a
                                // second page of 10, profiles holds 20 rows and the adapter shows
                                // all of them.
                                profiles.add(profile);
                            }
                            // A non-zero offset means a later page, so the existing adapter just
                            // keeps paging and is told its data changed. At offset 0 a new adapter
                            // replaces the one made in init, and the load-more listener must be
                            // attached to that new instance, which is why attachLoadMoreListener
                            // is called after it is assigned.
                            if (offset > 0) {
                                adapter.setMoreDataAvailable(true);
                                adapter.notifyDataChanged();
                            } else {
                                adapter = new SearchRecyclerviewAdapter(getApplicationContext(), profiles);
                                recyclerView.setAdapter(adapter);
                                attachLoadMoreListener();
                            }


                        } else {
                            // An empty or failed reply turns paging off. On the first page the
                            // list is swapped for the no-result image; on later pages only the
                            // server's message is shown, and the rows already loaded stay visible.
                            adapter.setMoreDataAvailable(false);
                            adapter.notifyDataSetChanged();
                            if (offset == 0) {
                                noResultImage.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(SearchResultActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        // On a parse error the adapter is not notified, so rows appended before
                        // the failure appear only at the next refresh.
                        System.out.println("Exception ==" + e);
                    }


                }
            }

        }
    };
    /**
     * Lets the adapter ask for the next page. It must be called on the adapter currently set on
     * recyclerView, because it registers on the adapter field, which the first-page branch
     * replaces.
     */
    private void attachLoadMoreListener() {
        adapter.setLoadMoreListener(new SearchRecyclerviewAdapter.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(final int offset) {

                // Posting the work moves the request out of the adapter's callback onto the
                // message queue, since that callback may run during a scroll or bind pass.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean status = NetworkAvailablity.checkNetworkStatus(SearchResultActivity.this);
                        // Without a network only a toast is shown and no request is sent. Paging
                        // stays enabled, so the adapter may ask again later.
                        if (status) {
                            ServiceSearchByIDCall(offset);
                        } else {

                            Toast.makeText(SearchResultActivity.this, "Network not available", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        });
    }
}
