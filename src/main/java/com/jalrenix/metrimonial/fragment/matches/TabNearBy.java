/*
 * Shows profiles near the device's location in a two-column grid, fetched page by page from the
 * "matchingnearby" web method. When the view is created it checks the fine location permission,
 * reads latitude and longitude from a GPSTracker and posts them with the user id and a page offset
 * through Volley. Each response goes to a Handler, which parses the JSON rows into
 * ProfileListDataModel objects and appends them to the static list; the first page builds the
 * adapter and registers a load-more listener, and later pages only refresh it. Tapping a grid cell
 * opens the details screen for the profile at that position in the same list.
 */
package com.jalrenix.metrimonial.fragment.matches;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.jalrenix.metrimonial.adapter.NearByProfileAdapter;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.AppLocationService;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.GPSTracker;
import com.jalrenix.metrimonial.utils.RecyclerOnClickListener;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabNearBy extends Fragment {

    View rootView;
    /**
     * Static, so it belongs to the class rather than to one fragment; onCreate sets it to 0, and
     * the response handler reads it to choose between building the adapter and refreshing it.
     */
    public static int offset;
    RecyclerView recyclerView;
    NearByProfileAdapter adapter;
    /**
     * Static list that backs both the adapter and the tap handler, so an index from the grid is
     * always an index into this list.
     */
    public static ArrayList<ProfileListDataModel> list;
    ProfileListDataModel currentProfile;
    AppLocationService locationService;
    GPSTracker gpsTracker;
    /**
     * Both stay 0 until a location fix is read, and are sent as strings, so a request made without
     * a fix posts "0.0" for each.
     */
    double latitude = 0, longitude = 0;

    /**
     * Replaced by a new dialog on every request; each response or error hides the latest one.
     */
    SimpleArcDialog loadingDialog;
    RequestQueue requestQueue;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new fragment starts from the first page.
        offset = 0;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nearby, container, false);
        init(rootView);
        checkLocationPermission();
        recycleClick();

        return rootView;
    }

    private void init(View rootView) {

        // Recreated on every view creation, so profiles from an earlier view are dropped and
        // paging refills from empty.
        list = new ArrayList<>();
        gpsTracker = new GPSTracker(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview_nearby);
        recyclerView.setHasFixedSize(true);
        // Two columns per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        locationService = new AppLocationService(getActivity());

    }



    private void recycleClick() {
        // The listener reports the tapped adapter position, which is used directly as an index
        // into the static list.
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getContext(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getActivity(), MatchingProfileDetails.class);
                // The tapped profile object travels under the key "matching" for the details
                // screen to read.
                intent.putExtra("matching",list.get(position));
                startActivity(intent);
                // Replaces the default activity transition with a fade.
                getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Registered only once, when the first page builds the adapter; the adapter decides when to
     * call onLoadMore and which offset to pass.
     */
    private void setupLoadMoreListener() {
        adapter.setLoadMoreListener(new NearByProfileAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int offset) {
                // Posting to the RecyclerView runs the request on a later pass of the main
                // thread's queue rather than inside the adapter's own callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        // Without a network no request is made and only a toast is shown.
                        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                            serviceNearby(offset);
                        } else {
                            Toast.makeText(getContext(), "Network not available", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The results array is empty when the permission request is interrupted, so nothing is
        // read then; if the permission is denied, nothing is requested and the grid stays empty.
        if (grantResults.length > 0) {
            int permissionLocation = grantResults[0];
            // Once granted, a tracker made with the permission finds the location and the first
            // page loads, as it does when the permission was already held.
            if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                gpsTracker = new GPSTracker(getActivity());
                checkLocationPermission();
            }
        }
    }

    /**
     * Created without an explicit Looper, so it uses the Looper of the thread that builds the
     * fragment and parses responses on that thread.
     */
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = msg.obj.toString();

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only "1" counts as a page with data; any other value is treated as the end
                    // of the results.
                    String result = jsonObject.getString("result");
                    // The value is discarded, but getString throws when the key is missing, which
                    // sends the whole response to the catch below.
                    jsonObject.getString("message");


                    if (result.equalsIgnoreCase("1")) {

                        // The server's total row count is passed to MatchMain for display.
                        MatchMain.setTextNearby(jsonObject.getString("totalrow"));
                        JSONArray array = jsonObject.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++) {

                            JSONObject object = array.getJSONObject(i);

                            // Every field is read with getString, so one missing key in a row
                            // throws and stops the loop, leaving the rows added so far in the list
                            // without refreshing the adapter.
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
                            currentProfile.setUpdated_date(object.getString("updated_date"));
                            currentProfile.setCreated_date(object.getString("created_date"));
                            currentProfile.setDistance(object.getString("distance"));


                            // Appending to the list the adapter already holds is what makes later
                            // pages extend the grid instead of replacing it.
                            list.add(currentProfile);

                        }

                        // This reads the static field offset, not the offset passed to
                        // serviceNearby.
                        if(offset>0){
                            adapter.notifyDataChanged();
                            adapter.setMoreDataAvailable(true);

                        }else{
                            // First page: the adapter is built over the static list, attached,
                            // marked as having more data and given the load-more listener.
                            adapter = new NearByProfileAdapter(list, getActivity());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataChanged();
                            adapter.setMoreDataAvailable(true);
                            setupLoadMoreListener();
                        }

                    } else {
                        // An empty first page has no adapter yet.
                        if (adapter != null) {
                            adapter.setMoreDataAvailable(false);
                            adapter.notifyDataChanged();
                        }
                        // Shown on every response whose result is not "1", including an empty
                        // first page.
                        Snackbar.make(rootView,"No More Data Available",Snackbar.LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    // Parse failures are only printed, so the grid keeps whatever it showed
                    // before.
                    System.out.print("Exception : " + e.toString());
                }
            }
        }
    };


    /**
     * Sends one POST for the page at the given offset; the reply goes to the Handler, and a
     * failure only shows a toast.
     */
    private void serviceNearby(final int offset) {
        String requestString = null;

        // A new dialog is made on every call, but it is shown only for the first page, so later
        // pages load without blocking the screen.
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");

        if (offset == 0) {
            loadingDialog.show();
        }


        // The endpoint address comes from WebServiceConstants for the method name
        // "matchingnearby".
        requestString = WebServiceConstants.getMethodUrl("matchingnearby");

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                requestString, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The dialog is hidden before parsing starts; the body is handed to the Handler as
                // the message object.
                loadingDialog.hide();
                Message m = new Message();
                m.obj = response;
                _handler.sendMessage(m);
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loadingDialog.hide();
                        // After the fragment is detached there is no activity to show a toast on.
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as the form body of the POST; for example, page offset 10 at latitude 12.5
                // is sent as "10" and "12.5".
                Map<String, String> map = new HashMap<String, String>();

                map.put("userId", CommonUtility.getGlobalString(getActivity(), "userId"));
                // Uses the offset argument, so load-more pages send the adapter's offset.
                map.put("offset", offset + "");
                map.put("lat", latitude + "");
                map.put("lon", longitude + "");


                return map;
            }

        };
        // Adding request to request queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1));
        // One request queue, made by the first call, serves every page.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // The request set up above waits up to 500000 ms with one retry and a backoff multiplier
        // of 1.
        requestQueue.add(stringRequest);
    }

    /**
     * Called when the view is created and again after the permission is granted; it either asks
     * for the permission or, once it is held, starts the first request.
     */
    void checkLocationPermission(){
        // check permissions
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The request goes through this fragment with request code 10, so its answer comes back here.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10);
        } else {
            // With no fix available the tracker's own settings dialog is shown and no request is
            // made, so the grid stays empty until the view is created again.
            if (gpsTracker.canGetLocation()) {


                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();

                // Uses the static offset, which is 0 after onCreate, so this loads the first page.
                serviceNearby(offset);

            } else {
                gpsTracker.showSettingsAlert();
            }
        }
    }


    /**
     * Builds a two-button dialog from the provider name; for "GPS" the title reads "GPS SETTINGS".
     * Settings opens the system location source screen, and Cancel just closes the dialog.
     */
    public void showSettingsAlert(String provider) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle(provider + " SETTINGS");

        alertDialog.setMessage(provider + " is not enabled! Want to go to settings menu?");

        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        getActivity().startActivity(intent);
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the tracker's location updates once the fragment leaves its activity.
        gpsTracker.stopUsingGPS();
    }
}
