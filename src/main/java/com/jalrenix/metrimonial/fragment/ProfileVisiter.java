/*
 * Lists the members who visited the current user's profile, fetched page by page from the
 * "visitors" endpoint through Volley. onCreateView prepares the list, requests a page with the
 * static offset that onCreate resets to 0, and installs a tap handler that opens
 * MatchingProfileDetails for the tapped row. Each Volley reply is forwarded as a Message to
 * _handler. The handler parses every "data" entry into a ProfileListDataModel and appends it to
 * profiles, the list shared by the adapter and the tap handler. When the static offset is 0, the
 * handler creates and attaches the adapter and registers a load-more listener whose callback
 * requests further pages with the offset the adapter supplies.
 */
package com.jalrenix.metrimonial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.jalrenix.metrimonial.adapter.MatchListItemAdapter;
import com.jalrenix.metrimonial.adapter.ProfileVisitorsAdapter;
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

public class ProfileVisiter extends Fragment {

    RecyclerView recyclerView;
    /**
     * Static and public, so every instance shares one value. Both the dialog check and the handler
     * read this field, not the page parameter of ServiceMatchListCall.
     */
    public static int offset;
    ProfileVisitorsAdapter adapter;
    ProfileListDataModel currentProfile;
    /**
     * Backs both the adapter and the tap handler, so a tapped position indexes straight into this
     * list.
     */
    ArrayList<ProfileListDataModel> profiles;
    SimpleArcDialog loadingDialog;
    /**
     * Created on the first request and reused afterwards.
     */
    RequestQueue queue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the field is static, it is reset here so each newly created fragment starts with
        // first-page behaviour.
        offset = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_request, container, false);
        init(view);
        // init must run first, because the reply handler writes into profiles and recyclerView.
        ServiceMatchListCall(offset);
        recycleClick();
        return view;
    }

    private void init(View v) {

        profiles = new ArrayList<>();
        recyclerView = (RecyclerView) v.findViewById(R.id.recycleview_requests);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    private void recycleClick() {

        // Only short taps act; the long-press callback is left empty.
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getContext(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(getActivity(), MatchingProfileDetails.class);
                // putExtra accepts the model only as Serializable or Parcelable. The row is looked
                // up in profiles, the same list the adapter displays.
                i.putExtra("matching", profiles.get(position));
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }

        }));

    }


    //****************************************** Profile Loading ********************************************************//

    private void ServiceMatchListCall(final int offset) {

        // A new dialog is made on every call, and its show or hide choice depends on the static
        // offset. The page parameter is final because getParams captures it.
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        if (ProfileVisiter.offset == 0) {
            loadingDialog.show();
        } else {
            loadingDialog.hide();
        }

        // Volley invokes both listeners on the main thread once the POST to "visitors" finishes.
        StringRequest targetReq = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl("visitors"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // The dialog is hidden before the reply is passed on, so it closes even when
                // parsing later fails.
                loadingDialog.hide();
                // The response carries other members' contact details, so only its size is logged.
                Log.e("PROFILE RESPOINCE", "length=" + response.length());
                Message msg = new Message();
                msg.obj = response;
                // arg1 is left at its default, and this handler does not check it.
                _handler.sendMessage(msg);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                loadingDialog.hide();
                Log.e("PROFILE ERROR", "" + error);
                // After the fragment is detached there is no Activity to build a Toast with, so
                // the message is skipped.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
            }

        }) {

            @Override
            protected Map<String, String> getParams() {

                // Volley form-encodes this map as the POST body. For example, page offset 0 is
                // sent as "0", next to the stored userId.
                Map<String, String> params = new HashMap<String, String>();

                String userId = CommonUtility.getGlobalString(getActivity(), "userId");
                params.put("userid", userId);
                params.put("offset", "" + offset);

                return params;
            }

        };

        // DefaultRetryPolicy takes milliseconds, so each attempt may wait 500 seconds. The retry
        // count and backoff multiplier keep Volley's defaults.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        targetReq.setRetryPolicy(policy);
        // One RequestQueue, made by the first call, serves every page.
        if (queue == null) queue = Volley.newRequestQueue(getActivity());
        // Adding the request to the queue is what starts it; the reply arrives through the
        // listeners above.
        queue.add(targetReq);

    }


    //*********************************************** Handler *****************************************************//

    private Handler _handler = new Handler() {
        // Runs on the looper of the thread that built the fragment. Every message is parsed as a
        // visitors reply.
        public void handleMessage(Message msg) {

            String arr = msg.obj.toString();
            if (arr != null) {
                try {
                    JSONObject json = new JSONObject(arr);
                    String result = json.getString("result");
                    // The value is discarded, but a missing "message" key throws and drops the
                    // whole page.
                    json.getString("message");

                    // Only the text "1", compared ignoring case, counts as success.
                    if (result.equalsIgnoreCase("1")) {
                        JSONArray data = json.getJSONArray("data");
                        // Every getString throws if its key is absent. For example, with three
                        // entries where the second lacks "Skin", the first is added to profiles,
                        // the exception skips the rest, and no adapter update happens.
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject object = data.getJSONObject(i);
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
                            currentProfile.setLat(object.getString("lat"));
                            currentProfile.setLon(object.getString("lon"));
                            currentProfile.setIs_delete(object.getString("is_delete"));
                            currentProfile.setUpdated_date(object.getString("updated_date"));
                            currentProfile.setSortlist_status(object.getString("sortlist_status"));
                            currentProfile.setSentlist_status(object.getString("sentlist_status"));

                            profiles.add(currentProfile);
                        }

                        // This is the static field. Above 0 the rows appended to profiles are
                        // announced to the existing adapter. At 0 a new adapter is built over
                        // profiles and the load-more listener is registered.
                        if (offset > 0) {
                            // notifyDataChanged is the adapter's own method, as named, not
                            // RecyclerView's notifyDataSetChanged.
                            adapter.notifyDataChanged();
                            adapter.setMoreDataAvailable(true);

                        } else {

                            // The new adapter wraps the same profiles list, so later appends need
                            // only a notify, not a new adapter.
                            adapter = new ProfileVisitorsAdapter(profiles, getActivity());
                            recyclerView.setAdapter(adapter);
                            // The load-more listener is registered only in this branch, once the
                            // adapter exists.
                            onLOad();
                        }

                    } else {
                        // Shown for every non-"1" result, including on the first page.
                        Snackbar.make(getView(), "No More Data Available", Snackbar.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // Parse errors are only printed to standard output; the list and adapter keep
                    // whatever state they had reached.
                    System.out.print("Exception : " + e.toString());
                }

            }

        }
    };

    private void onLOad() {

        // The listener type comes from MatchListItemAdapter even though the adapter here is a
        // ProfileVisitorsAdapter. Its onLoadMore hands over the offset to request.
        adapter.setLoadMoreListener(new MatchListItemAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore(final int offset) {

                // Posting defers the request until after the adapter's own callback has returned,
                // outside the RecyclerView's current pass.
                recyclerView.post(new Runnable() {

                    @Override
                    public void run() {

                        // Without a network no request is queued; only a Toast is shown.
                        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {

                            // The adapter's offset becomes the "offset" form field of the next
                            // request.
                            ServiceMatchListCall(offset);

                        } else {
                            Toast.makeText(getActivity(), "Network not available", Toast.LENGTH_SHORT).show();
                        }

                    }

                });

            }

        });

    }

}
