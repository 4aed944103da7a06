/*
 * Searches profiles by name, lists the matches and opens a profile's details when its row is
 * tapped. A tap on the search icon checks the network and that the box is not empty, then posts
 * the typed name and the signed-in user's id through Volley. The reply goes through a Handler that
 * clears the previous results, parses every entry into profileList and shows them through a new
 * SearchByNameListItemAdapter. profileList is shared by the handler, the adapter and the row-tap
 * listener, so a row's position is used directly as a list index.
 */
package com.jalrenix.metrimonial.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.jalrenix.metrimonial.adapter.SearchByNameListItemAdapter;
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

public class TabSearchUserByName extends Fragment implements View.OnClickListener {

    EditText searchNameInput;
    ImageView searchButton;
    RecyclerView resultList;
    /**
     * Holds the entry being parsed. Each entry is added to profileList before the next one
     * overwrites this field.
     */
    ProfileListDataModel profile;
    SimpleArcDialog progressDialog;
    /**
     * Created once in init and reused for every search. It is cleared at the start of each reply
     * and refilled in the order of the reply's data array.
     */
    ArrayList<ProfileListDataModel> profileList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_searchbyname, container, false);
        init(v);
        // The touch listener is added once per view. It reads profileList at tap time, so it
        // follows later searches without being registered again.
        recycleClick();
        return v;
    }

    private void init(View v) {

        profileList = new ArrayList<>();
        progressDialog = new SimpleArcDialog(getActivity());
        searchNameInput = (EditText) v.findViewById(R.id.et_searchUserByName);
        // The search icon in this layout uses the id iv_searchUserById, and onClick switches on
        // that same id.
        searchButton = (ImageView) v.findViewById(R.id.iv_searchUserById);
        resultList = (RecyclerView) v.findViewById(R.id.recyclerview_searchUserByname);
        // setHasFixedSize tells the RecyclerView that changes to its content do not change its own
        // size, so it can skip a relayout on updates.
        resultList.setHasFixedSize(true);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchButton.setOnClickListener(this);

        // A stored gender of Male, in any letter case, gets the hint for female profiles. Any
        // other stored value gets the hint for male profiles.
        if (CommonUtility.getGlobalString(getActivity(), "Gender").equalsIgnoreCase("Male")) {
            searchNameInput.setHint("Search female by name");
        } else {
            searchNameInput.setHint("Search male by name");
        }
    }

    private void recycleClick() {
        resultList.addOnItemTouchListener(new RecyclerOnClickListener(getContext(), resultList, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), MatchingProfileDetails.class);
                intent.putExtra("matching", profileList.get(position));
                // The extra common = search is sent only from this tab. The by-id tab opens the
                // same screen without it.
                intent.putExtra("common", "search");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_searchUserById:
                // With no network the tap does nothing and shows no message. With a network, an
                // empty box gets a toast, and anything else, including spaces only, is sent.
                if (NetworkAvailablity.checkNetworkStatus(getContext())) {
                    if (searchNameInput.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please enter search name",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        ServiceSearchByNameCall();
                    }
                }
                break;

        }
    }

    /**
     * Builds the same request as the by-id tab: it shows the dialog, posts to searchbyname,
     * dismisses the dialog in both listeners and passes a successful body to _handler. An error
     * leaves the previous results on screen.
     */
    private void ServiceSearchByNameCall() {
        progressDialog.setTitle("Please wait");
        progressDialog.show();

        String URL = WebServiceConstants.getMethodUrl("searchbyname");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        Message message = new Message();
                        message.obj = response;
                        _handler.sendMessage(message);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // user_id is the signed-in user's id, read through CommonUtility under userId. The
                // name is read again from the box here rather than passed in.
                params.put("user_id", CommonUtility.getGlobalString(getActivity(), "userId"));
                params.put("user_by", searchNameInput.getText().toString());

                return params;
            }
        };
        // The timeout is 500000 ms per attempt, about 8 minutes 20 seconds, with Volley's default
        // retry count and backoff.
        int socketTimeout = 50 * 10000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retryPolicy);
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);

    }

    /**
     * Bound to the looper of the thread that creates the fragment, so parsing and adapter changes
     * run there.
     */
    private Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            String strResponse = msg.obj.toString();
            if (strResponse != null) {
                // The list is emptied in place, so the field keeps the same list object that the
                // row-tap listener reads and that was handed to the current adapter.
                profileList.clear();
                // The rows of an earlier search go too, whatever this answer is.
                if (resultList.getAdapter() != null) resultList.getAdapter().notifyDataSetChanged();
                try {


                    JSONObject json = new JSONObject(strResponse);

                    // result and message are both required. A missing one throws into the catch,
                    // which leaves the list empty and shows no message.
                    String strSuccess = json.getString("result");
                    String strMsg = json.getString("message");
                    if (strSuccess.equalsIgnoreCase("1")) {

                        JSONArray jArry = json.getJSONArray("data");
                        // Every entry becomes one row, in reply order. An entry missing any key
                        // throws, and because the adapter is set only after this loop, a parse
                        // error sets no new adapter.
                        for (int i = 0; i < jArry.length(); i++) {

                            JSONObject jObj = jArry.getJSONObject(i);

                            profile = new ProfileListDataModel();
                            profile.setProfileId(jObj.getString("ProfileId"));
                            profile.setVirtual_id(jObj.getString("Virtual_id"));
                            profile.setProfile_for(jObj.getString("Profile_for"));
                            profile.setEmail(jObj.getString("Email"));
                            profile.setType(jObj.getString("Type"));
                            profile.setApprove(jObj.getString("Approve"));
                            profile.setPName(jObj.getString("PName"));
                            profile.setFname(jObj.getString("Fname"));
                            profile.setLname(jObj.getString("Lname"));
                            profile.setGender(jObj.getString("Gender"));
                            profile.setDOB(jObj.getString("DOB"));
                            profile.setAge(jObj.getString("age"));
                            profile.setDOJ(jObj.getString("DOJ"));
                            profile.setCaste(jObj.getString("Caste"));
                            profile.setSubCaste(jObj.getString("SubCaste"));
                            profile.setPincode(jObj.getString("Pincode"));
                            profile.setManglik(jObj.getString("Manglik"));
                            profile.setBrother(jObj.getString("Brother"));
                            profile.setSister(jObj.getString("Sister"));
                            profile.setMTongue(jObj.getString("MTongue"));
                            profile.setHeight(jObj.getString("Height"));
                            profile.setMarrital(jObj.getString("Marrital"));
                            profile.setSkin(jObj.getString("Skin"));
                            profile.setBody(jObj.getString("Body"));
                            profile.setDisability(jObj.getString("Disability"));
                            profile.setSmoke(jObj.getString("Smoke"));
                            profile.setDrink(jObj.getString("Drink"));
                            profile.setProfileImg(jObj.getString("ProfileImg"));
                            profile.setAdharImg(jObj.getString("AdharImg"));
                            profile.setElevel(jObj.getString("Elevel"));
                            profile.setEfield(jObj.getString("Efield"));
                            profile.setWork(jObj.getString("Work"));
                            profile.setWorkAs(jObj.getString("WorkAs"));
                            profile.setIncome(jObj.getString("Income"));
                            profile.setAddress(jObj.getString("Address"));
                            profile.setState(jObj.getString("State"));
                            profile.setDistrict(jObj.getString("District"));
                            profile.setCity(jObj.getString("city_name"));
                            profile.setContact(jObj.getString("Contact"));
                            profile.setFather(jObj.getString("Father"));
                            profile.setFatherContact(jObj.getString("FatherContact"));
                            profile.setFstatus(jObj.getString("Fstatus"));
                            profile.setMstatus(jObj.getString("Mstatus"));
                            profile.setAboutMe(jObj.getString("AboutMe"));
                            profile.setDeviceId(jObj.getString("DeviceId"));
                            profile.setDeviceGcm(jObj.getString("DeviceGcm"));
                            profile.setDeviceType(jObj.getString("DeviceType"));
                            profile.setIsPurchase(jObj.getString("IsPurchase"));
                            profile.setPurchase_plan(jObj.getString("Purchase_plan"));
                            profile.setPurchase_date(jObj.getString("Purchase_date"));
                            profile.setReg_date(jObj.getString("reg_date"));
                            profile.setStatus(jObj.getString("Status"));
                            profile.setRating(jObj.getString("Rating"));
                            profile.setLat(jObj.getString("lat"));
                            profile.setLon(jObj.getString("lon"));
                            profile.setLast_login(jObj.getString("last_login"));
                            profile.setCreated_date(jObj.getString("created_date"));
                            profile.setIs_delete(jObj.getString("is_delete"));
                            profile.setUpdated_date(jObj.getString("updated_date"));
                            profile.setSortlist_status(jObj.getString("sortlist_status"));
                            profile.setSentlist_status(jObj.getString("sentlist_status"));
                            profileList.add(profile);

                        }

                        // A new adapter is made for every successful reply. With an empty data
                        // array it shows no rows and no message.
                        resultList.setAdapter(new SearchByNameListItemAdapter(profileList, getActivity()));


                    } else {
                        // Any result other than 1 shows the server's message over the list, which
                        // is already empty.
                        Snackbar.make(getView(), strMsg, Snackbar.LENGTH_LONG).show();

                    }
                } catch (Exception ex) {
                    // Parse and key errors are only printed to standard output.
                    System.out.println("Exception ==" + ex);
                }
            }
        }
    };
}
