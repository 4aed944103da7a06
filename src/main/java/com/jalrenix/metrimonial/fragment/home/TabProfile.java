/*
 * Fetches member profiles page by page from the "allprofile" method over https and shows them in a
 * two-column grid; tapping one opens a detail screen. onCreateView resets the list, attaches the
 * click listener and requests the page given by the static offset. Each response goes through
 * _handler, which copies 58 fields per item into ProfileListDataModel, appends the item to the
 * shared list and updates the total shown by HomeFragmentMain. It then either builds the adapter
 * or notifies it. onLOad registers the adapter's load-more callback, which calls
 * ServiceMatchListCall with the requested page. A result other than "1" turns loading off.
 */
package com.jalrenix.metrimonial.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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

/**
 * This is fragment implemented for tab Profiles.
 */

public class TabProfile extends Fragment implements java.io.Serializable {

    RecyclerView recyclerView;
    /**
     * Static and shared. The click listener reads tapped items from it by position, so it must
     * stay in step with the rows the adapter shows. init replaces it for each new view.
     */
    public static ArrayList<ProfileListDataModel> list;
    ProfileListItemAdapter adapter;
    ProfileListDataModel profile;
    SimpleArcDialog loadingDialog;
    RequestQueue requestQueue;
    View rootView;
    /**
     * Static page marker that onCreate sets to 0. Both the dialog choice and the adapter branch in
     * _handler read this field, not the page passed to ServiceMatchListCall.
     */
    public static int offset;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offset = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_profiletab, container, false);
        init(rootView);
        // Attached before the first request so taps work as soon as rows appear. init must run
        // first because it sets recyclerView.
        recycleClick();

        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            // The int is sent as a String: with offset 0, the first request asks for "0".
            ServiceMatchListCall(offset + "");
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    private void recycleClick() {
        // Touches on the grid are routed through RecyclerOnClickListener to the two callbacks
        // below.
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getContext(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(getActivity(), MatchingProfileDetails.class);
                // The tapped profile is taken from the static list by position and handed to the
                // detail screen under the "matching" key.
                i.putExtra("matching", list.get(position));
                startActivity(i);
                // Replaces the default activity transition with a fade. It must come right after
                // startActivity to apply to that launch.
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    private void onLOad() {
        // The adapter decides when to call onLoadMore and which page number to pass.
        adapter.setLoadMoreListener(new ProfileListItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // Posting to the RecyclerView runs the request on a later main-thread pass instead
                // of inside the adapter's callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                            // The page number becomes the offset form field; for example, page 2
                            // is sent as "2".
                            ServiceMatchListCall(page + "");
                        } else {
                            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void init(View rootView) {
        // Clearing the shared list per view keeps positions in step with the adapter built for
        // this view.
        list = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview_matchdata);
        // Tells the RecyclerView that its own size does not depend on its contents, so item
        // changes only lay out its children.
        recyclerView.setHasFixedSize(true);
        // Two columns, so items 0 and 1 share the first row, 2 and 3 the second, and so on.
        GridLayoutManager gridlayout = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridlayout);
    }

    private void ServiceMatchListCall(final String offset) {
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        // Compares the static field; the String parameter is used only in the form body. With the
        // field at 0, the spinner shows for every call, load-more pages included.
        if (this.offset == 0) {
            loadingDialog.show();
        } else {
            // For any other value, the newly built dialog is hidden without ever having been
            // shown.
            loadingDialog.hide();
        }
        // Other members' details travel only over https.
        String url = WebServiceConstants.getMethodUrl("allprofile").replace("http:", "https:");
        // POST, so userId and offset travel as form fields from getParams rather than in the URL.
        StringRequest request = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.hide();
                Message message = new Message();
                message.obj = response;
                _handler.sendMessage(message);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only closes the dialog. The grid keeps its rows and the user
                // sees no message.
                loadingDialog.hide();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The stored "userId" value, read through CommonUtility, goes with every page
                // request.
                map.put("userId", CommonUtility.getGlobalString(getActivity(), "userId"));
                // offset is already a String here, so appending "" leaves it unchanged.
                map.put("offset", offset + "");
                return map;
            }
        };
        // 500 s per attempt. DEFAULT_BACKOFF_MULT is 1.0 in Volley, so the single default retry
        // waits up to 1000 s.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }


    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment. onResponse feeds it each body.
     */
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only onResponse sends here, so msg.obj is the body String and toString returns it
            // unchanged.
            String str = msg.obj.toString();
            // The response carries other members' contact details, so only its size is logged.
            Log.e("PROFILE", "length=" + str.length());
            if (str != null) {
                try {
                    // A body that is not a JSON object, or that lacks result or message, throws
                    // into the catch below and changes nothing on screen.
                    JSONObject jsonObject = new JSONObject(str);
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    boolean response = result.equalsIgnoreCase("1");
                    if (response) {
                        // The total shows on the profiles tab. getString throws if "totalrow" is
                        // absent, so such a response never reaches the list.
                        HomeFragmentMain.settext(jsonObject.getString("totalrow"));
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Every key read below must be present in each item. getString throws on
                        // the first missing one, which leaves the page's earlier items in list but
                        // skips the adapter update and the load-more flag.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            profile = new ProfileListDataModel();
                            profile.setAge(object.getString("age"));
                            profile.setProfileId(object.getString("ProfileId"));
                            profile.setVirtual_id(object.getString("Virtual_id"));
                            profile.setProfile_for(object.getString("Profile_for"));
                            profile.setEmail(object.getString("Email"));
                            profile.setApprove(object.getString("Approve"));
                            profile.setPName(object.getString("PName"));
                            profile.setGender(object.getString("Gender"));
                            profile.setDOB(object.getString("DOB"));
                            profile.setCity(object.getString("city_name"));
                            profile.setCaste(object.getString("Caste"));
                            profile.setMarrital(object.getString("Marrital"));
                            profile.setProfileImg(object.getString("ProfileImg"));
                            profile.setContact(object.getString("Contact"));
                            profile.setType(object.getString("Type"));
                            profile.setFname(object.getString("Fname"));
                            profile.setLname(object.getString("Lname"));
                            profile.setDOJ(object.getString("DOJ"));
                            profile.setSubCaste(object.getString("SubCaste"));
                            profile.setPincode(object.getString("Pincode"));
                            profile.setAbout_partners(object.getString("about_partners"));
                            profile.setManglik(object.getString("Manglik"));
                            profile.setBrother(object.getString("Brother"));
                            profile.setSister(object.getString("Sister"));
                            profile.setMTongue(object.getString("MTongue"));
                            profile.setHeight(object.getString("Height"));
                            profile.setSkin(object.getString("Skin"));
                            profile.setBody(object.getString("Body"));
                            profile.setDisability(object.getString("Disability"));
                            profile.setSmoke(object.getString("Smoke"));
                            profile.setDrink(object.getString("Drink"));
                            profile.setAdharImg(object.getString("AdharImg"));
                            profile.setElevel(object.getString("Elevel"));
                            profile.setEfield(object.getString("Efield"));
                            profile.setWork(object.getString("Work"));
                            profile.setWorkAs(object.getString("WorkAs"));
                            profile.setIncome(object.getString("Income"));
                            profile.setAddress(object.getString("Address"));
                            profile.setState(object.getString("State"));
                            profile.setDistrict(object.getString("District"));
                            profile.setFather(object.getString("Father"));
                            profile.setFatherContact(object.getString("FatherContact"));
                            profile.setFstatus(object.getString("Fstatus"));
                            profile.setMstatus(object.getString("Mstatus"));
                            profile.setAboutMe(object.getString("AboutMe"));
                            profile.setIsPurchase(object.getString("IsPurchase"));
                            profile.setPurchase_plan(object.getString("Purchase_plan"));
                            profile.setPurchase_date(object.getString("Purchase_date"));
                            profile.setStatus(object.getString("Status"));
                            profile.setRating(object.getString("Rating"));
                            profile.setPreference(object.getString("preferences"));
                            profile.setLat(object.getString("lat"));
                            profile.setLon(object.getString("lon"));
                            profile.setIs_delete(object.getString("is_delete"));
                            profile.setCreated_date(object.getString("created_date"));
                            profile.setUpdated_date(object.getString("updated_date"));
                            profile.setSortlist_status(object.getString("sortlist_status"));
                            profile.setSentlist_status(object.getString("sentlist_status"));

                            // Appended, never replaced, so each page extends the rows the click
                            // listener indexes into.
                            list.add(profile);
                        }

                        // Reads the static field, not the page just requested. While it is 0,
                        // every successful response takes the else branch, first page or not.
                        if (offset > 0) {
                            // The new items are already in list. Marking more data available lets
                            // the next scroll to the end ask for another page.
                            adapter.notifyDataChanged();
                            adapter.setMoreDataAvailable(true);
                        } else {
                            // The grid gets an adapter over the current list. onLOad must follow
                            // this assignment because it registers on adapter.
                            adapter = new ProfileListItemAdapter(list, getActivity());
                            recyclerView.setAdapter(adapter);
                            adapter.setMoreDataAvailable(true);
                            // Each pass through this branch registers the listener again, on the
                            // newly built adapter.
                            onLOad();
                        }
                    } else {
                        // An empty first page has no adapter yet. Marking no more data stops
                        // further onLoadMore calls.
                        if (adapter != null) {
                            adapter.setMoreDataAvailable(false);
                            adapter.notifyDataChanged();
                        }
                        Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Parse errors are only printed. The screen is left as it was, though items
                    // appended before the failure stay in list.
                    System.out.print("Exception : " + e.toString());

                }
            }
        }
    };

}
