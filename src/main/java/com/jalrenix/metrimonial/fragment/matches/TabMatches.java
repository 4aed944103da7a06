/*
 * Shows matching profiles in a two-column grid, fetching them page by page from the server.
 * onCreateView prepares the grid and asks serviceMatch for the page at the static offset.
 * serviceMatch posts the stored user id and offset, and hands the reply to _handler, which parses
 * each profile into the shared static list. A successful reply either builds the adapter and
 * registers the load-more listener, or refreshes the adapter it already has. The load-more
 * callback calls serviceMatch again with the page offset the adapter supplies, and tapping a cell
 * opens the details screen for that list entry.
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
import com.jalrenix.metrimonial.adapter.MatchListItemAdapter;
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
 * list and offset are public static, so every instance of this fragment and any other class see
 * the same values.
 */
public class TabMatches extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    MatchListItemAdapter adapter;
    ProfileListDataModel profileModel;
    /**
     * Reassigned on every serviceMatch call, so a callback hides whichever dialog the field holds
     * when it runs.
     */
    SimpleArcDialog loadingDialog;
    /**
     * Created lazily by the first request and reused by later ones.
     */
    RequestQueue queue;
    /**
     * Recreated empty by init on each onCreateView and appended to by _handler; the click listener
     * reads it by grid position.
     */
    public static ArrayList<ProfileListDataModel> list;
    /**
     * The handler reads this to choose between building a new adapter and refreshing the existing
     * one.
     */
    public static int offset;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A newly created fragment therefore starts from the first page.
        offset = 0;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragement_home_tab, container, false);
        // init must run before serviceMatch and recycleClick, because both use recyclerView and
        // list.
        init(rootView);
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            // When offline, only a toast is shown: no adapter is created, so the load-more
            // listener is never wired.
            serviceMatch(offset);
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
        recycleClick();
        return rootView;
    }

    private void recycleClick() {
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getContext(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), MatchingProfileDetails.class);
                // The position is used directly as an index into list. putExtra with an object
                // compiles only if the model is Serializable or Parcelable.
                intent.putExtra("matching", list.get(position));
                startActivity(intent);
                // This must follow startActivity to replace the default transition for that
                // launch.
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Called when the first page creates the adapter, so later pages are requested only through
     * this listener.
     */
    private void setupLoadMore() {
        // set the loadMore listener
        adapter.setLoadMoreListener(new MatchListItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int pageOffset) {
                // Posting delays the network call until the adapter's callback has returned.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                            serviceMatch(pageOffset);
                        } else {
                            Toast.makeText(getContext(), "Network not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void init(View view) {
        list = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_homedata);
        // The RecyclerView's own size does not change when items are added, so appending pages
        // does not force it to measure itself again.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void serviceMatch(final int pageOffset) {
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        // Only the first page shows the blocking spinner; later pages load in the background.
        if (pageOffset == 0) {
            loadingDialog.show();
        }
        String url = WebServiceConstants.getMethodUrl("matchingprofile");
        StringRequest matchProfile = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The dialog is hidden before parsing, so it also closes if parsing later fails.
                loadingDialog.hide();
                Message msg = new Message();
                msg.obj = response;
                // Parsing and UI updates happen in _handler, on the looper thread it is bound to.
                _handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                // If the fragment has been detached, getActivity is null and there is no context
                // for a toast.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                String userid = CommonUtility.getGlobalString(getActivity(), "userId");
                Map<String, String> Params = new HashMap<String, String>();
                Params.put("userId", userid);
                Params.put("offset", pageOffset + "");
                return Params;
            }
        };
        // The timeout is 500000 ms, which is 500 seconds per attempt, with Volley's default retry
        // count and backoff.
        matchProfile.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (queue == null) queue = Volley.newRequestQueue(getActivity());
        queue.add(matchProfile);
    }

    /**
     * A Handler made without a Looper is bound to the thread that constructs the fragment.
     */
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = msg.obj.toString();
            if (response != null) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    // The keys "result" and "message" must both exist, or getString throws and the
                    // catch drops the whole reply. Only a result of "1" counts as success.
                    String responseCode = jObject.getString("result");
                    String message = jObject.getString("message");
                    if (responseCode.equalsIgnoreCase("1")) {
                        // The total row count is passed as text to the matches header.
                        MatchMain.setTextMatches(jObject.getString("totalrow"));
                        JSONArray jport = jObject.getJSONArray("data");
                        // Every key below must exist in each entry. A missing key throws part-way
                        // through, so entries already parsed stay in list but the adapter is not
                        // told about them.
                        for (int i = 0; i < jport.length(); i++) {
                            JSONObject obj = jport.getJSONObject(i);
                            // A fresh model is made for each entry; the field just keeps the last
                            // one.
                            profileModel = new ProfileListDataModel();
                            profileModel.setAge(obj.getString("age"));
                            profileModel.setProfileId(obj.getString("ProfileId"));
                            profileModel.setVirtual_id(obj.getString("Virtual_id"));
                            profileModel.setProfile_for(obj.getString("Profile_for"));
                            profileModel.setEmail(obj.getString("Email"));
                            profileModel.setApprove(obj.getString("Approve"));
                            profileModel.setPName(obj.getString("PName"));
                            profileModel.setGender(obj.getString("Gender"));
                            profileModel.setDOB(obj.getString("DOB"));
                            profileModel.setCity(obj.getString("city_name"));
                            profileModel.setCaste(obj.getString("Caste"));
                            profileModel.setMarrital(obj.getString("Marrital"));
                            profileModel.setProfileImg(obj.getString("ProfileImg"));
                            profileModel.setContact(obj.getString("Contact"));
                            profileModel.setType(obj.getString("Type"));
                            profileModel.setFname(obj.getString("Fname"));
                            profileModel.setLname(obj.getString("Lname"));
                            profileModel.setDOJ(obj.getString("DOJ"));
                            profileModel.setSubCaste(obj.getString("SubCaste"));
                            profileModel.setPincode(obj.getString("Pincode"));
                            profileModel.setAbout_partners(obj.getString("about_partners"));
                            profileModel.setManglik(obj.getString("Manglik"));
                            profileModel.setBrother(obj.getString("Brother"));
                            profileModel.setSister(obj.getString("Sister"));
                            profileModel.setMTongue(obj.getString("MTongue"));
                            profileModel.setHeight(obj.getString("Height"));
                            profileModel.setSkin(obj.getString("Skin"));
                            profileModel.setBody(obj.getString("Body"));
                            profileModel.setDisability(obj.getString("Disability"));
                            profileModel.setSmoke(obj.getString("Smoke"));
                            profileModel.setDrink(obj.getString("Drink"));
                            profileModel.setAdharImg(obj.getString("AdharImg"));
                            profileModel.setElevel(obj.getString("Elevel"));
                            profileModel.setEfield(obj.getString("Efield"));
                            profileModel.setWork(obj.getString("Work"));
                            profileModel.setWorkAs(obj.getString("WorkAs"));
                            profileModel.setIncome(obj.getString("Income"));
                            profileModel.setAddress(obj.getString("Address"));
                            profileModel.setState(obj.getString("State"));
                            profileModel.setDistrict(obj.getString("District"));
                            profileModel.setFather(obj.getString("Father"));
                            profileModel.setFatherContact(obj.getString("FatherContact"));
                            profileModel.setFstatus(obj.getString("Fstatus"));
                            profileModel.setMstatus(obj.getString("Mstatus"));
                            profileModel.setAboutMe(obj.getString("AboutMe"));
                            profileModel.setIsPurchase(obj.getString("IsPurchase"));
                            profileModel.setPurchase_plan(obj.getString("Purchase_plan"));
                            profileModel.setPurchase_date(obj.getString("Purchase_date"));
                            profileModel.setStatus(obj.getString("Status"));
                            profileModel.setRating(obj.getString("Rating"));
                            profileModel.setPreference(obj.getString("preferences"));
                            profileModel.setSortlist_status(obj.getString("sortlist_status"));
                            profileModel.setSentlist_status(obj.getString("sentlist_status"));
                            profileModel.setLat(obj.getString("lat"));
                            profileModel.setLon(obj.getString("lon"));
                            profileModel.setIs_delete(obj.getString("is_delete"));
                            profileModel.setUpdated_date(obj.getString("updated_date"));
                            profileModel.setCreated_date(obj.getString("created_date"));
                            // Entries are appended in server order, so page two follows page one
                            // in list and in the grid.
                            list.add(profileModel);
                        }
                        // The branch depends on the static offset, not on the pageOffset the
                        // request carried. While offset is 0, every successful reply builds a new
                        // adapter over list and registers load-more again.
                        if (offset > 0) {
                            adapter.notifyDataChanged();
                            // Setting this to true lets the adapter call onLoadMore for the next
                            // page.
                            adapter.setMoreDataAvailable(true);
                        } else {
                            adapter = new MatchListItemAdapter(list, getActivity());
                            recyclerView.setAdapter(adapter);
                            setupLoadMore();
                        }
                    } else {
                        // Clearing the more-data flag keeps the adapter from asking for another
                        // page. An empty first page has no adapter yet.
                        if (adapter != null) {
                            adapter.setMoreDataAvailable(false);
                            adapter.notifyDataChanged();
                        }
                        // This message is shown for any result other than "1", including on the
                        // first page.
                        Snackbar.make(rootView, "No More Data Available", Snackbar.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // Parse errors are only printed, and the grid stays as it was.
                    System.out.print("Exception : " + e.toString());
                }
            }
        }
    };

}
