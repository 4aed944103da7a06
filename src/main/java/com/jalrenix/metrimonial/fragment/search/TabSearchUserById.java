/*
 * Looks up one profile by an id the user types and opens its details screen. A tap on the search
 * icon checks the field and the network, then posts the id and the signed-in user's id to the
 * server through Volley. The raw reply goes to a Handler, which parses it and either starts
 * MatchingProfileDetails with the profile or shows the server's message in a Snackbar. searchId is
 * written by the validation step and read later, when the request builds its parameters, so
 * validation must run before the call.
 */
package com.jalrenix.metrimonial.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabSearchUserById extends Fragment implements View.OnClickListener {
    EditText searchInput;
    ImageView searchButton;
    SimpleArcDialog progressDialog;

    /**
     * Overwritten for every entry in the reply's data array, so after parsing it holds the last
     * entry, and that entry is the one opened.
     */
    ProfileListDataModel profile;
    /**
     * Set by validateFields from the input box and read by getParams when Volley builds the POST
     * body.
     */
    String searchId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_searchbyid, container, false);
        init(v);
        return v;
    }

    private void init(View v) {
        // Built once per view and reused for every search. Each call shows it, and whichever
        // listener fires dismisses it.
        progressDialog = new SimpleArcDialog(getActivity());
        searchInput = (EditText) v.findViewById(R.id.et_searchUserById);
        searchButton = (ImageView) v.findViewById(R.id.iv_searchUserById);
        searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_searchUserById:
                // Validation fills searchId before the request is queued. With no network only a
                // toast appears and nothing is sent.
                if (validateFields()) {
                    if (NetworkAvailablity.checkNetworkStatus(getContext())) {
                        ServiceSearchByIDCall();
                    } else {
                        Toast.makeText(getActivity(), "No internet connection",
                                Toast.LENGTH_SHORT).show();
                    }

                }
                break;

        }
    }

    /**
     * Returns false and prompts the user only when the box is empty. Any other text passes
     * unchanged: for example " " has length 1 and is sent as it is.
     */
    private boolean validateFields() {

        searchId = searchInput.getText().toString();
        if (searchId.length() == 0 || searchId == null || searchId.equalsIgnoreCase("")) {

            Toast.makeText(getContext(), "Please enter search id", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the progress dialog and queues a POST to the searchbyid endpoint. A successful body
     * goes on to _handler, while an error only closes the dialog and shows the user no message.
     */
    private void ServiceSearchByIDCall() {
        progressDialog.setTitle("Please wait");
        progressDialog.show();
        String URL = WebServiceConstants.getMethodUrl("searchbyid");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        // The reply is wrapped in a Message so that parsing and the screen change
                        // happen in _handler's handleMessage.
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

                // user_id carries the id being searched for, and main_id carries the signed-in
                // user's id, read through CommonUtility under the key userId.
                params.put("user_id", searchId);
                params.put("main_id", CommonUtility.getGlobalString(getActivity(), "userId"));

                return params;
            }
        };
        // Volley takes the timeout in milliseconds, so 50 * 10000 = 500000 ms, about 8 minutes 20
        // seconds per attempt. Retries use Volley's default count and backoff multiplier.
        int socketTimeout = 50 * 10000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retryPolicy);
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);

    }

    /**
     * A Handler made with no looper binds to the looper of the thread that creates the fragment.
     * Messages posted from onResponse are handled there, where the views and startActivity are
     * used.
     */
    private Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            String strResponse = msg.obj.toString();
            if (strResponse != null) {
                // The response carries passwords and OTPs, so only its size is logged
                Log.e("BY ID", "response length " + strResponse.length());

                try {


                    // Both result and message must be present, even on success. getString throws
                    // when either is missing, the catch below swallows the error, and the user
                    // sees nothing after the dialog closes.
                    JSONObject json = new JSONObject(strResponse);

                    String strSuccess = json.getString("result");
                    String strMsg = json.getString("message");
                    // A success with no profile in it is shown like a failure, with the server's message.
                    if (strSuccess.equalsIgnoreCase("1") && json.getJSONArray("data").length() > 0) {

                        JSONArray jArry = json.getJSONArray("data");
                        // Every entry is parsed, but each one replaces profile, so with two
                        // entries only the second is opened. A missing key in any entry aborts the
                        // whole parse, and no screen opens.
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
                        }

                        // The profile goes to the details screen under the key matching. No common
                        // extra is set here, unlike the by-name list.
                        Intent intent = new Intent(getActivity(), MatchingProfileDetails.class);
                        intent.putExtra("matching", profile);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    } else {
                        // Any result other than 1 ends here, with the server's message as a long
                        // Snackbar on this fragment's view.
                        Snackbar.make(getView(), "" + strMsg, Snackbar.LENGTH_LONG).show();

                    }
                } catch (Exception ex) {
                    // Parse and key errors are only printed to standard output, and no screen
                    // change or message follows.
                    System.out.println("Exception ==" + ex);
                }
            }
        }
    };
}
