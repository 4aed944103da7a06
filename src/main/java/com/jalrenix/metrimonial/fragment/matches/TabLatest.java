/*
 * Shows a two-column grid of matching profiles, fetched page by page from the server's latestmatch
 * method. onCreateView builds the grid and, when the network is up, posts a request with the
 * static offset; the Volley response goes through a Handler whose handleMessage parses the JSON,
 * appends one ProfileListDataModel per entry to the static list, writes the total onto MatchMain's
 * fourth tab, and then either creates the adapter or tells it about the new rows. After the first
 * page, the adapter's load-more callback sends further requests with an offset it supplies itself.
 * Tapping a cell opens MatchingProfileDetails with that list entry.
 */
package com.jalrenix.metrimonial.fragment.matches;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalrenix.metrimonial.activity.MatchingProfileDetails;
import com.jalrenix.metrimonial.adapter.LatestListItemAdapter;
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

public class TabLatest extends Fragment {
    View rootView;

    RecyclerView recyclerView;
    ProfileListDataModel currentProfile;
    /**
     * Grid positions index directly into this list; it is the same object the adapter is built
     * over, and init replaces it with an empty one on each onCreateView.
     */
    public static ArrayList<ProfileListDataModel> list;
    /**
     * Public and static, so it outlives the instance; handleMessage reads this field, not the
     * offset passed to serviceLatest, to choose between building and refreshing the adapter.
     */
    public static int offset = 0;
    LatestListItemAdapter adapter;


    /**
     * serviceLatest replaces it on every call, so the response callbacks hide whichever dialog was
     * created last.
     */
    SimpleArcDialog loadingDialog;
    /**
     * Created on the first request and reused for every later one.
     */
    RequestQueue requestQueue;

    public TabLatest() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting here makes a newly created fragment start from the first page even though the
        // field is static.
        offset = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragement_home_tab, container, false);
        init(rootView);

        //checkNetwrokStatus
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            serviceLatest(offset);
        } else {
            Toast.makeText(getActivity(), "No internet connection",
                    Toast.LENGTH_SHORT).show();
        }

        recycleClick();
        return rootView;
    }

    private void recycleClick() {

        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getContext(), recyclerView,
                new RecyclerOnClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent iProfile = new Intent(getActivity(), MatchingProfileDetails.class);
                        // position indexes the static list, the same object the adapter displays.
                        iProfile.putExtra("matching", list.get(position));
                        startActivity(iProfile);
                        // Called right after startActivity so the fade replaces the default
                        // transition for this launch.
                        getActivity().overridePendingTransition(R.anim.fade_in,
                                R.anim.fade_out);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));
    }

    //Setup Load More Items


    private void setupLoadMore() {
        adapter.setLoadMoreListener(new LatestListItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int offset) {
                // Posting runs the request later on the UI thread's queue instead of inside the
                // adapter's callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {


                        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                            // This offset is the one the adapter supplies; it shadows the static
                            // field.
                            serviceLatest(offset);
                        } else {
                            Toast.makeText(getContext(), "Network not available", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }


    private void init(View rootView) {

        // A fresh list on each view creation drops rows kept from an earlier view.
        list = new ArrayList<>();
        loadingDialog = new SimpleArcDialog(getActivity());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview_homedata);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout on them.
        recyclerView.setHasFixedSize(true);

        //Layout Manager
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        // Two profiles per row.
        recyclerView.setLayoutManager(glm);
    }

    private void serviceLatest(final int offset) {

        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        // Only the first page shows the blocking dialog; later pages load without it.
        if (offset == 0) {
            loadingDialog.show();
        }
        String url = WebServiceConstants.getMethodUrl("latestmatch");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loadingDialog.hide();
                        Message msg = new Message();
                        msg.obj = response;
                        // Parsing is handed to _handler, which runs on the looper of the thread
                        // that constructed the fragment.
                        _handler.sendMessage(msg);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                // The fragment may be detached by the time the error arrives, and the toast needs
                // a Context from the activity.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"Server error..",Toast.LENGTH_SHORT).show();
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map map = new HashMap();
                map.put("userId", CommonUtility.getGlobalString(getActivity(),
                        "userId"));
                map.put("offset",""+offset);
                return map;
            }
        };

        // 500000 ms, about 8.3 minutes per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }


    /**
     * Handler created with no Looper argument, so it binds to the looper of the thread building
     * this field.
     */
    private Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            String responseMsg = msg.obj.toString();
            if (responseMsg != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseMsg);

                    // getString throws when a key is absent, so a reply without result or message
                    // goes to the catch below and changes nothing on screen.
                    String result = jsonObj.getString("result");
                    String message = jsonObj.getString("message");

                    // result is compared as text: "1" means a page of rows arrived, and any other
                    // value is treated as the end of the data.
                    if (result.equalsIgnoreCase("1")) {

                        // The server's total goes onto the fourth tab, so a totalrow of 37 shows
                        // there as (37).
                        MatchMain.setTextLatest(jsonObj.getString("totalrow"));

                        JSONArray jsonArray = jsonObj.getJSONArray("data");

                        // Every field is read with getString, so one entry missing any key throws,
                        // which skips it and every later entry; entries already added stay in the
                        // list, but the adapter is not notified of them.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // A new object per entry; the field only holds the entry being filled
                            // right now.
                            currentProfile = new ProfileListDataModel();
                            currentProfile.setAge(object.getString("age"));
                            currentProfile.setProfileId(object.getString("ProfileId"));
                            currentProfile.setVirtual_id(object.getString("Virtual_id"));

                            currentProfile.setProfile_for(object.getString("Profile_for"));
                            currentProfile.setEmail(object.getString("Email"));
                            currentProfile.setApprove(object.getString("Approve"));

                            currentProfile.setPName(object.getString("PName"));
                            currentProfile.setGender(object.getString("Gender"));
                            currentProfile.setDOB(object.getString("DOB"));

                            currentProfile.setCity(object.getString("city_name"));
                            currentProfile.setCaste(object.getString("Caste"));
                            currentProfile.setMarrital(object.getString("Marrital"));

                            currentProfile.setProfileImg(object.getString("ProfileImg"));
                            currentProfile.setContact(object.getString("Contact"));
                            currentProfile.setType(object.getString("Type"));

                            currentProfile.setFname(object.getString("Fname"));
                            currentProfile.setLname(object.getString("Lname"));
                            currentProfile.setDOJ(object.getString("DOJ"));

                            currentProfile.setSubCaste(object.getString("SubCaste"));
                            currentProfile.setPincode(object.getString("Pincode"));
                            currentProfile.setAbout_partners(object.getString("about_partners"));

                            currentProfile.setManglik(object.getString("Manglik"));
                            currentProfile.setBrother(object.getString("Brother"));
                            currentProfile.setSister(object.getString("Sister"));

                            currentProfile.setMTongue(object.getString("MTongue"));
                            currentProfile.setHeight(object.getString("Height"));
                            currentProfile.setSkin(object.getString("Skin"));

                            currentProfile.setBody(object.getString("Body"));
                            currentProfile.setDisability(object.getString("Disability"));
                            currentProfile.setSmoke(object.getString("Smoke"));

                            currentProfile.setDrink(object.getString("Drink"));
                            currentProfile.setAdharImg(object.getString("AdharImg"));
                            currentProfile.setElevel(object.getString("Elevel"));

                            currentProfile.setEfield(object.getString("Efield"));
                            currentProfile.setWork(object.getString("Work"));
                            currentProfile.setWorkAs(object.getString("WorkAs"));

                            currentProfile.setIncome(object.getString("Income"));
                            currentProfile.setAddress(object.getString("Address"));
                            currentProfile.setState(object.getString("State"));

                            currentProfile.setDistrict(object.getString("District"));
                            currentProfile.setFather(object.getString("Father"));
                            currentProfile.setFatherContact(object.getString("FatherContact"));

                            currentProfile.setFstatus(object.getString("Fstatus"));
                            currentProfile.setMstatus(object.getString("Mstatus"));
                            currentProfile.setAboutMe(object.getString("AboutMe"));

                            currentProfile.setIsPurchase(object.getString("IsPurchase"));
                            currentProfile.setPurchase_plan(object.getString("Purchase_plan"));
                            currentProfile.setPurchase_date(object.getString("Purchase_date"));

                            currentProfile.setStatus(object.getString("Status"));
                            currentProfile.setRating(object.getString("Rating"));
                            currentProfile.setPreference(object.getString("preferences"));
                            currentProfile.setSortlist_status(object.getString("sortlist_status"));
                            currentProfile.setSentlist_status(object.getString("sentlist_status"));

                            currentProfile.setLat(object.getString("lat"));
                            currentProfile.setLon(object.getString("lon"));
                            currentProfile.setIs_delete(object.getString("is_delete"));
                            currentProfile.setCreated_date(object.getString("created_date"));
                            currentProfile.setUpdated_date(object.getString("updated_date"));

                            // Appended, so pages pile up in the order the server returns them.
                            list.add(currentProfile);
                        }

                        // With an offset above 0, the adapter from the first page already exists
                        // and just reloads from the shared list, and load-more is re-enabled;
                        // otherwise a new adapter is created over the same list and the load-more
                        // listener is attached to it.
                        if (offset > 0) {
                            adapter.notifyDataChanged();
                            adapter.setMoreDataAvailable(true);
                        } else {

                            adapter = new LatestListItemAdapter(list, getActivity());
                            recyclerView.setAdapter(adapter);
                            setupLoadMore();
                        }

                    } else {
                        // An empty first page has no adapter yet. Stops further load-more calls.
                        if (adapter != null) {
                            adapter.setMoreDataAvailable(false);
                            adapter.notifyDataChanged();
                        }
                        // Shown for any result other than "1", including a first request that
                        // returns no rows.
                        Snackbar.make(rootView, "No More Data Available", Snackbar.LENGTH_LONG).show();
                    }
                }
                catch (Exception ex) {
                    // Parse failures are only printed to standard output; the user sees no
                    // message.
                    System.out.print("Exception : " + ex.toString());
                }
            }
        }
    };
}
