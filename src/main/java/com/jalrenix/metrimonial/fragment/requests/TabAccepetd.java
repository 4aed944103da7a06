/*
 * Shows the profiles returned by the "recive_accept_request" service in a paged list, where
 * tapping a row opens a details screen. onCreate resets the static offset to 0, and onCreateView
 * builds the list and, when online, calls serviceAccepted with that offset. Each server response
 * is wrapped in a Message and sent to _handler, which parses the JSON into ProfileListDataModel
 * objects and appends them to profileList. For the first page the handler creates and attaches the
 * adapter and registers the load-more listener through onLOad; for later pages it only notifies
 * the existing adapter. All requests share one RequestQueue, and onDestroy stops it.
 */
package com.jalrenix.metrimonial.fragment.requests;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.jalrenix.metrimonial.activity.MatchingProfileDetails;
import com.jalrenix.metrimonial.adapter.TabAcceptedListItemAdapter;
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

public class TabAccepetd extends Fragment {

    RecyclerView recyclerView;
    TabAcceptedListItemAdapter adapter;
    SimpleArcDialog loadingDialog;
    ImageView noResultImage;

    /**
     * Public and static, so every instance and any other class share this one value. onCreate sets
     * it to 0, and the handler reads it to tell the first page (build the adapter, or show the
     * empty image) from later pages. The offset that the load-more listener passes to
     * serviceAccepted is a separate parameter and never writes to this field.
     */
    public static int offset=0;
    /**
     * Holds every loaded page in order. The adapter is built on this same instance, so rows
     * appended here appear after notifyDataChanged. init creates it anew, so each new view starts
     * empty.
     */
    ArrayList<ProfileListDataModel> profileList;
    /**
     * Holds only the most recently parsed profile; each loop pass replaces it with a new object
     * before filling it.
     */
    ProfileListDataModel currentProfile;
    /**
     * Created on the first request and reused by every later one; onDestroy stops it.
     */
    RequestQueue requestQueue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared page position so that a new fragment starts from the first page,
        // whatever value another instance or class left in it.
        offset=0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_request,container,false);
        // init must run before the request, so that profileList and recyclerView exist when the
        // handler fills them.
        init(view);

        // Without a connection no request is made, so neither the adapter nor the no-result image
        // is set up and the list stays blank under the Toast.
        if(NetworkAvailablity.checkNetworkStatus(getActivity())){
            serviceAccepted(offset);
        }
        else {
            Toast.makeText(getActivity(),"No internet connection",Toast.LENGTH_SHORT).show();
        }
        // The touch listener is attached whether or not the first request was sent; with no rows
        // there is nothing to tap.
        recycleClick();
        return view;
    }



    private void init(View view) {

        profileList=new ArrayList<>();
        noResultImage = (ImageView) view.findViewById(R.id.iv_noResult);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_requests);
        // Fixed size tells RecyclerView that changes to the adapter's content do not change the
        // view's own size, so it can skip a full relayout on each update.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Attaches a tap handler that opens MatchingProfileDetails with the tapped row's model; long
     * presses do nothing.
     */
    private void recycleClick() {
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getContext(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The loading row after the last profile opens nothing.
                if (position >= profileList.size()) return;
                Intent intent=new Intent(getActivity(),MatchingProfileDetails.class);
                // The model object itself goes in the extra, so for putExtra to accept it
                // ProfileListDataModel must be Serializable or Parcelable.
                intent.putExtra("matching",profileList.get(position));
                startActivity(intent);
                // Replaces the default activity transition with the fade animations.
                getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }


        }));
    }

    /**
     * Bound to the looper of the thread that creates the fragment; msg.obj carries the raw
     * response body. A "result" of "1" means a page of profiles under "data", and any other value
     * means there are no more rows.
     */
    private Handler _handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String response = msg.obj.toString();

            if (response != null)
            {
                try
                {
                    JSONObject jobj=new JSONObject(response);
                    String responsestatus = jobj.getString("result");
                    // The value is unused, but getString still throws if the "message" key is
                    // absent, which sends the whole page to the catch below.
                    jobj.getString("message");



                    // Compared as a string, ignoring case, so only the exact text "1" counts as
                    // success.
                    if (responsestatus.equalsIgnoreCase("1")) {

                        JSONArray jarry=jobj.getJSONArray("data");
                        // Every key is read with getString, which throws when the key is missing.
                        // One absent field therefore abandons the rest of the page, but profiles
                        // already added stay in profileList without the adapter being notified.
                        for(int i=0;i<jarry.length();i++){

                            JSONObject dataobj=jarry.getJSONObject(i);
                            currentProfile =new ProfileListDataModel();

                            currentProfile.setAge(dataobj.getString("age"));
                            currentProfile.setProfileId(dataobj.getString("ProfileId"));
                            currentProfile.setVirtual_id(dataobj.getString("Virtual_id"));
                            currentProfile.setProfile_for(dataobj.getString("Profile_for"));
                            currentProfile.setEmail(dataobj.getString("Email"));
                            currentProfile.setApprove(dataobj.getString("Approve"));
                            currentProfile.setPName(dataobj.getString("PName"));
                            currentProfile.setGender(dataobj.getString("Gender"));
                            currentProfile.setDOB(dataobj.getString("DOB"));
                            currentProfile.setCity(dataobj.getString("city_name"));
                            currentProfile.setCaste(dataobj.getString("Caste"));
                            currentProfile.setMarrital(dataobj.getString("Marrital"));
                            currentProfile.setProfileImg(dataobj.getString("ProfileImg"));
                            currentProfile.setContact(dataobj.getString("Contact"));
                            currentProfile.setType(dataobj.getString("Type"));
                            currentProfile.setFname(dataobj.getString("Fname"));
                            currentProfile.setLname(dataobj.getString("Lname"));
                            currentProfile.setDOJ(dataobj.getString("DOJ"));
                            currentProfile.setSubCaste(dataobj.getString("SubCaste"));
                            currentProfile.setPincode(dataobj.getString("Pincode"));
                            currentProfile.setAbout_partners(dataobj.getString("about_partners"));
                            currentProfile.setManglik(dataobj.getString("Manglik"));
                            currentProfile.setBrother(dataobj.getString("Brother"));
                            currentProfile.setSister(dataobj.getString("Sister"));
                            currentProfile.setMTongue(dataobj.getString("MTongue"));
                            currentProfile.setHeight(dataobj.getString("Height"));
                            currentProfile.setSkin(dataobj.getString("Skin"));
                            currentProfile.setBody(dataobj.getString("Body"));
                            currentProfile.setDisability(dataobj.getString("Disability"));
                            currentProfile.setSmoke(dataobj.getString("Smoke"));
                            currentProfile.setDrink(dataobj.getString("Drink"));
                            currentProfile.setAdharImg(dataobj.getString("AdharImg"));
                            currentProfile.setElevel(dataobj.getString("Elevel"));
                            currentProfile.setEfield(dataobj.getString("Efield"));
                            currentProfile.setWork(dataobj.getString("Work"));
                            currentProfile.setWorkAs(dataobj.getString("WorkAs"));
                            currentProfile.setIncome(dataobj.getString("Income"));
                            currentProfile.setAddress(dataobj.getString("Address"));
                            currentProfile.setState(dataobj.getString("State"));
                            currentProfile.setDistrict(dataobj.getString("District"));
                            currentProfile.setFather(dataobj.getString("Father"));
                            currentProfile.setFatherContact(dataobj.getString("FatherContact"));
                            currentProfile.setFstatus(dataobj.getString("Fstatus"));
                            currentProfile.setMstatus(dataobj.getString("Mstatus"));
                            currentProfile.setAboutMe(dataobj.getString("AboutMe"));
                            currentProfile.setIsPurchase(dataobj.getString("IsPurchase"));
                            currentProfile.setPurchase_plan(dataobj.getString("Purchase_plan"));
                            currentProfile.setPurchase_date(dataobj.getString("Purchase_date"));
                            currentProfile.setStatus(dataobj.getString("Status"));
                            currentProfile.setRating(dataobj.getString("Rating"));
                            currentProfile.setPreference(dataobj.getString("preferences"));
                            currentProfile.setLat(dataobj.getString("lat"));
                            currentProfile.setLon(dataobj.getString("lon"));
                            currentProfile.setIs_delete(dataobj.getString("is_delete"));
                            currentProfile.setUpdated_date(dataobj.getString("updated_date"));
                            currentProfile.setCreated_date(dataobj.getString("created_date"));
                            currentProfile.setSortlist_status(dataobj.getString("sortlist_status"));
                            currentProfile.setSentlist_status(dataobj.getString("sentlist_status"));
                            profileList.add(currentProfile);
                        }

                        // This reads the static field, not the offset sent with the request. When
                        // it is 0 the adapter is built here; the other branch needs an adapter
                        // that already exists.
                        if(offset>0){
                            adapter.notifyDataChanged();
                            // Marks the adapter as able to load again, so that it can request
                            // another page when the user reaches the end.
                            adapter.setMoreDataAvailable(true);
                        }else{
                            adapter=new TabAcceptedListItemAdapter(profileList,getActivity());
                            recyclerView.setAdapter(adapter);
                            // The load-more listener is registered once, right after the adapter
                            // is created for the first page.
                            onLOad();
                        }



                    } else {
                        // An empty or failed first page hides the list and shows the no-result
                        // image. On later pages it only tells the adapter that no more data is
                        // available and refreshes it.
                        if(offset==0){
                            noResultImage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else{
                            adapter.setMoreDataAvailable(false);
                            adapter.notifyDataChanged();
                        }

                    }
                }
                catch (Exception e)
                {
                    // Any parse failure is only printed to standard output: no message is shown,
                    // and the list keeps whatever rows were added before the failure.
                    System.out.print("Exception : " + e.toString());
                }
            }
        }
    };

    /**
     * Posts user_id and offset to the "recive_accept_request" method. The spinner is shown only
     * for the first page (offset 0), so later pages load without covering the screen; the success
     * and error callbacks both hide it.
     */
    private void serviceAccepted(final int offset) {
        // A new dialog is created on each call and stored in the field that the callbacks read.
        loadingDialog = new SimpleArcDialog(getContext());
        loadingDialog.setTitle("Loading...");
        if(offset==0){
            loadingDialog.show();
        }

        String url = WebServiceConstants.getMethodUrl("recive_accept_request");
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body goes through _handler instead of being parsed here, so parsing runs as
                // a separate message on the handler's looper.
                loadingDialog.hide();
                Message message = new Message();
                message.obj = response;
                _handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                // Once the fragment is detached there is no context for a Toast, so the error is
                // dropped.
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                // getParams runs when Volley builds the request body, so userId is read from
                // CommonUtility's stored strings at that moment, not when serviceAccepted is
                // called.
                params.put("user_id", CommonUtility.getGlobalString(getActivity(), "userId"));
                // Uses the method parameter, so each request carries the offset its caller asked
                // for, such as the value handed to onLoadMore.
                params.put("offset", offset + "");
                return params;
            }
        };
        // The first attempt waits up to 500000 ms (500 s) before timing out; the retry count and
        // back-off are Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One request queue serves every call of this fragment, and stops with it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still waiting in it are never
        // sent.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * The adapter supplies the offset of the next page. Posting to recyclerView defers the network
     * check and the fetch until the adapter's callback has returned, and runs them on the UI
     * thread.
     */
    private void onLOad() {
        adapter.setLoadMoreListener(new TabAcceptedListItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int offset) {

                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        if(NetworkAvailablity.checkNetworkStatus(getActivity())){

                            serviceAccepted(offset);
                        }else{
                            Toast.makeText(getContext(),"Network not available",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }



}
