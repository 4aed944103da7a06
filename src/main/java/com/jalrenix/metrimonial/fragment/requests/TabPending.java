/*
 * Fetches the user's pending requests from the web service page by page and shows them in a
 * RecyclerView list. onCreateView builds the list and asks for the page at the static offset. The
 * Volley response is passed to a Handler, which parses the JSON into ProfileListDataModel entries
 * appended to profileList. On the first page the handler installs a fresh adapter and registers a
 * load-more listener, whose callbacks request later pages through the same request method; later
 * pages only notify the adapter. Whether a response counts as the first page depends on the static
 * offset field, which onCreate resets to zero, and not on the offset sent with that request.
 */
package com.jalrenix.metrimonial.fragment.requests;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.jalrenix.metrimonial.adapter.InvitationListItemAdapter;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabPending extends Fragment {

    /**
     * Backing list for the adapter. Each page is appended to it, and init replaces it with an
     * empty list whenever the view is built.
     */
    ArrayList<ProfileListDataModel> profileList;
    /**
     * The adapter made in init is never attached to the RecyclerView here; the handler swaps in a
     * new one when the first page arrives.
     */
    InvitationListItemAdapter adapter;
    /**
     * Scratch reference for parsing; each loop pass assigns a new instance before adding it to the
     * list.
     */
    ProfileListDataModel profile;
    /**
     * Overwritten on every request. The listeners read this field at response time, so they hide
     * whichever dialog is current, not necessarily the one made for their own request.
     */
    SimpleArcDialog loadingDialog;
    RecyclerView recycleView;
    ImageView noResultView;
    /**
     * Static, so every instance and any other class share one value; the handler reads it to tell
     * the first page from later ones.
     */
    public static int offset = 0;
    RequestQueue requestQueue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start each new fragment from the first page, whatever value another instance left in the
        // shared field.
        offset = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request, container, false);
        // Must run before the request, because the handler writes into profileList and
        // recycleView.
        init(view);
        ServiceMatchListCall(offset);
        return view;
    }

    private void init(View view) {
        // A new empty list for each view, so rows from an earlier view are not shown twice.
        profileList = new ArrayList<>();
        noResultView = (ImageView) view.findViewById(R.id.iv_noResult);
        adapter = new InvitationListItemAdapter(profileList, getActivity());
        recycleView = (RecyclerView) view.findViewById(R.id.recycleview_requests);
        // The RecyclerView's size does not depend on its content, so item changes do not force it
        // to re-measure.
        recycleView.setHasFixedSize(true);
        RecyclerView.LayoutManager recycleLayoutManager = new LinearLayoutManager(getContext());
        recycleView.setLayoutManager(recycleLayoutManager);
    }

    /**
     * Registers the load-more callback on the current adapter. Call it only after the handler has
     * installed that adapter, because a later replacement would not carry the listener over.
     */
    private void onLOad() {
        adapter.setLoadMoreListener(new InvitationListItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int pageOffset) {
                // Posting queues the request on the UI thread after the current event, instead of
                // starting it inside the adapter's callback.
                recycleView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checks connectivity before each further page; with no network it only
                        // shows a toast and sends nothing.
                        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                            ServiceMatchListCall(pageOffset);
                        } else {
                            Toast.makeText(getContext(), "Network not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Queues a POST carrying the user id and the page offset. A successful response goes to
     * _handler for parsing, and a failure only shows a toast. For example, pageOffset 0 shows the
     * loading dialog, and any other value creates a new dialog and leaves it hidden.
     */
    private void ServiceMatchListCall(final int pageOffset) {
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        // The blocking dialog appears only for the first page; later pages load behind the visible
        // list.
        if (pageOffset == 0) {
            loadingDialog.show();
        } else {
            loadingDialog.hide();
        }
        StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("recive_pending_request"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.hide();
                // The raw response string is passed on as a Message, so parsing and UI updates
                // happen in handleMessage.
                Message msg = new Message();
                msg.obj = response;
                _handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                // Once the fragment is detached, getActivity returns null and no toast can be
                // built.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CommonUtility.getGlobalString(getActivity(), "userId"));
                params.put("offset", "" + pageOffset);
                return params;
            }
        };
        // The first argument is the initial timeout in milliseconds: 500000 ms gives 500 seconds
        // per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One request queue serves every call of this fragment, and stops with it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still waiting are not processed
        // after the fragment is gone.
        if (requestQueue != null) requestQueue.stop();
    }

    // Parses the pending request list and fills the adapter
    private Handler _handler = new Handler() {
        // A Handler built without a Looper argument binds to the Looper of the thread that
        // constructs the fragment, and handleMessage runs on that thread.
        @Override
        public void handleMessage(Message msg) {
            String msg_send = msg.obj.toString();
            if (msg_send != null) {
                // Logs the whole raw response at error level under this tag.
                Log.e("Pending Log", msg_send);
                try {
                    JSONObject json_msg = new JSONObject(msg_send);
                    String result = json_msg.getString("result");
                    String message = json_msg.getString("message");
                    // Only result "1" is read as a page with data. Any other value means there are
                    // no rows, either at all or beyond this page.
                    if (result.equalsIgnoreCase("1")) {
                        JSONArray dataArray = json_msg.getJSONArray("data");
                        // Each entry must contain every key read below. getString throws
                        // JSONException when a key is missing, which jumps to the catch: entries
                        // parsed earlier in the page stay in profileList, but the adapter is not
                        // notified.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject data = dataArray.getJSONObject(i);
                            profile = new ProfileListDataModel();
                            profile.setAge(data.getString("age"));
                            profile.setProfileId(data.getString("ProfileId"));
                            profile.setVirtual_id(data.getString("Virtual_id"));
                            profile.setProfile_for(data.getString("Profile_for"));
                            profile.setEmail(data.getString("Email"));
                            profile.setApprove(data.getString("Approve"));
                            profile.setPName(data.getString("PName"));
                            profile.setGender(data.getString("Gender"));
                            profile.setDOB(data.getString("DOB"));
                            profile.setCity(data.getString("city_name"));
                            profile.setCaste(data.getString("Caste"));
                            profile.setMarrital(data.getString("Marrital"));
                            profile.setProfileImg(data.getString("ProfileImg"));
                            profile.setContact(data.getString("Contact"));
                            profile.setType(data.getString("Type"));
                            profile.setFname(data.getString("Fname"));
                            profile.setLname(data.getString("Lname"));
                            profile.setDOJ(data.getString("DOJ"));
                            profile.setSubCaste(data.getString("SubCaste"));
                            profile.setPincode(data.getString("Pincode"));
                            profile.setAbout_partners(data.getString("about_partners"));
                            profile.setManglik(data.getString("Manglik"));
                            profile.setBrother(data.getString("Brother"));
                            profile.setSister(data.getString("Sister"));
                            profile.setMTongue(data.getString("MTongue"));
                            profile.setHeight(data.getString("Height"));
                            profile.setSkin(data.getString("Skin"));
                            profile.setBody(data.getString("Body"));
                            profile.setDisability(data.getString("Disability"));
                            profile.setSmoke(data.getString("Smoke"));
                            profile.setDrink(data.getString("Drink"));
                            profile.setAdharImg(data.getString("AdharImg"));
                            profile.setElevel(data.getString("Elevel"));
                            profile.setEfield(data.getString("Efield"));
                            profile.setWork(data.getString("Work"));
                            profile.setWorkAs(data.getString("WorkAs"));
                            profile.setIncome(data.getString("Income"));
                            profile.setAddress(data.getString("Address"));
                            profile.setState(data.getString("State"));
                            profile.setDistrict(data.getString("District"));
                            profile.setFather(data.getString("Father"));
                            profile.setFatherContact(data.getString("FatherContact"));
                            profile.setFstatus(data.getString("Fstatus"));
                            profile.setMstatus(data.getString("Mstatus"));
                            profile.setAboutMe(data.getString("AboutMe"));
                            profile.setIsPurchase(data.getString("IsPurchase"));
                            profile.setPurchase_plan(data.getString("Purchase_plan"));
                            profile.setPurchase_date(data.getString("Purchase_date"));
                            profile.setStatus(data.getString("Status"));
                            profile.setRating(data.getString("Rating"));
                            profile.setPreference(data.getString("preferences"));
                            profile.setLat(data.getString("lat"));
                            profile.setLon(data.getString("lon"));
                            profile.setIs_delete(data.getString("is_delete"));
                            profile.setUpdated_date(data.getString("updated_date"));
                            profile.setCreated_date(data.getString("created_date"));
                            profile.setSortlist_status(data.getString("sortlist_status"));
                            profile.setSentlist_status(data.getString("sentlist_status"));
                            profileList.add(profile);
                        }
                        // The static offset decides the branch. While it is 0, as after onCreate,
                        // every successful response rebuilds the adapter; a positive value only
                        // refreshes it and keeps loading enabled.
                        if (offset > 0) {
                            adapter.notifyDataChanged();
                            adapter.setMoreDataAvailable(true);
                        } else {
                            // The new adapter wraps the same profileList. It must be assigned
                            // before onLOad, which registers its listener on this field.
                            adapter = new InvitationListItemAdapter(profileList, getActivity());
                            recycleView.setAdapter(adapter);
                            onLOad();
                        }
                    } else {
                        // An empty first page shows the no-result image in place of the list; an
                        // empty later page tells the adapter there is nothing more to load.
                        if (offset == 0) {
                            noResultView.setVisibility(View.VISIBLE);
                            recycleView.setVisibility(View.GONE);
                        } else {
                            adapter.setMoreDataAvailable(false);
                            adapter.notifyDataChanged();
                        }
                    }
                } catch (Exception ex) {
                    // Parse failures are printed to standard output only, and the list is left as
                    // it was.
                    System.out.print("Exception : " + ex.toString());
                }
            }
        }
    };
}
