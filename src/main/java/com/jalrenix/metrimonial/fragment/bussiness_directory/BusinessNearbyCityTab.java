/*
 * Shows a paged list of businesses for the business id held in BusinessByCategoryActivity, with a
 * spinner that narrows the list to one city. onCreateView builds the views, then sends the
 * first-page vendor request and the city-list request on one shared Volley queue. Each successful
 * reply is handed as a Message to a Handler, which parses the JSON into BusinessByCatModel or
 * SpinnerModel entries. The static list is the data behind whichever adapter is current, and row
 * clicks read from it too. Choosing a city other than the placeholder sends a city search, whose
 * handler refills that list and swaps in the city adapter.
 */
package com.jalrenix.metrimonial.fragment.bussiness_directory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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
import com.jalrenix.metrimonial.adapter.BusinessDirectoryByCatAdapter;
import com.jalrenix.metrimonial.adapter.BusinessDirectoryByCityAdapter;
import com.jalrenix.metrimonial.adapter.SpinnerAdapter;
import com.jalrenix.metrimonial.model.BusinessByCatModel;
import com.jalrenix.metrimonial.model.SpinnerModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.RecyclerOnClickListener;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessNearbyCityTab extends Fragment {
    /**
     * Static, so it outlives any single fragment and other classes can read it. init assigns a
     * fresh list each time the view is built, both business handlers append to it, and row clicks
     * index into it.
     */
    public static ArrayList<BusinessByCatModel> list;
   /**
    * Static page offset, set to zero in onCreate and on each city choice. The business handlers
    * test this field, not the offset passed to the request, to choose between building a new
    * adapter and refreshing the current one.
    */
   public static int offset ;
    View rootView;
    RecyclerView recyclerView;
    /**
     * Scratch reference that is reassigned for each JSON object while a reply is parsed.
     */
    BusinessByCatModel currentBusiness;
    BusinessDirectoryByCatAdapter categoryAdapter;
    BusinessDirectoryByCityAdapter cityAdapter;
    EditText searchEditText;
    AdView adView;
    AdRequest adRequest;
    /**
     * Text of the chosen spinner row. The city adapter's load-more callback reads it when it
     * fires, not when it is attached.
     */
    String selectedCity;
    ArrayList<SpinnerModel> cityList;
    Spinner citySpinner;
    SpinnerAdapter spinnerAdapter;
    /**
     * Holds the dialog of the latest business or city-search request. Each such request replaces
     * it, and the reply listeners hide whatever dialog is in the field when the reply arrives.
     */
    SimpleArcDialog loadingDialog;
    /** One queue for this tab's requests, made by the first one. */
    RequestQueue mainRequestQueue;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static offset survives earlier instances, so it is reset before onCreateView asks
        // for the first page.
        offset=0;

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_business_nearby_city, container, false);
        // init must run first because it creates the list, adapters, spinner and recycler view
        // that the following calls use.
        init(rootView);
        // With offset at zero the request shows its dialog, and the reply builds a new
        // categoryAdapter.
        ServieceNearbyCity(offset);
        recycleClick();
        ServiceGetCity();
        getSpinnerData();
        loadAds(rootView);
        return rootView;
    }

    private void loadAds(View rootView) {
        // Builds a default ad request and loads it into the banner view from this layout.
        adView=(AdView)rootView.findViewById(R.id.adViewa);
        adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    private void getSpinnerData() {
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The city name is read from the tapped row's tv_name text, not from cityList, so
                // the value sent is whatever that row shows.
                TextView t1 = (TextView) view.findViewById(R.id.tv_name);
                selectedCity=t1.getText().toString();
                // A new city always starts from the first page; the placeholder leaves the paging
                // of the list already shown as it is.
                if(!selectedCity.equalsIgnoreCase("Select Any")) {
                offset=0;
                SearchbyCity(offset,selectedCity);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Attached only to categoryAdapter. After a city search, cityAdapter replaces it, and the
     * city's further pages are asked for by the listener set in searchByCityHandler.
     */
    private void setupLoadMoreListener() {

        // The adapter chooses the int passed to onLoadMore, and it is forwarded unchanged as the
        // page offset.
        categoryAdapter.setLoadMoreListener(new BusinessDirectoryByCatAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int i) {

                // The request is started on a later pass of the main thread instead of inside the
                // adapter's callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        // When offline, only a toast is shown and the adapter's loading state is
                        // left as it was.
                        if (NetworkAvailablity.checkNetworkStatus(getActivity())){
                            ServieceNearbyCity(i);
                        }else {
                            Toast.makeText(getActivity(),"No internet connection",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });

    }
    private void init(View rootView){
        // A new static list on each view build drops businesses loaded for an earlier view.
        list = new ArrayList<>();
        cityList = new ArrayList<>();
        // These empty adapters let the handlers' failure branches call setMoreDataAvailable and
        // notifyDataChanged before any successful reply has created a real adapter.
        cityAdapter = new BusinessDirectoryByCityAdapter();
        categoryAdapter = new BusinessDirectoryByCatAdapter();
        citySpinner = (Spinner)rootView.findViewById(R.id.sp_business_city);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview_businesCategory);
        // Declares that content changes do not alter the recycler view's own size.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        searchEditText = (EditText)rootView.findViewById(R.id.et_businesCatsearch);


    }
    private void recycleClick(){
        // Taps are caught on the recycler view rather than in an adapter, so the same handling
        // applies to whichever adapter is shown.
        recyclerView.addOnItemTouchListener(
                new RecyclerOnClickListener(getContext(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The loading row after the last business opens nothing.
                        if (position >= list.size()) return;
                        Intent intent;
                        intent = new Intent(getContext(), BusinessDetails.class);
                        // BusinessDetails receives the tapped model under the key "data".
                        intent.putExtra("data",list.get(position));
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );
    }
    /**
     * Sends cityName as "cityname", together with the business id and page offset. The reply goes
     * to searchByCityHandler, which replaces the list.
     */
    private void SearchbyCity(final int offset, final String cityName) {

        // Overwrites the shared dialog field, so this request's listeners hide the dialog stored
        // there when the reply comes.
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        loadingDialog.show();
        String methodUrl = WebServiceConstants.getMethodUrl("getvendorbycity");

        StringRequest request = new StringRequest(Request.Method.POST,methodUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingDialog.hide();
                        // Only the raw body goes to the handler as msg.obj. All parsing and
                        // adapter changes happen in searchByCityHandler.
                        Message msg = new Message();
                        msg.obj = response;
                        searchByCityHandler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                // After detach, getActivity() is null and the toast would have no context, so it
                // is skipped.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"Server error..",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the body, so the static businessID is read
                // at send time.
                params.put("business_id", BusinessByCategoryActivity.businessID);
                // The offset is sent as decimal text, for example 20 becomes "20".
                params.put("offset", offset+"");
                params.put("cityname", cityName);

                return params;
            }
        };
        // The arguments are timeout in ms, retry count and backoff multiplier. The first try waits
        // 500000 ms, and the single retry waits 500000 + 500000 × 1 = 1000000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                1,

                1f));
        // Whichever request method runs first creates the queue, and all later requests reuse it.
        // getActivity() must be non-null at that point.
        if (mainRequestQueue == null) mainRequestQueue = Volley.newRequestQueue(getActivity());
        mainRequestQueue.add(request);
    }
    private void ServiceGetCity() {

        // Its own dialog, so the first page's dialog (in loadingDialog) is still hidden by its reply.
        final SimpleArcDialog loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        loadingDialog.show();
        // The city list URL is built by getMethodUrl2, while both business requests use
        // getMethodUrl.
        String methodUrl = WebServiceConstants.getMethodUrl2("vendorcitylist");

        StringRequest request = new StringRequest(Request.Method.POST,methodUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingDialog.hide();
                        Message msg = new Message();
                        msg.obj = response;
                        cityHandler.sendMessage(msg);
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
            protected Map<String, String> getParams() throws AuthFailureError {
                // No form fields are sent, so the POST body is empty.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                1,

                1f));
        if (mainRequestQueue == null) mainRequestQueue = Volley.newRequestQueue(getActivity());
        mainRequestQueue.add(request);
    }
    private void ServieceNearbyCity(final int offset) {
        // A dialog is created on every call but shown only for the first page, so later pages load
        // without it. The reply still calls hide on it.
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
         if(offset == 0){
        loadingDialog.show();
          }
        String methodUrl = WebServiceConstants.getMethodUrl("businessvender");

        StringRequest request = new StringRequest(Request.Method.POST,methodUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingDialog.hide();
                        Message msg = new Message();
                        msg.obj = response;
                        nearbyCityHandler.sendMessage(msg);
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("business_id", BusinessByCategoryActivity.businessID);
                params.put("offset", offset+"");

                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                1,

                1f));
        if (mainRequestQueue == null) mainRequestQueue = Volley.newRequestQueue(getActivity());
        mainRequestQueue.add(request);
    }
    /**
     * Parses a business-list reply. Only a result of "1", in any case, is read as rows under
     * "data". getString throws when any listed key is missing. That jumps to the catch, skips the
     * adapter update, and keeps the rows already added from this reply.
     */
    private Handler nearbyCityHandler = new Handler() {
        @Override
        public void handleMessage(Message Msg) {
            String response = Msg.obj.toString();
            if (response != null) {
                try {
                    JSONObject mainobj = new JSONObject(response);
                    String Result = mainobj.getString("result");
                    String message = mainobj.getString("message");
                    if (Result.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = mainobj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            currentBusiness = new BusinessByCatModel();
                            currentBusiness.setId(object.getString("id"));
                            currentBusiness.setBusiness_id(object.getString("business_id"));
                            currentBusiness.setName(object.getString("name"));
                            currentBusiness.setEmail(object.getString("email"));
                            currentBusiness.setContact(object.getString("contact"));
                            currentBusiness.setDescription(object.getString("description"));
                            currentBusiness.setImage1(object.getString("image1"));
                            currentBusiness.setImage2(object.getString("image2"));
                            currentBusiness.setImage3(object.getString("image3"));
                            currentBusiness.setImage4(object.getString("image4"));
                            currentBusiness.setImage5(object.getString("image5"));
                            currentBusiness.setAddress(object.getString("address"));
                            currentBusiness.setCity(object.getString("city"));
                            currentBusiness.setDist(object.getString("dist"));
                            currentBusiness.setState(object.getString("state"));
                            currentBusiness.setZipcode(object.getString("zipcode"));
                            currentBusiness.setWeblink(object.getString("weblink"));
                            currentBusiness.setApplink(object.getString("applink"));
                            currentBusiness.setDeal(object.getString("deal"));
                            // The rating comes from "avg_rating" here, but from "rating" in the
                            // city search reply.
                            currentBusiness.setRating(object.getString("avg_rating"));
                            currentBusiness.setStatus(object.getString("status"));
                            currentBusiness.setLat(object.getString("lat"));
                            currentBusiness.setLon(object.getString("lon"));
                            list.add(currentBusiness);
                        }

                        // Tests the static field. While it is zero, every successful reply
                        // replaces categoryAdapter and attaches a fresh load-more listener.
                        if (offset > 0){
                           categoryAdapter.notifyDataChanged();
                            categoryAdapter.setMoreDataAvailable(true);
                        }else { //initial list of data
                            // The new adapter wraps the shared list, so later appends to list
                            // appear after notifyDataChanged.
                            categoryAdapter = new BusinessDirectoryByCatAdapter(list,"byCity",getActivity());
                            recyclerView.setAdapter(categoryAdapter);
                            setupLoadMoreListener();
                        }

                    } else {
                        // A non-"1" result marks the current category adapter as having no more
                        // pages and shows the server's message. Before any success, this acts on
                        // the empty adapter from init.
                        categoryAdapter.setMoreDataAvailable(false);
                        categoryAdapter.notifyDataChanged();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // Parse failures only print to standard output, and the list and adapter keep
                    // their current state.
                    System.out.print("Exception : " + ex.toString());
                }
            }


        }
    };

    /**
     * Parses the city list reply into id and city_name pairs, appends them to the cityList made in
     * init, and puts a new SpinnerAdapter on the spinner.
     */
    private Handler cityHandler = new Handler() {
        @Override
        public void handleMessage(Message Msg) {
            String response = Msg.obj.toString();
            if (response != null) {
                try {
                    JSONObject mainobj = new JSONObject(response);
                    String Result = mainobj.getString("result");
                    String message = mainobj.getString("message");
                    if (Result.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = mainobj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            SpinnerModel model = new SpinnerModel();
                            model.setId(object.getString("id"));
                            model.setName(object.getString("city_name"));
                            cityList.add(model);
                        }
                        spinnerAdapter = new SpinnerAdapter(getContext(), cityList);
                        // Setting an adapter lets the spinner report an initial selection to the
                        // listener from getSpinnerData. A city search then runs at once unless
                        // that row reads "Select Any".
                        citySpinner.setAdapter(spinnerAdapter);

                    } else {
                        // A failed city list leaves the spinner without an adapter, so no city can
                        // be chosen.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    System.out.print("Exception : " + ex.toString());
                }
            }


        }
    };
    /**
     * Handles city search replies with the same field list as nearbyCityHandler, but shows them
     * through cityAdapter.
     */
    private Handler searchByCityHandler = new Handler() {
        @Override
        public void handleMessage(Message Msg) {
            String response = Msg.obj.toString();
            if (response != null) {
                try {
                    JSONObject mainobj = new JSONObject(response);
                    String Result = mainobj.getString("result");
                    String message = mainobj.getString("message");
                    // Logs the full reply at error level under the tag "SEARCH 1".
                    Log.e("SEARCH 1",""+response);
                    if (Result.equalsIgnoreCase("1")) {
                        // A city's first page replaces the list, so paged results loaded earlier
                        // are lost; its next pages are appended.
                        if (offset == 0) list.clear();
                        JSONArray jsonArray = mainobj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            currentBusiness = new BusinessByCatModel();
                            currentBusiness.setId(object.getString("id"));
                            currentBusiness.setBusiness_id(object.getString("business_id"));
                            currentBusiness.setName(object.getString("name"));
                            currentBusiness.setEmail(object.getString("email"));
                            currentBusiness.setContact(object.getString("contact"));
                            currentBusiness.setDescription(object.getString("description"));
                            currentBusiness.setImage1(object.getString("image1"));
                            currentBusiness.setImage2(object.getString("image2"));
                            currentBusiness.setImage3(object.getString("image3"));
                            currentBusiness.setImage4(object.getString("image4"));
                            currentBusiness.setImage5(object.getString("image5"));
                            currentBusiness.setAddress(object.getString("address"));
                            currentBusiness.setCity(object.getString("city"));
                            currentBusiness.setDist(object.getString("dist"));
                            currentBusiness.setState(object.getString("state"));
                            currentBusiness.setZipcode(object.getString("zipcode"));
                            currentBusiness.setWeblink(object.getString("weblink"));
                            currentBusiness.setApplink(object.getString("applink"));
                            currentBusiness.setDeal(object.getString("deal"));
                            currentBusiness.setRating(object.getString("rating"));
                            currentBusiness.setStatus(object.getString("status"));
                            currentBusiness.setLat(object.getString("lat"));
                            currentBusiness.setLon(object.getString("lon"));
                            list.add(currentBusiness);
                        }
                        // Tests the static field, so a zero offset rebuilds cityAdapter over the
                        // shared list.
                        if (offset > 0) {
                            cityAdapter.notifyDataChanged();
                        } else {
                            cityAdapter = new BusinessDirectoryByCityAdapter(list,"byCity",getActivity());
                            recyclerView.setAdapter(cityAdapter);
                            // The lambda reads selectedCity when it fires, so a later spinner
                            // change alters the city sent for further pages.
                            cityAdapter.setLoadMoreListener(i -> SearchbyCity(i, selectedCity));
                        }
                        if (loadingDialog != null) {
                            // The dialog was already hidden by the response listener. dismiss
                            // removes it fully.
                            loadingDialog.dismiss();
                        }

                    } else {
                        // A failed city search marks the city adapter as having no more pages and
                        // shows the server's message.
                        cityAdapter.setMoreDataAvailable(false);
                        cityAdapter.notifyDataChanged();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    System.out.print("Exception : " + ex.toString());
                }
            }


        }
    };

    private void addTextListener() {

        // On each keystroke, keeps the businesses whose city contains the typed text, ignoring
        // case, and shows them in a new category adapter.
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


                List<BusinessByCatModel> tempList = new ArrayList<>();
                // An empty search string matches every row, because contains("") is always true.
                // For example, typing "ab" keeps a row whose city is "Abc".
                String searchString = s.toString().toLowerCase();
                for ( int i = 0; i<list.size();i++){
                    // getCity() is lower-cased without a null check, so every model must carry a
                    // city string.
                    if ( list.get(i).getCity().toLowerCase().contains(searchString))
                    {
                        tempList.add(list.get(i));
                    }
                }

                // Each keystroke replaces the layout manager set in init with a new vertical one.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // The filtered adapter has no load-more listener, so it never asks for further
                // pages.
                final BusinessDirectoryByCatAdapter adapter = new BusinessDirectoryByCatAdapter(tempList,"byCity",getActivity());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        });

    }
}
