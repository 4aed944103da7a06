/*
 * Shows the signed-in user's received pending requests as a vertical list. onCreate sets up a
 * full-screen window and toolbar, and init prepares an empty list. If the network check passes,
 * onCreate either sends the user to ActivityLogin1 when no user id is stored, or posts that id to
 * the "recive_pending_request" method through ServiceResponceAsyc. The reply comes back through
 * serverResponse, which hands it to handler. Parsing and adapter binding then run in
 * handleMessage, turning each "data" entry into a ProfileListDataModel appended to the static
 * list. Back navigation resets Constant.NOTIFCITION to 0 and opens MainActivity.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.InvitationListItemAdapter;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.Constant;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IServerResponse lets ServiceResponceAsyc call serverResponse with the reply text
 * and the request code it was given.
 */
public class InvitationActivity extends AppCompatActivity implements IServerResponse {
    RecyclerView invitationRecyclerView;
    Toolbar toolbar;
    TextView toolbarTitle;
    /**
     * Scratch reference reassigned for every parsed entry, so after a parse it points at the last
     * profile added.
     */
    ProfileListDataModel selectedProfile;
    /**
     * Public and static, so the list is shared by every instance and reachable through the class;
     * init replaces it with a new empty list on each onCreate, so earlier results never carry into
     * a new screen.
     */
    public static ArrayList<ProfileListDataModel> list;
    InvitationListItemAdapter invitationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing Title Bar of the Activity
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intivitation);

        toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar above; the up
        // arrow is delivered as android.R.id.home to onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        settoolbarTitle();
        init();
        // When the network check fails, nothing is requested, no adapter is set and the list stays
        // empty.
        if (NetworkAvailablity.checkNetworkStatus(getApplicationContext())) {
            // An empty stored "userId" is treated as not logged in; NOTIFCITION is set to 1 before
            // the login screen opens, and no request is sent.
            if (CommonUtility.getGlobalString(InvitationActivity.this, "userId").equalsIgnoreCase("")) {
                Constant.NOTIFCITION = 1;
                startActivity(new Intent(InvitationActivity.this, ActivityLogin1.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                serviceInvitationData();
            }
        }
    }
    /**
     * The default title is hidden at 61, so the text shown comes from this custom TextView.
     */
    private void settoolbarTitle(){
        toolbarTitle.setText("Invitation");
    }
    private void init(){
        invitationRecyclerView = (RecyclerView) findViewById(R.id.recylerciew_invitation);
        // Created before serviceInvitationData runs, so handleMessage always appends to a fresh
        // list.
        list = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        invitationRecyclerView.setLayoutManager(mLayoutManager);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up goes through onBackPressed so it gets the same MainActivity navigation as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
    private void serviceInvitationData() {
        // The only form field sent is user_id; 65 is the request code that comes back in
        // serverResponse and is matched in handleMessage, while 2 and true are passed through
        // unchanged.
        String url = WebServiceConstants.getMethodUrl("recive_pending_request");
        List<NameValuePair> pair = new ArrayList<>();
        pair.add(new BasicNameValuePair("user_id", CommonUtility.getGlobalString(this, "userId")));
        ServiceResponceAsyc responseService = new ServiceResponceAsyc(InvitationActivity.this, pair, url, 2, 65, true);
        responseService.execute();
    }
    @Override
    public void serverResponse(String object, int requestCode) {
        // The reply and request code are wrapped in a Message so all parsing and view work happens
        // in handler's handleMessage on the handler's thread.
        Message message = new Message();
        message.arg1 = requestCode;
        message.obj = object;
        handler.sendMessage(message);
    }
    /**
     * The no-argument Handler binds to the looper of the thread building the activity, the main
     * thread, so handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String servicResponse = msg.obj.toString();
            int requestCode = msg.arg1;
            // Only request code 65 is handled; any other code is ignored.
            if (requestCode == 65 && servicResponse != null) {
                try {
                    JSONObject jsonObject = new JSONObject(servicResponse);
                    // getString throws JSONException for a missing key, which ends in the catch at
                    // 190 and only logs.
                    String result = jsonObject.getString("result");
                    String msgg = jsonObject.getString("message");
                    // Only a "result" of "1" (case-insensitive) is success; anything else shows
                    // the server's "message" as a toast.
                    if (result.equalsIgnoreCase("1")) {
                        JSONArray jArray = jsonObject.getJSONArray("data");
                        // Any missing key in an entry aborts the loop; entries already added stay
                        // in list but no adapter is set, because setAdapter comes after the loop.
                        // With three entries, three profiles are appended and one adapter is
                        // built.
                        for(int i=0;i<jArray.length();i++)
                        {
                            JSONObject jsonobject = jArray.getJSONObject(i);
                            // A new model per element keeps each row a separate object.
                            selectedProfile = new ProfileListDataModel();
                            selectedProfile.setAge(jsonobject.getString("age"));
                            selectedProfile.setProfileId(jsonobject.getString("ProfileId"));
                            selectedProfile.setVirtual_id(jsonobject.getString("Virtual_id"));
                            selectedProfile.setProfile_for(jsonobject.getString("Profile_for"));
                            selectedProfile.setEmail(jsonobject.getString("Email"));
                            selectedProfile.setApprove(jsonobject.getString("Approve"));
                            selectedProfile.setPName(jsonobject.getString("PName"));
                            selectedProfile.setGender(jsonobject.getString("Gender"));
                            selectedProfile.setDOB(jsonobject.getString("DOB"));
                            // Several JSON keys differ from the setter names, such as "city_name"
                            // for setCity and "preferences" for setPreference at 176.
                            selectedProfile.setCity(jsonobject.getString("city_name"));
                            selectedProfile.setCaste(jsonobject.getString("Caste"));
                            selectedProfile.setMarrital(jsonobject.getString("Marrital"));
                            selectedProfile.setProfileImg(jsonobject.getString("ProfileImg"));
                            selectedProfile.setContact(jsonobject.getString("Contact"));
                            selectedProfile.setType(jsonobject.getString("Type"));
                            selectedProfile.setFname(jsonobject.getString("Fname"));
                            selectedProfile.setLname(jsonobject.getString("Lname"));
                            selectedProfile.setDOJ(jsonobject.getString("DOJ"));
                            selectedProfile.setSubCaste(jsonobject.getString("SubCaste"));
                            selectedProfile.setPincode(jsonobject.getString("Pincode"));
                            selectedProfile.setAbout_partners(jsonobject.getString("about_partners"));
                            selectedProfile.setManglik(jsonobject.getString("Manglik"));
                            selectedProfile.setBrother(jsonobject.getString("Brother"));
                            selectedProfile.setSister(jsonobject.getString("Sister"));
                            selectedProfile.setMTongue(jsonobject.getString("MTongue"));
                            selectedProfile.setHeight(jsonobject.getString("Height"));
                            selectedProfile.setSkin(jsonobject.getString("Skin"));
                            selectedProfile.setBody(jsonobject.getString("Body"));
                            selectedProfile.setDisability(jsonobject.getString("Disability"));
                            selectedProfile.setSmoke(jsonobject.getString("Smoke"));
                            selectedProfile.setDrink(jsonobject.getString("Drink"));
                            selectedProfile.setAdharImg(jsonobject.getString("AdharImg"));
                            selectedProfile.setElevel(jsonobject.getString("Elevel"));
                            selectedProfile.setEfield(jsonobject.getString("Efield"));
                            selectedProfile.setWork(jsonobject.getString("Work"));
                            selectedProfile.setWorkAs(jsonobject.getString("WorkAs"));
                            selectedProfile.setIncome(jsonobject.getString("Income"));
                            selectedProfile.setAddress(jsonobject.getString("Address"));
                            selectedProfile.setState(jsonobject.getString("State"));
                            selectedProfile.setDistrict(jsonobject.getString("District"));
                            selectedProfile.setFather(jsonobject.getString("Father"));
                            selectedProfile.setFatherContact(jsonobject.getString("FatherContact"));
                            selectedProfile.setFstatus(jsonobject.getString("Fstatus"));
                            selectedProfile.setMstatus(jsonobject.getString("Mstatus"));
                            selectedProfile.setAboutMe(jsonobject.getString("AboutMe"));
                            selectedProfile.setIsPurchase(jsonobject.getString("IsPurchase"));
                            selectedProfile.setPurchase_plan(jsonobject.getString("Purchase_plan"));
                            selectedProfile.setPurchase_date(jsonobject.getString("Purchase_date"));
                            selectedProfile.setStatus(jsonobject.getString("Status"));
                            selectedProfile.setRating(jsonobject.getString("Rating"));
                            selectedProfile.setPreference(jsonobject.getString("preferences"));
                            selectedProfile.setLat(jsonobject.getString("lat"));
                            selectedProfile.setLon(jsonobject.getString("lon"));
                            selectedProfile.setIs_delete(jsonobject.getString("is_delete"));
                            selectedProfile.setUpdated_date(jsonobject.getString("updated_date"));
                            selectedProfile.setSortlist_status(jsonobject.getString("sortlist_status"));
                            selectedProfile.setSentlist_status(jsonobject.getString("sentlist_status"));
                            list.add(selectedProfile);
                        }
                        // The adapter is built once, after all entries are added; an empty "data"
                        // array gives an adapter over an empty list.
                        invitationAdapter = new InvitationListItemAdapter(list, InvitationActivity.this);
                        invitationRecyclerView.setAdapter(invitationAdapter);
                    } else {
                        Toast.makeText(InvitationActivity.this, "" + msgg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.e("EXEPTION ", "handleMessage: " + e);
                }
            }
        }
    };
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constant.NOTIFCITION = 0;
        startActivity(new Intent(InvitationActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        InvitationActivity.this.finish();
    }
}
