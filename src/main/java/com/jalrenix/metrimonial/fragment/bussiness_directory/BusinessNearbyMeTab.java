/*
 * Shows vendors near the device in a scrolling list and filters them by name as the user types. On
 * view creation it builds the list and adapter and reads the device coordinates if location
 * permission is held. It then posts those coordinates, with the business id and user id, to the
 * nearbyvendorlist service. The reply goes through a Handler, is parsed into models appended to
 * the shared static list, and a fresh adapter is attached. The search box swaps adapters between
 * that list and a filtered copy, and keeps shownList pointing at whichever is displayed so a tap
 * opens the right vendor's details.
 */
package com.jalrenix.metrimonial.fragment.bussiness_directory;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.BusinessByCategoryActivity;
import com.jalrenix.metrimonial.activity.BusinessDetails;
import com.jalrenix.metrimonial.adapter.BusinessDirectoryByMeAdapter;
import com.jalrenix.metrimonial.model.BusinessByCatModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.AppLocationService;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.GPSTracker;
import com.jalrenix.metrimonial.utils.RecyclerOnClickListener;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessNearbyMeTab extends Fragment {
    View rootView;
    BusinessDirectoryByMeAdapter adapter;
    RecyclerView recyclerView;
    BusinessByCatModel currentItem;
    EditText searchEdit;
    /**
     * Static, so it is shared across instances; init replaces it with a new empty list on every
     * view creation, and the response handler only appends to it.
     */
    public static ArrayList<BusinessByCatModel> list;
    /**
     * Static page start passed to searchNearbyMe; the only assignment in this class is the reset
     * in onCreate.
     */
    public static int offset;
    /** The vendors the list shows: the full list, or the search's matches. */
    List<BusinessByCatModel> shownList;
    AdView adView;
    AdRequest adRequest;
    /**
     * Coordinates sent with the request; both stay 0 unless fetchLocation reads a fix before the
     * request builds its parameters.
     */
    double latitude = 0;
    double longitude = 0;
    GPSTracker gpsTracker;
    SimpleArcDialog loadingDialog;
    AppLocationService locationService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each creation so the first load runs with offset 0, which is the case that
        // shows the loading dialog.
        offset = 0;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_business_nearby_me, container, false);
        // init must run first: it creates gpsTracker, which fetchLocation uses, and the list and
        // adapter the response handler fills.
        init(rootView);
        // Runs before the request is queued so the fields getParams reads already hold any
        // coordinates found.
        fetchLocation();
        // With no network the load is skipped and only a toast appears; the click and search
        // listeners below are still attached.
        if (NetworkAvailablity.checkNetworkStatus(getContext())) {
            searchNearbyMe(offset);
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
        recycleClick();
        addTextListener();
        loadAds(rootView);
        return rootView;
    }

    private void loadAds(View rootView) {
        adView = (AdView) rootView.findViewById(R.id.adViewa);
        // The ad request is built with no options set.
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void init(View v) {
        list = new ArrayList<>();
        gpsTracker=new GPSTracker(getActivity());
        locationService=new AppLocationService(getActivity());
        recyclerView = (RecyclerView) v.findViewById(R.id.recycleview_businesCategory);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        searchEdit =(EditText) v.findViewById(R.id.et_businesCatsearch);
        // The adapter wraps the same list the handler appends to; the mode string "nearBy" is
        // passed to the adapter unchanged.
        adapter = new BusinessDirectoryByMeAdapter(list, "nearBy", getActivity());
        recyclerView.setAdapter(adapter);
        // Starts equal to the full list so a tap before any search indexes the rows the adapter
        // shows.
        shownList = list;
    }

    private void recycleClick() {
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getContext(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent in = new Intent(getContext(), BusinessDetails.class);
                // position is an index into the adapter now attached, so it is read from
                // shownList; after a filter, list.get(position) would open a different vendor.
                in.putExtra("data", shownList.get(position));
                startActivity(in);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }


    private void searchNearbyMe(final int offset) {
        // A new dialog is created on every call; it is shown only for offset 0, but each response
        // or error still calls hide on it.
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");

        if (offset == 0) {
            loadingDialog.show();
        }


        StringRequest strNameServerReq = new StringRequest(Request.Method.POST, WebServiceConstants.getMethodUrl2("nearbyvendorlist"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The body is handed to _handler_nearbyme as Message.obj, so parsing and
                        // list updates run in its handleMessage.
                        loadingDialog.hide();
                        Message myMessage = new Message();
                        myMessage.obj = response;
                        _handler_nearbyme.sendMessage(myMessage);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The dialog is hidden before the activity check, so it closes even when no toast
                // can be shown.
                loadingDialog.hide();
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                // business_id is read from a static field on BusinessByCategoryActivity, so that
                // screen must have set it before this tab loads.
                param.put("business_id", BusinessByCategoryActivity.businessID);
                param.put("user_id", CommonUtility.getGlobalString(getActivity(),"userId"));
                // The doubles become decimal text by concatenation: 0 becomes "0.0" and 22.5
                // becomes "22.5".
                param.put("lat", latitude + "");
                param.put("lon",longitude + "");

                return param;
            }
        };

        // The timeout is 500000 ms, that is 500 seconds per attempt, with Volley's default retry
        // count and backoff multiplier.
        strNameServerReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new request queue is created on each call rather than reused.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(strNameServerReq);
    }

    /**
     * A Handler built with no arguments delivers to the looper of the thread that constructs the
     * fragment.
     */
    private Handler _handler_nearbyme = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the user has left has no screen to fill.
            if (getActivity() == null) return;
            String aResponse = msg.obj.toString();

            if ((null != aResponse)) {


                try {


                    JSONObject jsonMainNode = new JSONObject(aResponse);

                    String s = jsonMainNode.getString("result");
                    String msg1 = jsonMainNode.getString("message");
                    // Only a result of "1", compared ignoring case, is parsed; any other result
                    // leaves the list unchanged and shows nothing.
                    if (s.equalsIgnoreCase("1")) {

                        JSONArray jsonArray = jsonMainNode.getJSONArray("data");
                        // Each object must carry every key read below; getString throws on a
                        // missing key, which ends the loop in the catch block with earlier items
                        // already in list and no new adapter attached.
                        for (int i = 0; i < jsonArray.length(); i++) {


                            JSONObject object = jsonArray.getJSONObject(i);
                            currentItem = new BusinessByCatModel();

                            currentItem.setId(object.getString("id"));
                            currentItem.setBusiness_id(object.getString("business_id"));
                            currentItem.setName(object.getString("name"));
                            currentItem.setEmail(object.getString("email"));
                            currentItem.setContact(object.getString("contact"));

                            currentItem.setDescription(object.getString("description"));

                            currentItem.setImage1(object.getString("image1"));
                            currentItem.setImage2(object.getString("image2"));
                            currentItem.setImage3(object.getString("image3"));
                            currentItem.setImage4(object.getString("image4"));
                            currentItem.setImage5(object.getString("image5"));

                            currentItem.setAddress(object.getString("address"));
                            currentItem.setCity(object.getString("city"));
                            currentItem.setDist(object.getString("dist"));
                            currentItem.setState(object.getString("state"));
                            currentItem.setZipcode(object.getString("zipcode"));

                            currentItem.setWeblink(object.getString("weblink"));
                            currentItem.setApplink(object.getString("applink"));
                            currentItem.setDeal(object.getString("deal"));
                            currentItem.setRating(object.getString("rating"));
                            currentItem.setStatus(object.getString("status"));
                            currentItem.setLat(object.getString("lat"));
                            currentItem.setLon(object.getString("lon"));
                            // Items are appended, so entries from an earlier response in the same
                            // view stay in the list.
                            list.add(currentItem);

                        }

                        // A new adapter over the same list replaces the old one so the added rows
                        // are displayed.
                        adapter = new BusinessDirectoryByMeAdapter(list, "nearBy", getActivity());
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    // Parse failures are only printed to standard output; the user sees no
                    // message.
                    System.out.print("Exception : " + e.toString());
                }

            }
        }
    };

    /**
     * Permission request code 10 is used. Its result goes to the hosting activity, and this call
     * does not wait for it, so coordinates stay at 0 for the current load; once the permission is
     * given, BusinessByCategoryActivity loads this tab again.
     */
    void fetchLocation(){
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION
                    },
                    10);


        }else{
            // With permission held, a GPSTracker that can get a location supplies the coordinates;
            // otherwise its own settings alert is shown and both coordinates stay 0.
            if(gpsTracker.canGetLocation()){

                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
            }else{

                gpsTracker.showSettingsAlert();
            }
        }
    }

    public void showSettingsAlert(String provider) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // A provider of "GPS", for example, gives the title "GPS SETTINGS".
        alertDialog.setTitle(provider + " SETTINGS");

        alertDialog.setMessage(provider + " is not enabled! Want to go to settings menu?");

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system screen for location source settings.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getActivity().startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    private void addTextListener() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter is rebuilt from the full list on every keystroke, so deleting
                // characters widens the result again.
                List<BusinessByCatModel> searchList = new ArrayList<>();

                // Matching is a case-insensitive substring test on the name: typing "tea" matches
                // "Green Tea House". Empty text matches every name, so clearing the box lists
                // every entry.
                String content = s.toString().toLowerCase();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getName().toLowerCase().contains(content)) {
                        searchList.add(list.get(i));
                    }
                }


                // With no match the full list is shown again
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                if (searchList.size() == 0) {
                    // shownList changes together with the adapter so tap positions keep matching
                    // the displayed rows.
                    shownList = list;
                    BusinessDirectoryByMeAdapter searchListAdapter = new BusinessDirectoryByMeAdapter(list, "nearBy", getActivity());
                    recyclerView.setAdapter(searchListAdapter);
                    searchListAdapter.notifyDataSetChanged();

                } else {
                    shownList = searchList;
                    BusinessDirectoryByMeAdapter searchListAdapter = new BusinessDirectoryByMeAdapter(searchList, "nearBy", getActivity());
                    recyclerView.setAdapter(searchListAdapter);
                    searchListAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
