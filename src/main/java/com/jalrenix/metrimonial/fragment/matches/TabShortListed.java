/*
 * Shows the current user's shortlisted profiles in a two-column grid, fetched page by page from
 * the "shortuserlist" endpoint. onCreateView builds the grid and asks for the page at the static
 * offset. serviceShortlist posts the request with Volley and hands the raw response string to
 * _handler, which parses it into ProfileListDataModel entries appended to the shared static list.
 * The first successful page creates the adapter and registers the load-more listener, and later
 * pages only notify it, so the adapter exists before any further page is asked for. Tapping a grid
 * cell opens that profile's details from the same list.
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MatchingProfileDetails;
import com.jalrenix.metrimonial.adapter.ShortlistListItemAdapter;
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

public class TabShortListed extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    ShortlistListItemAdapter adapter;
    /**
     * Public and static, so it is shared across instances and reachable from other classes; init
     * replaces it with a new empty list on every view creation, and the click handler indexes into
     * it by position.
     */
    public static ArrayList<ProfileListDataModel> list;
    ProfileListDataModel profileModel;
    SimpleArcDialog progressDialog;
    /**
     * Reset to 0 in onCreate; the handler reads this field, not the request's offset argument, to
     * choose between building a new adapter (0) and notifying the existing one (above 0).
     */
    public static int offset;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts each fragment instance at the first page, so the first request shows the progress
        // dialog and the first response builds the adapter.
        offset = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragement_home_tab, container, false);
        // init must run before the request so that list exists and the RecyclerView has its layout
        // manager by the time the response is parsed.
        init(rootView);
        // With no connection no request is made, so no adapter is set and the grid stays empty.
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            serviceShortlist(offset);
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
                Intent i = new Intent(getActivity(), MatchingProfileDetails.class);
                // position indexes the static list, the same list the adapter was built on, so the
                // tapped cell and the passed profile match; as an object extra the model must be
                // Serializable or Parcelable.
                i.putExtra("matching", list.get(position));
                startActivity(i);
                // Called right after startActivity to replace the default transition with fades.
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Registered only after the first page has created the adapter; the adapter supplies the
     * offset to fetch next, and that value goes straight into the request.
     */
    private void onLOad() {
        adapter.setLoadMoreListener(new ShortlistListItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int nextOffset) {
                // Posting defers the request to a later turn of the UI thread instead of starting
                // it inside the adapter's callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                            serviceShortlist(nextOffset);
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
        // Lets RecyclerView skip re-measuring itself when items change; the grid uses two columns.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Receives each raw response on the looper of the thread that created the fragment; a "result"
     * of "1" means a page arrived, any other value ends paging.
     */
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonStr = msg.obj.toString();
            if (jsonStr != null) {
                try {
                    JSONObject response = new JSONObject(jsonStr);
                    String success = response.getString("result");
                    // "message" is read only for its presence: getString throws if it is absent,
                    // sending control to the catch before anything is added.
                    response.getString("message");
                    // Only the string "1" counts as success; "0" or any other value takes the
                    // no-more-data branch.
                    if (success.equalsIgnoreCase("1")) {
                        MatchMain.setTextShortLIst(response.getString("totalrow"));
                        JSONArray array = response.getJSONArray("data");
                        // Each getString throws JSONException on a missing key, which jumps to the
                        // catch; entries added before that point stay in list but the adapter is
                        // not told.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);
                            // A new model per entry, so list holds distinct objects even though
                            // the field is reused.
                            profileModel = new ProfileListDataModel();
                            profileModel.setAge(data.getString("age"));
                            profileModel.setProfileId(data.getString("ProfileId"));
                            profileModel.setVirtual_id(data.getString("Virtual_id"));
                            profileModel.setProfile_for(data.getString("Profile_for"));
                            profileModel.setEmail(data.getString("Email"));
                            profileModel.setApprove(data.getString("Approve"));
                            profileModel.setPName(data.getString("PName"));
                            profileModel.setGender(data.getString("Gender"));
                            profileModel.setDOB(data.getString("DOB"));
                            profileModel.setCity(data.getString("city_name"));
                            profileModel.setCaste(data.getString("Caste"));
                            profileModel.setMarrital(data.getString("Marrital"));
                            profileModel.setProfileImg(data.getString("ProfileImg"));
                            profileModel.setContact(data.getString("Contact"));
                            profileModel.setType(data.getString("Type"));
                            profileModel.setFname(data.getString("Fname"));
                            profileModel.setLname(data.getString("Lname"));
                            profileModel.setDOJ(data.getString("DOJ"));
                            profileModel.setSubCaste(data.getString("SubCaste"));
                            profileModel.setPincode(data.getString("Pincode"));
                            profileModel.setAbout_partners(data.getString("about_partners"));
                            profileModel.setManglik(data.getString("Manglik"));
                            profileModel.setBrother(data.getString("Brother"));
                            profileModel.setSister(data.getString("Sister"));
                            profileModel.setMTongue(data.getString("MTongue"));
                            profileModel.setHeight(data.getString("Height"));
                            profileModel.setSkin(data.getString("Skin"));
                            profileModel.setBody(data.getString("Body"));
                            profileModel.setDisability(data.getString("Disability"));
                            profileModel.setSmoke(data.getString("Smoke"));
                            profileModel.setDrink(data.getString("Drink"));
                            profileModel.setAdharImg(data.getString("AdharImg"));
                            profileModel.setElevel(data.getString("Elevel"));
                            profileModel.setEfield(data.getString("Efield"));
                            profileModel.setWork(data.getString("Work"));
                            profileModel.setWorkAs(data.getString("WorkAs"));
                            profileModel.setIncome(data.getString("Income"));
                            profileModel.setAddress(data.getString("Address"));
                            profileModel.setState(data.getString("State"));
                            profileModel.setDistrict(data.getString("District"));
                            profileModel.setFather(data.getString("Father"));
                            profileModel.setFatherContact(data.getString("FatherContact"));
                            profileModel.setFstatus(data.getString("Fstatus"));
                            profileModel.setMstatus(data.getString("Mstatus"));
                            profileModel.setAboutMe(data.getString("AboutMe"));
                            profileModel.setIsPurchase(data.getString("IsPurchase"));
                            profileModel.setPurchase_plan(data.getString("Purchase_plan"));
                            profileModel.setPurchase_date(data.getString("Purchase_date"));
                            profileModel.setStatus(data.getString("Status"));
                            profileModel.setRating(data.getString("Rating"));
                            profileModel.setLat(data.getString("lat"));
                            profileModel.setLon(data.getString("lon"));
                            profileModel.setPreference(data.getString("preferences"));
                            profileModel.setIs_delete(data.getString("is_delete"));
                            profileModel.setUpdated_date(data.getString("updated_date"));
                            profileModel.setCreated_date(data.getString("created_date"));
                            profileModel.setSortlist_status(data.getString("sortlist_status"));
                            profileModel.setSentlist_status(data.getString("sentlist_status"));
                            list.add(profileModel);
                        }
                        // Example: with offset 0 a 10-item response builds a new adapter over list
                        // and registers load-more; with offset above 0 the items are already
                        // appended to list, so a notify is enough and the more-data flag is set
                        // again.
                        if (offset > 0) {
                            adapter.notifyDataChanged();
                            adapter.setMoreDataAvailable(true);
                        } else {
                            adapter = new ShortlistListItemAdapter(list, getActivity());
                            recyclerView.setAdapter(adapter);
                            onLOad();
                        }
                    } else {
                        // An empty first page has no adapter yet.
                        if (adapter != null) {
                            // Clears the adapter's more-data flag before notifying it.
                            adapter.setMoreDataAvailable(false);
                            adapter.notifyDataChanged();
                        }
                        Snackbar.make(rootView, "No More Data Available", Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    // Parse failures are printed to standard output and otherwise dropped; the
                    // user sees no message.
                    System.out.print("Exception : " + ex.toString());
                }
            }
        }
    };

    /**
     * The parameter shadows the static field: the parameter is what goes to the server, while the
     * handler still reads the field.
     */
    private void serviceShortlist(final int offset) {
        progressDialog = new SimpleArcDialog(getActivity());
        progressDialog.setTitle("Loading...");
        // Only the first page shows the dialog; later pages load without one.
        if (offset == 0) {
            progressDialog.show();
        }
        String url = WebServiceConstants.getMethodUrl("shortuserlist");
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before handing off, so the dialog closes even if parsing later fails.
                progressDialog.hide();
                Message msg = new Message();
                msg.obj = response;
                // Parsing runs in _handler rather than in this callback.
                _handler.sendMessage(msg);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                // On failure nothing is added and no adapter state changes, so a failed first page
                // leaves the grid empty.
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The user id comes from CommonUtility.getGlobalString under the key "userId".
                params.put("userId", CommonUtility.getGlobalString(getActivity(), "userId"));
                // Sent as text, e.g. 20 becomes "20".
                params.put("offset", offset + "");
                return params;
            }
        };
        // In milliseconds; with one retry and multiplier 1.0, Volley allows 500000 ms for the
        // first attempt and 1000000 ms for the retry.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        strReq.setRetryPolicy(policy);
        // Each call builds and starts its own queue for this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(strReq);
    }
}
