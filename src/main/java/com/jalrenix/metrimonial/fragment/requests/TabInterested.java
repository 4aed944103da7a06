/*
 * Shows the profiles returned by the "interested" service in a paged list, where tapping a row
 * opens a details screen. onCreateView calls init, which resets the static list and offset, then
 * attaches the touch listener and, when online, requests the first page. Each response is sent as
 * a Message to handler, which parses the profiles into the shared list. For the first page the
 * handler attaches an adapter and a load-more listener; for later pages it notifies the existing
 * adapter. The load-more listener calls serviceInterested again with the offset the adapter
 * supplies, and all requests share one RequestQueue that onDestroy stops.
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
import com.jalrenix.metrimonial.activity.MatchingProfileDetails;
import com.jalrenix.metrimonial.adapter.TabPendingListItemAdapter;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.RecyclerOnClickListener;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabInterested extends Fragment {


    /**
     * This is static and shared by all instances. init resets it to 0 on every view creation, so
     * each new view requests the first page.
     */
    public static int offset=0;
    RecyclerView recyclerView;

    /**
     * Public and static, so it is shared by all instances and readable from other classes. init
     * replaces it on each view creation, and the adapter holds the same instance, so appended rows
     * reach the screen after a notify.
     */
    public static ArrayList<ProfileListDataModel> list;
    /**
     * Holds only the most recently parsed profile; each loop pass overwrites it.
     */
    ProfileListDataModel currentProfile;
    /**
     * init builds an adapter without attaching it. The handler replaces it with a new adapter,
     * attached to recyclerView, when the first page arrives.
     */
    TabPendingListItemAdapter adapter;

    View rootView;
    SimpleArcDialog loadingDialog;
    ImageView noResultImage;
    /**
     * Created on the first request and reused by every later one; onDestroy stops it.
     */
    RequestQueue requestQueue;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_intivitation,container,false);

        // init runs before any request, so list, offset and recyclerView are reset and ready when
        // the handler fills them.
        init(rootView);
        recycleClick();



        // When offline, no request is made and no message is shown, so the list stays blank
        // without the no-result image.
        if(NetworkAvailablity.checkNetworkStatus(getActivity())){
            serviceInterested(offset);

        }
        return rootView;

    }

    private void recycleClick() {
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getContext(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The loading row after the last profile opens nothing.
                if(position>=list.size()) return;
                Intent intent=new Intent(getActivity(),MatchingProfileDetails.class);
                // Passes the profile object under the "matching" extra for MatchingProfileDetails
                // to read.
                intent.putExtra("matching",list.get(position));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }


    /**
     * Processes each response on the looper of the thread that creates the fragment. A "result" of
     * "1" appends the profiles under "data"; any other value is treated as having no data.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // A page that arrives after the fragment has left its activity is dropped.
            if(getActivity()==null) return;
            String reaspose=message.obj.toString();
            if(reaspose !=null){
                try{
                    JSONObject jsonObject=new JSONObject(reaspose);
                    String result=jsonObject.getString("result");
                    // Read only to require the key: if "message" is missing, a JSONException is
                    // thrown and the whole page is dropped.
                    jsonObject.getString("message");

                    if(result.equalsIgnoreCase("1")){

                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        // Each field is read with getString, so a missing key throws and ends the
                        // loop. Profiles parsed before it stay in list, but the adapter is not
                        // notified of them.
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject object=jsonArray.getJSONObject(i);
                            currentProfile=new ProfileListDataModel();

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
                            currentProfile.setCreated_date(object.getString("created_date"));
                            currentProfile.setSortlist_status(object.getString("sortlist_status"));
                            currentProfile.setSentlist_status(object.getString("sentlist_status"));
                            list.add(currentProfile);

                        }

                        // This reads the static field that init set to 0, not the offset carried
                        // by the request; the first branch needs an adapter that is already
                        // attached.
                        if(offset>0){
                            adapter.notifyDataChanged();
                            adapter.setMoreDataAvailable(true);
                        }else{
                            // The adapter is rebuilt over the same list and attached only here,
                            // replacing the one made in init. It is then marked as having more
                            // data and given the load-more listener.
                            adapter=new TabPendingListItemAdapter(list,getContext());
                            recyclerView.setAdapter(adapter);
                            adapter.setMoreDataAvailable(true);
                            onLOad();
                        }

                    }else {
                        // No data on the first page hides the list and shows the no-result image.
                        // On a later page the adapter is told that nothing more is available and
                        // is redrawn.
                        if(offset==0){
                            noResultImage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else{
                            adapter.setMoreDataAvailable(false);
                            // This is RecyclerView.Adapter's own notifyDataSetChanged, whereas the
                            // success branch calls the adapter's notifyDataChanged.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }catch (JSONException exo){
                    // Only JSONException is caught and logged; rows added before the failure stay
                    // in the list.
                    Log.e("EXEPTION ", "handleMessage: "+exo );
                }

            }
        }
    };

    /**
     * The adapter supplies the offset of the next page. Posting to recyclerView runs the network
     * check and the request on the UI thread after the adapter's callback returns.
     */
    private void onLOad() {
        adapter.setLoadMoreListener(new TabPendingListItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int offset) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        // When offline, a Toast is shown and no request is made for this page.
                        if(NetworkAvailablity.checkNetworkStatus(getActivity())){
                            serviceInterested(offset);
                        }else{
                            Toast.makeText(getContext(),"Network not available",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on every onCreateView. The static list is replaced with a new empty one and shared with
     * the adapter, and the offset goes back to the first page.
     */
    private void init(View rootView) {
        noResultImage=(ImageView)rootView.findViewById(R.id.iv_noResult);
        recyclerView=(RecyclerView)rootView.findViewById(R.id.recylerciew_invitation);
        list=new ArrayList<>();
        offset=0;
        adapter=new TabPendingListItemAdapter(list,getContext());
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }



    /**
     * Posts user_id and offset to the "interested" method. The spinner is shown only for offset 0;
     * the success and error callbacks both hide it.
     */
    private void serviceInterested(final int offset) {
        loadingDialog=new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        if(offset==0){
            loadingDialog.show();
        }
        String url= WebServiceConstants.getMethodUrl("interested");
        StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is forwarded through handler, so parsing runs as its own message, after
                // the handler first checks that the fragment is still attached.
                loadingDialog.hide();
                Message message=new Message();
                message.obj=response;
                handler.sendMessage(message);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                // A detached fragment has no activity to show the Toast, so the error is dropped.
                if(getActivity()==null) return;
                Toast.makeText(getActivity(),"Server error..",Toast.LENGTH_SHORT).show();


            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                // userId is read from CommonUtility's stored strings when Volley builds the body,
                // which is also when getActivity is called here.
                params.put("user_id",CommonUtility.getGlobalString(getActivity(),"userId"));
                params.put("offset",offset+"");
                return params;
            }
        };
        // The first attempt may wait up to 500000 ms (500 s); the retry count and back-off are
        // Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One request queue serves every call of this fragment, and stops with it.
        if(requestQueue==null) requestQueue=Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared queue, so no request still waiting in it is dispatched after the
        // fragment is destroyed.
        if(requestQueue!=null) requestQueue.stop();
    }

}
