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

/**
 * Grid of latest matches loaded page by page. The first page builds the adapter, and later pages
 * append to the same list.
 */
public class TabLatest extends Fragment {
    View rootView;

    RecyclerView recyclerView;
    ProfileListDataModel currentProfile;
    /**
     * Static, so other code can reach the loaded profiles. init replaces it with an empty list
     * each time the view is created, and click positions index straight into it.
     */
    public static ArrayList<ProfileListDataModel> list;
    public static int offset = 0;
    LatestListItemAdapter adapter;


    SimpleArcDialog loadingDialog;
    RequestQueue requestQueue;

    public TabLatest() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static offset outlives any one instance, so it is reset here to start a recreated
        // fragment from the first page.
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
                        // The position maps directly into list, because the adapter was built over
                        // this same list object.
                        Intent iProfile = new Intent(getActivity(), MatchingProfileDetails.class);
                        iProfile.putExtra("matching", list.get(position));
                        startActivity(iProfile);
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
                // Posting defers the request to a later pass of the main loop instead of running
                // it inside the adapter's callback. This offset comes from the adapter, not from
                // the static field.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {


                        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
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

        list = new ArrayList<>();
        loadingDialog = new SimpleArcDialog(getActivity());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview_homedata);
        recyclerView.setHasFixedSize(true);

        //Layout Manager
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(glm);
    }

    private void serviceLatest(final int offset) {

        // Both listeners read the field rather than this local instance, so they hide whichever
        // dialog was created most recently.
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        // Only the first page shows the spinner, and load-more pages fetch without it. Both the
        // success and error paths hide it.
        if (offset == 0) {
            loadingDialog.show();
        }
        String url = WebServiceConstants.getMethodUrl("latestmatch");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        loadingDialog.hide();
                        // The raw body is passed through the handler, which parses it on the
                        // looper of the thread that created this fragment.
                        Message msg = new Message();
                        msg.obj = response;
                        _handler.sendMessage(msg);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"Server error..",Toast.LENGTH_SHORT).show();
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map map = new HashMap();
                map.put("userId", CommonUtility.getGlobalString(getActivity(),
                        "userId"));
                // Sent as a decimal string, so offset 20 becomes "20".
                map.put("offset",""+offset);
                return map;
            }
        };

        // The timeout is 500000 ms, about 8.3 minutes per attempt, with Volley's default retry
        // count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }


    /**
     * Parses one page. A result of "1" appends the page's profiles and updates the latest-tab
     * count, and any other result marks the end of the data.
     */
    private Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            String responseMsg = msg.obj.toString();
            if (responseMsg != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseMsg);

                    String result = jsonObj.getString("result");
                    String message = jsonObj.getString("message");

                    if (result.equalsIgnoreCase("1")) {

                        // Latest is tab index 3 in MatchMain, so this needs that fragment's view
                        // to exist already.
                        MatchMain.setTextLatest(jsonObj.getString("totalrow"));

                        JSONArray jsonArray = jsonObj.getJSONArray("data");

                        // Every key is read with getString, so one missing field throws and ends
                        // the loop. Profiles added before that point stay in list, and the catch
                        // below only prints the error.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj_Catergory = jsonArray.getJSONObject(i);

                            currentProfile = new ProfileListDataModel();
                            currentProfile.setAge(obj_Catergory.getString("age"));
                            currentProfile.setProfileId(obj_Catergory.getString("ProfileId"));
                            currentProfile.setVirtual_id(obj_Catergory.getString("Virtual_id"));

                            currentProfile.setProfile_for(obj_Catergory.getString("Profile_for"));
                            currentProfile.setEmail(obj_Catergory.getString("Email"));
                            currentProfile.setApprove(obj_Catergory.getString("Approve"));

                            currentProfile.setPName(obj_Catergory.getString("PName"));
                            currentProfile.setGender(obj_Catergory.getString("Gender"));
                            currentProfile.setDOB(obj_Catergory.getString("DOB"));

                            currentProfile.setCity(obj_Catergory.getString("city_name"));
                            currentProfile.setCaste(obj_Catergory.getString("Caste"));
                            currentProfile.setMarrital(obj_Catergory.getString("Marrital"));

                            currentProfile.setProfileImg(obj_Catergory.getString("ProfileImg"));
                            currentProfile.setContact(obj_Catergory.getString("Contact"));
                            currentProfile.setType(obj_Catergory.getString("Type"));

                            currentProfile.setFname(obj_Catergory.getString("Fname"));
                            currentProfile.setLname(obj_Catergory.getString("Lname"));
                            currentProfile.setDOJ(obj_Catergory.getString("DOJ"));

                            currentProfile.setSubCaste(obj_Catergory.getString("SubCaste"));
                            currentProfile.setPincode(obj_Catergory.getString("Pincode"));
                            currentProfile.setAbout_partners(obj_Catergory.getString("about_partners"));

                            currentProfile.setManglik(obj_Catergory.getString("Manglik"));
                            currentProfile.setBrother(obj_Catergory.getString("Brother"));
                            currentProfile.setSister(obj_Catergory.getString("Sister"));

                            currentProfile.setMTongue(obj_Catergory.getString("MTongue"));
                            currentProfile.setHeight(obj_Catergory.getString("Height"));
                            currentProfile.setSkin(obj_Catergory.getString("Skin"));

                            currentProfile.setBody(obj_Catergory.getString("Body"));
                            currentProfile.setDisability(obj_Catergory.getString("Disability"));
                            currentProfile.setSmoke(obj_Catergory.getString("Smoke"));

                            currentProfile.setDrink(obj_Catergory.getString("Drink"));
                            currentProfile.setAdharImg(obj_Catergory.getString("AdharImg"));
                            currentProfile.setElevel(obj_Catergory.getString("Elevel"));

                            currentProfile.setEfield(obj_Catergory.getString("Efield"));
                            currentProfile.setWork(obj_Catergory.getString("Work"));
                            currentProfile.setWorkAs(obj_Catergory.getString("WorkAs"));

                            currentProfile.setIncome(obj_Catergory.getString("Income"));
                            currentProfile.setAddress(obj_Catergory.getString("Address"));
                            currentProfile.setState(obj_Catergory.getString("State"));

                            currentProfile.setDistrict(obj_Catergory.getString("District"));
                            currentProfile.setFather(obj_Catergory.getString("Father"));
                            currentProfile.setFatherContact(obj_Catergory.getString("FatherContact"));

                            currentProfile.setFstatus(obj_Catergory.getString("Fstatus"));
                            currentProfile.setMstatus(obj_Catergory.getString("Mstatus"));
                            currentProfile.setAboutMe(obj_Catergory.getString("AboutMe"));

                            currentProfile.setIsPurchase(obj_Catergory.getString("IsPurchase"));
                            currentProfile.setPurchase_plan(obj_Catergory.getString("Purchase_plan"));
                            currentProfile.setPurchase_date(obj_Catergory.getString("Purchase_date"));

                            currentProfile.setStatus(obj_Catergory.getString("Status"));
                            currentProfile.setRating(obj_Catergory.getString("Rating"));
                            currentProfile.setPreference(obj_Catergory.getString("preferences"));
                            currentProfile.setSortlist_status(obj_Catergory.getString("sortlist_status"));
                            currentProfile.setSentlist_status(obj_Catergory.getString("sentlist_status"));

                            currentProfile.setLat(obj_Catergory.getString("lat"));
                            currentProfile.setLon(obj_Catergory.getString("lon"));
                            currentProfile.setIs_delete(obj_Catergory.getString("is_delete"));
                            currentProfile.setCreated_date(obj_Catergory.getString("created_date"));
                            currentProfile.setUpdated_date(obj_Catergory.getString("updated_date"));

                            list.add(currentProfile);
                        }

                        // This reads the static offset field, because the offset passed to
                        // serviceLatest is not carried in the message. When it is 0, the adapter
                        // is rebuilt over list and the load-more listener is installed again.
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
                        Snackbar.make(rootView, "No More Data Available", Snackbar.LENGTH_LONG).show();
                    }
                }
                catch (Exception ex) {
                    // Every failure, JSON and missing keys included, is only printed. The user
                    // sees no message, and the spinner was already hidden.
                    System.out.print("Exception : " + ex.toString());
                }
            }
        }
    };
}
