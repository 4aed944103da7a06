/*
 * Builds the home tab: it binds the tiles, loads a banner ad and, if the device reports a network,
 * posts one Volley request for the home page data. The reply passes through two main-thread
 * Handlers. responseHandler parses the JSON array by row position into profileList, busniessList,
 * busniessList1 and otherList, wraps each row in a HomePageModel in the static list, then shows
 * homeLayout and signals messageHandler. messageHandler copies names, ages and Glide images into
 * fixed tiles. onClick reads the same lists by fixed index, so every part relies on one row
 * layout: rows 0 to 3 are profiles, rows 4 to 7 and 8 to 11 are two business groups, and rows from
 * 12 on are other items.
 */
package com.jalrenix.metrimonial.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.ActivityGallery;
import com.jalrenix.metrimonial.activity.TestNewsActivity;
import com.jalrenix.metrimonial.activity.ActivityTestimonial;
import com.jalrenix.metrimonial.activity.ApkaMarriageMenuActivity;
import com.jalrenix.metrimonial.activity.BusinessByCategoryActivity;
import com.jalrenix.metrimonial.activity.MatchingProfileDetails;
import com.jalrenix.metrimonial.activity.ProfilesActivity;
import com.jalrenix.metrimonial.activity.SuccessStoryActivity;
import com.jalrenix.metrimonial.model.BussinessDirectoryModel;
import com.jalrenix.metrimonial.model.HomePageModel;
import com.jalrenix.metrimonial.model.OtherModel;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself in init as the click listener of every tile and "view all" label, so this
 * single onClick switch routes all taps on the tab.
 */
public class TabHome extends Fragment implements View.OnClickListener {
    /**
     * Holds one HomePageModel per row of the response array, in response order, so the row index
     * in responseHandler and the loop index in messageHandler refer to the same entry. Being
     * static, it is shared by every TabHome instance, and init replaces it with a new empty list.
     */
    public static ArrayList<HomePageModel> list;
    /**
     * Tile text views are paired with images by position, not by number in the name. For example,
     * businessName4 labels businessImage3, and businessName221 labels profileImage321.
     */
    TextView businessName1, businessName5, businessName4;
    ImageView profileImage321;
    ImageView businessImage5, businessImage6, businessImage9;
    TextView businessName221, businessName6, businessName7, businessName9;
    ImageView galleryImage, newsImage, testimonialImage, successStoryImage;
    TextView galleryLabel, newsLabel, testimonialLabel, successStoryLabel;
    LinearLayout homeLayout;
    SimpleArcDialog loadingDialog;
    View rootView;
    HomePageModel homePageModel;
    /**
     * busniessList takes response rows 4 to 7 and busniessList1 takes rows 8 to 11, four entries
     * each when the reply is complete. onClick reads indexes 0 to 3 of each.
     */
    public ArrayList<BussinessDirectoryModel> busniessList, busniessList1;
    ProfileListDataModel profileModel;
    BussinessDirectoryModel businessModel;
    AdView adView;
    AdRequest adRequest;
    TextView viewAllBusiness1, viewAllBusiness2;
    ImageView profileImage1, profileImage2, profileImage21, profileImage22;
    TextView profileName1, ageCity1, profileName2, ageCity2, profileName21, ageCity21, profileName22, ageCity22;
    /**
     * Filled from response rows 12 onward. messageHandler reads indexes 0 to 3 of it for the
     * success story, testimonial, news and gallery tiles.
     */
    public ArrayList<OtherModel> otherList;
    TextView viewAllProfiles;
    /**
     * Filled from response rows 0 to 3. onClick sends one of its entries as the "matching" extra
     * to MatchingProfileDetails.
     */
    public ArrayList<ProfileListDataModel> profileList;
    ImageView businessImage2, businessImage1, businessImage3, businessImage4;
    TextView businessName2;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, since the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.tab_home, container, false);
        // init must run before the request is sent, because both handlers write into the lists and
        // views that init creates.
        init(rootView);
        loadAds(rootView);
        // When no network is reported, nothing is requested. homeLayout then stays at its layout
        // default, and onClick ignores tile taps unless homeLayout is VISIBLE.
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            ServiceMatchListCall();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * Finds the AdView in the inflated layout and starts one ad load with a default AdRequest.
     * Nothing else in this class refers to the ad afterwards.
     */
    private void loadAds(View rootView) {
        adView = (AdView) rootView.findViewById(R.id.adViewa);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void init(View rootView) {
        // Fresh lists on each view creation. The click handlers index into these, so they wait
        // for a successful response.
        list=new ArrayList<>();
        profileList=new ArrayList<>();
        busniessList=new ArrayList<>();
        busniessList1=new ArrayList<>();
        otherList=new ArrayList<>();
        // homeLayout's visibility serves as the loaded flag: responseHandler sets it to VISIBLE
        // only after a full parse, and onClick returns early otherwise.
        homeLayout=(LinearLayout)rootView.findViewById(R.id.lr_layouthome);
        profileImage1=(ImageView)rootView.findViewById(R.id.iv_home_profileimg1);
        profileImage2=(ImageView)rootView.findViewById(R.id.iv_home_profileimg2);
        profileImage21=(ImageView)rootView.findViewById(R.id.iv_home_profileimg21);
        profileImage22=(ImageView)rootView.findViewById(R.id.iv_home_profileimg22);
        profileName1=(TextView)rootView.findViewById(R.id.tv_homeprofileName1);
        ageCity1=(TextView)rootView.findViewById(R.id.tv_homeage_city1);
        profileName2=(TextView)rootView.findViewById(R.id.tv_homeprofileName2);
        ageCity2=(TextView)rootView.findViewById(R.id.tv_homeage_city2);
        profileName21=(TextView)rootView.findViewById(R.id.tv_homeprofileName21);
        ageCity21=(TextView)rootView.findViewById(R.id.tv_homeage_city21);
        profileName22=(TextView)rootView.findViewById(R.id.tv_homeprofileName22);
        ageCity22=(TextView)rootView.findViewById(R.id.tv_homeage_city22);
        viewAllProfiles=(TextView)rootView.findViewById(R.id.tv_viewallProfile);
        // Only the image tiles and the "view all" labels get click listeners. The name and age
        // text views do not respond to taps.
        profileImage1.setOnClickListener(this);
        profileImage2.setOnClickListener(this);
        profileImage21.setOnClickListener(this);
        profileImage22.setOnClickListener(this);
        viewAllProfiles.setOnClickListener(this);
        // The first business section shows busniessList entries 0 to 3 in businessImage1,
        // businessImage2, businessImage3 and businessImage4, in that order.
        businessImage2=(ImageView)rootView.findViewById(R.id.iv_home_businessimg2);
        businessImage1=(ImageView)rootView.findViewById(R.id.iv_home_businessimg1);
        businessImage3=(ImageView)rootView.findViewById(R.id.iv_home_businessimg3);
        businessImage4=(ImageView)rootView.findViewById(R.id.iv_home_businessimg4);
        businessName2=(TextView)rootView.findViewById(R.id.tv_homebusinessName2);
        businessName1=(TextView)rootView.findViewById(R.id.tv_homebusinessName1);
        businessName5=(TextView)rootView.findViewById(R.id.tv_homebusinessName5);
        businessName4=(TextView)rootView.findViewById(R.id.tv_homebusinessName4);
        viewAllBusiness1=(TextView)rootView.findViewById(R.id.tv_viewallBusiness1);
        businessImage1.setOnClickListener(this);
        businessImage2.setOnClickListener(this);
        businessImage3.setOnClickListener(this);
        businessImage4.setOnClickListener(this);
        viewAllBusiness1.setOnClickListener(this);
        // The second business section shows busniessList1 entry 0 in profileImage321, then entries
        // 1 to 3 in businessImage5, businessImage6 and businessImage9, despite the names.
        profileImage321=(ImageView)rootView.findViewById(R.id.iv_home_profileimg321);
        businessImage5=(ImageView)rootView.findViewById(R.id.iv_home_businessimg5);
        businessImage6=(ImageView)rootView.findViewById(R.id.iv_home_businessimg6);
        businessImage9=(ImageView)rootView.findViewById(R.id.iv_home_businessimg9);
        businessName221=(TextView)rootView.findViewById(R.id.tv_homebusinessName221);
        businessName6=(TextView)rootView.findViewById(R.id.tv_homebusinessName6);
        businessName7=(TextView)rootView.findViewById(R.id.tv_homebusinessName7);
        businessName9=(TextView)rootView.findViewById(R.id.tv_homebusinessName9);
        viewAllBusiness2=(TextView)rootView.findViewById(R.id.tv_viewallBusiness2);
        viewAllBusiness2.setOnClickListener(this);
        profileImage321.setOnClickListener(this);
        businessImage5.setOnClickListener(this);
        businessImage6.setOnClickListener(this);
        businessImage9.setOnClickListener(this);
        // These four tiles and their labels get their text and images from otherList. Their taps
        // open fixed screens and send no extras.
        galleryImage=(ImageView)rootView.findViewById(R.id.iv_gallery);
        newsImage=(ImageView)rootView.findViewById(R.id.iv_newsimg);
        testimonialImage=(ImageView)rootView.findViewById(R.id.iv_testimonialimg);
        successStoryImage=(ImageView)rootView.findViewById(R.id.iv_home_success_stroyimg);
        galleryImage.setOnClickListener(this);
        newsImage.setOnClickListener(this);
        testimonialImage.setOnClickListener(this);
        successStoryImage.setOnClickListener(this);
        galleryLabel=(TextView)rootView.findViewById(R.id.tv_gallry);
        newsLabel=(TextView)rootView.findViewById(R.id.tv_news);
        testimonialLabel=(TextView)rootView.findViewById(R.id.tv_testimonial);
        successStoryLabel=(TextView)rootView.findViewById(R.id.tv_successtory);
    }

    /*SERVICE FOR HOME PAGE DATA*/
    private void ServiceMatchListCall() {
        // A new dialog is created for each request and hidden in both callbacks, so it stays on
        // screen until Volley reports a response or an error.
        loadingDialog = new SimpleArcDialog(getActivity());
        loadingDialog.setTitle("Loading...");
        loadingDialog.show();

        // WebServiceConstants builds the endpoint URL from the method name "showhomepage". The
        // request goes out as a form POST.
        String url = WebServiceConstants.getMethodUrl("showhomepage");
        // Volley runs both listeners on the main thread, after the network work has finished on
        // its own threads.
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.hide();
                // The raw body travels as the Message's obj. It is parsed later in
                // responseHandler's handleMessage on the Looper that handler was created on.
                Message message = new Message();
                message.obj = response;
                responseHandler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.hide();
                // Errors are logged, and shown as a toast only while the tab is still on its
                // screen. No retry happens here beyond the retry policy, and homeLayout is not
                // shown.
                Log.e("PROFILE ERROR", "" + error);
                if (!isAdded()) return;
                Toast.makeText(getActivity(), "Server error..", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls getParams while it builds the request body, so the user id is read at
            // send time, not when the request object is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The user id comes from CommonUtility's stored value under the key "userId". The
                // other three entries are fixed values sent on every call.
                params.put("user_id", CommonUtility.getGlobalString(getActivity(),"userId"));
                params.put("profile", "profile");
                params.put("cat1", "1");
                params.put("cat2", "2");
                return params;
            }
        };

        // Sets a 500000 ms socket timeout with one retry and a backoff multiplier of 1.0. In
        // Volley the retry timeout is raised by timeout × multiplier, so the second attempt waits
        // up to 1000000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        // Each call builds a new request queue from the activity and adds this single request to
        // it.
        Volley.newRequestQueue(getActivity()).add(strReq);
    }

    /*
   * HANDLER FOR RESPONSE GET
   * */
    private Handler responseHandler = new Handler() {
        // Parses the reply only when "result" equals "1", ignoring case. Any other value returns
        // with nothing cleared and homeLayout unchanged.
        @Override
        public void handleMessage(Message msg) {
            // obj always holds the String that the Volley listener stored, so toString returns
            // that body unchanged.
            String res = msg.obj.toString();
            if (res != null) {
                try {
                    JSONObject jsonObject = new JSONObject(res);

                    String result_status = jsonObject.getString("result");
                    // The value is not used. The lookup still throws if the key is missing, which
                    // skips the whole parse and ends in the catch.
                    jsonObject.getString("message");
                    if (result_status.equalsIgnoreCase("1")) {
                        // The four typed lists are emptied before refilling, so each successful
                        // reply replaces their contents. The static list is only reset in init.
                        profileList.clear();
                        busniessList.clear();
                        busniessList1.clear();
                        otherList.clear();
                        JSONArray jsonArray1 = jsonObject.getJSONArray("data");
                        // The row index alone decides the kind of each row. For example, row 5 is
                        // read as a business and becomes busniessList entry 1, shown in
                        // businessImage2. Row 9 becomes busniessList1 entry 1, shown in
                        // businessImage5.
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                            // Each row gets its own HomePageModel. Only the setter for that row's
                            // group is called, so the other group getters on that model hold
                            // whatever HomePageModel starts with.
                            homePageModel=new HomePageModel();
                            if (j <= 3) {
                                profileModel = new ProfileListDataModel();
                                // getString throws on any missing key. One incomplete profile row
                                // therefore stops parsing at that row, keeps the rows already
                                // added, and leaves homeLayout unshown.
                                profileModel.setAge(jsonObject1.getString("age"));
                                profileModel.setProfileId(jsonObject1.getString("ProfileId"));
                                profileModel.setVirtual_id(jsonObject1.getString("Virtual_id"));
                                profileModel.setProfile_for(jsonObject1.getString("Profile_for"));
                                profileModel.setEmail(jsonObject1.getString("Email"));
                                profileModel.setApprove(jsonObject1.getString("Approve"));
                                profileModel.setPName(jsonObject1.getString("PName"));
                                profileModel.setGender(jsonObject1.getString("Gender"));
                                profileModel.setDOB(jsonObject1.getString("DOB"));
                                profileModel.setCity(jsonObject1.getString("City"));
                                profileModel.setCaste(jsonObject1.getString("Caste"));
                                profileModel.setMarrital(jsonObject1.getString("Marrital"));
                                profileModel.setProfileImg(jsonObject1.getString("ProfileImg"));
                                profileModel.setContact(jsonObject1.getString("Contact"));
                                profileModel.setType(jsonObject1.getString("Type"));
                                profileModel.setFname(jsonObject1.getString("Fname"));
                                profileModel.setLname(jsonObject1.getString("Lname"));
                                profileModel.setDOJ(jsonObject1.getString("DOJ"));
                                profileModel.setSubCaste(jsonObject1.getString("SubCaste"));
                                profileModel.setPincode(jsonObject1.getString("Pincode"));
                                profileModel.setManglik(jsonObject1.getString("Manglik"));
                                profileModel.setBrother(jsonObject1.getString("Brother"));
                                profileModel.setSister(jsonObject1.getString("Sister"));
                                profileModel.setMTongue(jsonObject1.getString("MTongue"));
                                profileModel.setHeight(jsonObject1.getString("Height"));
                                profileModel.setSkin(jsonObject1.getString("Skin"));
                                profileModel.setBody(jsonObject1.getString("Body"));
                                profileModel.setDisability(jsonObject1.getString("Disability"));
                                profileModel.setSmoke(jsonObject1.getString("Smoke"));
                                profileModel.setDrink(jsonObject1.getString("Drink"));
                                profileModel.setAdharImg(jsonObject1.getString("AdharImg"));
                                profileModel.setElevel(jsonObject1.getString("Elevel"));
                                profileModel.setEfield(jsonObject1.getString("Efield"));
                                profileModel.setWork(jsonObject1.getString("Work"));
                                profileModel.setWorkAs(jsonObject1.getString("WorkAs"));
                                profileModel.setIncome(jsonObject1.getString("Income"));
                                profileModel.setAddress(jsonObject1.getString("Address"));
                                profileModel.setState(jsonObject1.getString("State"));
                                profileModel.setDistrict(jsonObject1.getString("District"));
                                // This second setCity call overwrites the "City" value set above,
                                // so the city shown under each profile comes from "city_name".
                                profileModel.setCity(jsonObject1.getString("city_name"));
                                profileModel.setFather(jsonObject1.getString("Father"));
                                profileModel.setFatherContact(jsonObject1.getString("FatherContact"));
                                profileModel.setFstatus(jsonObject1.getString("Fstatus"));
                                profileModel.setMstatus(jsonObject1.getString("Mstatus"));
                                profileModel.setAbout_partners(jsonObject1.getString("about_partners"));
                                profileModel.setPreference(jsonObject1.getString("preferences"));
                                profileModel.setAboutMe(jsonObject1.getString("AboutMe"));
                                profileModel.setIsPurchase(jsonObject1.getString("IsPurchase"));
                                profileModel.setPurchase_plan(jsonObject1.getString("Purchase_plan"));
                                profileModel.setPurchase_date(jsonObject1.getString("Purchase_date"));
                                profileModel.setStatus(jsonObject1.getString("Status"));
                                profileModel.setRating(jsonObject1.getString("Rating"));
                                profileModel.setLat(jsonObject1.getString("lat"));
                                profileModel.setLon(jsonObject1.getString("lon"));
                                profileModel.setIs_delete(jsonObject1.getString("is_delete"));
                                profileModel.setCreated_date(jsonObject1.getString("created_date"));
                                profileModel.setUpdated_date(jsonObject1.getString("updated_date"));
                                profileModel.setSortlist_status(jsonObject1.getString("sortlist_status"));
                                profileModel.setSentlist_status(jsonObject1.getString("sentlist_status"));
                                profileList.add(profileModel);
                                homePageModel.setProfileListDataModels(profileList);
                            } else if (j <= 7) {
                                businessModel=new BussinessDirectoryModel();
                                businessModel.setId(jsonObject1.getString("id"));
                                businessModel.setCategory(jsonObject1.getString("category"));
                                businessModel.setName(jsonObject1.getString("name"));
                                businessModel.setIcon(jsonObject1.getString("icon"));
                                businessModel.setDescription(jsonObject1.getString("description"));
                                businessModel.setImage(jsonObject1.getString("image"));
                                businessModel.setStatus(jsonObject1.getString("status"));
                                busniessList.add(businessModel);
                                homePageModel.setBusinDirectoryModels(busniessList);
                            } else if (j <= 11) {
                                businessModel=new BussinessDirectoryModel();
                                businessModel.setId(jsonObject1.getString("id"));
                                businessModel.setCategory(jsonObject1.getString("category"));
                                businessModel.setName(jsonObject1.getString("name"));
                                businessModel.setIcon(jsonObject1.getString("icon"));
                                businessModel.setDescription(jsonObject1.getString("description"));
                                businessModel.setImage(jsonObject1.getString("image"));
                                businessModel.setStatus(jsonObject1.getString("status"));
                                busniessList1.add(businessModel);
                                homePageModel.setBusinDirectoryModels1(busniessList1);
                            } else {
                                OtherModel otherModel = new OtherModel();
                                otherModel.setImage(jsonObject1.getString("imagename"));
                                otherModel.setName(jsonObject1.getString("title"));
                                otherList.add(otherModel);
                                homePageModel.setOtherModels(otherList);
                            }
                            list.add(homePageModel);
                        }

                        // Reached only after every row parsed. Showing the layout here also turns
                        // on the tile taps in onClick.
                        homeLayout.setVisibility(View.VISIBLE);
                        // An empty message is enough: messageHandler reads everything from the
                        // static list, not from the message.
                        messageHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    // Parse failures are only printed to standard output. The user sees no toast,
                    // and the loading dialog was already hidden.
                    System.out.print("Exception : " + e.toString());
                }
            }
        }
    };

    /**
     * Fills the tiles from the static list. It runs once per successful reply, after
     * responseHandler has built every row.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i;
            try {
                // Each entry of the first four rows walks its whole profile list, so the four
                // profile tiles are written once for each of those rows. The last pass leaves the
                // final values in place.
                for (i=0;i<list.size();i++){
                    if(i<=3){
                        for(int j=0;j<list.get(i).getProfileListDataModels().size();j++){
                            // The inner index picks the tile. With four profiles, j=0 fills
                            // profileImage1, and j=3 falls to the else branch and fills
                            // profileImage22.
                            if(j==0){
                                profileName1.setText(list.get(i).getProfileListDataModels().get(j).getPName());
                                ageCity1.setText(list.get(i).getProfileListDataModels().get(j).getAge()+" Yrs, "+list.get(i).getProfileListDataModels().get(j).getCity());
                                // The age line is built as age + " Yrs, " + city. For example,
                                // "27" and "Pune" give "27 Yrs, Pune". Images load through Glide
                                // from the profile asset path, with blankimage shown until the
                                // load finishes.
                                Glide.with(getContext()).load("http://www.app-host.example/assets/profile/"+list.get(i).getProfileListDataModels().get(j).getProfileImg()).placeholder(R.mipmap.blankimage).centerCrop().into(profileImage1);
                            }
                            else if(j==1){
                                profileName2.setText(list.get(i).getProfileListDataModels().get(j).getPName());
                                ageCity2.setText(list.get(i).getProfileListDataModels().get(j).getAge()+" Yrs, "+list.get(i).getProfileListDataModels().get(j).getCity());
                                Glide.with(getContext()).load("http://www.app-host.example/assets/profile/"+list.get(i).getProfileListDataModels().get(j).getProfileImg()).placeholder(R.mipmap.blankimage).centerCrop().into(profileImage2);
                            }
                            else if(j==2){
                                profileName21.setText(list.get(i).getProfileListDataModels().get(j).getPName());
                                ageCity21.setText(list.get(i).getProfileListDataModels().get(j).getAge()+" Yrs, "+list.get(i).getProfileListDataModels().get(j).getCity());
                                Glide.with(getContext()).load("http://www.app-host.example/assets/profile/"+list.get(i).getProfileListDataModels().get(j).getProfileImg()).placeholder(R.mipmap.blankimage).centerCrop().into(profileImage21);
                            }
                            else{
                                profileName22.setText(list.get(i).getProfileListDataModels().get(j).getPName());
                                ageCity22.setText(list.get(i).getProfileListDataModels().get(j).getAge()+" Yrs, "+list.get(i).getProfileListDataModels().get(j).getCity());
                                Glide.with(getContext()).load("http://www.app-host.example/assets/profile/"+list.get(i).getProfileListDataModels().get(j).getProfileImg()).placeholder(R.mipmap.blankimage).centerCrop().into(profileImage22);
                            }
                        }
                    }
                    else if(i<=7){
                        for(int j=0;j<list.get(i).getBusinDirectoryModels().size();j++){
                            if(j==0){
                                businessName1.setText(list.get(i).getBusinDirectoryModels().get(j).getName());
                                Glide.with(getContext()).load("http://www.app-host.example/assets/images/"+list.get(i).getBusinDirectoryModels().get(j).getImage()).placeholder(R.mipmap.blankimage).centerCrop().into(businessImage1);
                            }
                            else if(j==1){
                                businessName2.setText(list.get(i).getBusinDirectoryModels().get(j).getName());
                                Glide.with(getContext()).load("http://www.app-host.example/assets/images/"+list.get(i).getBusinDirectoryModels().get(j).getImage()).placeholder(R.mipmap.blankimage).centerCrop().into(businessImage2);
                            }
                            else if(j==2){
                                businessName4.setText(list.get(i).getBusinDirectoryModels().get(j).getName());
                                Glide.with(getContext()).load("http://www.app-host.example/assets/images/"+list.get(i).getBusinDirectoryModels().get(j).getImage()).placeholder(R.mipmap.blankimage).centerCrop().into(businessImage3);
                            }
                            else{
                                businessName5.setText(list.get(i).getBusinDirectoryModels().get(j).getName());
                                Glide.with(getContext()).load("http://www.app-host.example/assets/images/"+list.get(i).getBusinDirectoryModels().get(j).getImage()).placeholder(R.mipmap.blankimage).centerCrop().into(businessImage4);
                            }
                        }
                    }
                    else if(i<=11){
                        for(int j=0;j<list.get(i).getBusinDirectoryModels1().size();j++){
                            if(j==0){
                                businessName221.setText(list.get(i).getBusinDirectoryModels1().get(j).getName());
                                Glide.with(getContext()).load("http://www.app-host.example/assets/images/"+list.get(i).getBusinDirectoryModels1().get(j).getImage()).placeholder(R.mipmap.blankimage).centerCrop().into(profileImage321);
                            }
                            else if(j==1){
                                businessName6.setText(list.get(i).getBusinDirectoryModels1().get(j).getName());
                                Glide.with(getContext()).load("http://www.app-host.example/assets/images/"+list.get(i).getBusinDirectoryModels1().get(j).getImage()).placeholder(R.mipmap.blankimage).centerCrop().into(businessImage5);
                            }
                            else if(j==2){
                                businessName7.setText(list.get(i).getBusinDirectoryModels1().get(j).getName());
                                Glide.with(getContext()).load("http://www.app-host.example/assets/images/"+list.get(i).getBusinDirectoryModels1().get(j).getImage()).placeholder(R.mipmap.blankimage).centerCrop().into(businessImage6);
                            }
                            else{
                                businessName9.setText(list.get(i).getBusinDirectoryModels1().get(j).getName());
                                Glide.with(getContext()).load("http://www.app-host.example/assets/images/"+list.get(i).getBusinDirectoryModels1().get(j).getImage()).placeholder(R.mipmap.blankimage).centerCrop().into(businessImage9);
                            }
                        }
                    } else if (i==12) {
                        successStoryLabel.setText(list.get(i).getOtherModels().get(0).getName());
                        Glide.with(getContext()).load("http://www.app-host.example/assets/app/" + list.get(i).getOtherModels().get(0).getImage()).placeholder(R.mipmap.blankimage).centerCrop().into(successStoryImage);
                    }
                    else if(i==13) {
                        testimonialLabel.setText(list.get(i).getOtherModels().get(1).getName());
                        Glide.with(getContext()).load("http://www.app-host.example/assets/app/" + list.get(i).getOtherModels().get(1).getImage()).placeholder(R.mipmap.blankimage).centerCrop().into(testimonialImage);
                    }
                    else if(i==14){
                        newsLabel.setText(list.get(i).getOtherModels().get(2).getName());
                        Log.e("URL1--", "http://www.app-host.example/assets/app/"+list.get(i).getOtherModels().get(2).getImage());
                        Glide.with(getContext()).load("http://www.app-host.example/assets/app/" + list.get(i).getOtherModels().get(2).getImage()).placeholder(R.mipmap.blankimage).centerCrop().into(newsImage);
                    }
                    else{
                        Log.e("URL2--", "http://www.app-host.example/assets/app/"+list.get(i).getOtherModels().get(3).getImage());
                        galleryLabel.setText(list.get(i).getOtherModels().get(3).getName());
                        Glide.with(getContext()).load("http://www.app-host.example/assets/app/" + list.get(i).getOtherModels().get(3).getImage()).placeholder(R.mipmap.blankimage).centerCrop().into(galleryImage);
                    }
                }
            } catch (Exception e) {
                System.out.print(e);
            }
        }
    };

    /**
     * Tile taps open detail screens using fixed list positions of busniessList, busniessList1 and
     * profileList, so taps do nothing until responseHandler has filled them and shown homeLayout.
     */
    @Override
    public void onClick(View view) {
        if (homeLayout.getVisibility() != View.VISIBLE) return;
        // Tile ids map to fixed list positions that match how messageHandler filled the tiles, so
        // each tap opens the item its tile shows.
        switch (view.getId()){
            case R.id.iv_home_businessimg1:
                Intent business1=new Intent(getActivity(), BusinessByCategoryActivity.class);
                // The tapped business's id and name go to BusinessByCategoryActivity under the
                // keys "Id" and "CatName".
                business1.putExtra("Id",busniessList.get(0).getId());
                business1.putExtra("CatName",busniessList.get(0).getName());
                startActivity(business1);
                // Called right after startActivity so that the fade animations apply to this
                // transition.
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_home_businessimg2:
                Intent business2=new Intent(getActivity(), BusinessByCategoryActivity.class);
                business2.putExtra("Id",busniessList.get(1).getId());
                business2.putExtra("CatName",busniessList.get(1).getName());
                startActivity(business2);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_home_businessimg3:
                Intent business3=new Intent(getActivity(), BusinessByCategoryActivity.class);
                business3.putExtra("Id",busniessList.get(2).getId());
                business3.putExtra("CatName",busniessList.get(2).getName());
                startActivity(business3);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_home_businessimg4:
                Intent business4=new Intent(getActivity(), BusinessByCategoryActivity.class);
                business4.putExtra("Id",busniessList.get(3).getId());
                business4.putExtra("CatName",busniessList.get(3).getName());
                startActivity(business4);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_home_profileimg1:
                Intent profileDetail1=new Intent(getActivity(), MatchingProfileDetails.class);
                // The whole profile model is passed as the "matching" extra. The putExtra overload
                // chosen requires the model to be Serializable or Parcelable.
                profileDetail1.putExtra("matching",profileList.get(0));
                startActivity(profileDetail1);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_home_profileimg2:
                Intent profileDetail2=new Intent(getActivity(), MatchingProfileDetails.class);
                profileDetail2.putExtra("matching",profileList.get(1));
                startActivity(profileDetail2);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_home_profileimg21:
                Intent profileDetail3=new Intent(getActivity(), MatchingProfileDetails.class);
                profileDetail3.putExtra("matching",profileList.get(2));
                startActivity(profileDetail3);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_home_profileimg22:
                Intent profileDetail4=new Intent(getActivity(), MatchingProfileDetails.class);
                profileDetail4.putExtra("matching",profileList.get(3));
                startActivity(profileDetail4);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            // The "view all" targets open their screens without depending on the parsed lists.
            case R.id.tv_viewallProfile:
                Intent intentview=new Intent(getActivity(), ProfilesActivity.class);
                startActivity(intentview);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.tv_viewallBusiness1:
                Intent businessIntent=new Intent(getActivity(), ApkaMarriageMenuActivity.class);
                // The two "view all" business labels open the same menu activity and differ only
                // in the "ident" extra, "1" here and "0" for the second section.
                businessIntent.putExtra("ident","1");
                startActivity(businessIntent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            // businessimg5 maps to busniessList1 index 1, because index 0 of that list belongs to
            // the profileImage321 tile.
            case R.id.iv_home_businessimg5:
                Intent business5=new Intent(getActivity(), BusinessByCategoryActivity.class);
                business5.putExtra("Id",busniessList1.get(1).getId());
                business5.putExtra("CatName",busniessList1.get(1).getName());
                startActivity(business5);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_home_businessimg6:
                Intent business6=new Intent(getActivity(), BusinessByCategoryActivity.class);
                business6.putExtra("Id",busniessList1.get(2).getId());
                business6.putExtra("CatName",busniessList1.get(2).getName());
                startActivity(business6);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_home_businessimg9:
                Intent business7=new Intent(getActivity(), BusinessByCategoryActivity.class);
                business7.putExtra("Id",busniessList1.get(3).getId());
                business7.putExtra("CatName",busniessList1.get(3).getName());
                startActivity(business7);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.tv_viewallBusiness2:
                Intent businessIntent1=new Intent(getActivity(), ApkaMarriageMenuActivity.class);
                businessIntent1.putExtra("ident","0");
                startActivity(businessIntent1);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            // Despite its profile-style id, this tile opens a business category from busniessList1
            // entry 0, matching what messageHandler loaded into it.
            case R.id.iv_home_profileimg321:
                Intent business9=new Intent(getActivity(), BusinessByCategoryActivity.class);
                business9.putExtra("Id",busniessList1.get(0).getId());
                business9.putExtra("CatName",busniessList1.get(0).getName());
                startActivity(business9);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            // The success story, gallery, news and testimonial tiles start their screens with no
            // extras. The otherList data is used only for their labels and images.
            case R.id.iv_home_success_stroyimg:
                Intent stroyIntent=new Intent(getActivity(), SuccessStoryActivity.class);
                startActivity(stroyIntent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_gallery:
                Intent galleryIntent=new Intent(getActivity(), ActivityGallery.class);
                startActivity(galleryIntent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_newsimg:
                Intent newsIntent=new Intent(getActivity(), TestNewsActivity.class);
                startActivity(newsIntent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_testimonialimg:
                Intent testimonialIntent=new Intent(getActivity(), ActivityTestimonial.class);
                startActivity(testimonialIntent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }
}
