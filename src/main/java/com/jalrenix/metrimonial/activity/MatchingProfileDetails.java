/*
 * Shows one matchmaking profile, taken either from a serialized model in the launching intent or
 * from a JSON reply after the profile id is posted to a profile-detail endpoint. Once profileData
 * is set, setData fills the views, a visitor record is posted, and the gallery list is fetched to
 * feed a ViewPager slider. Shortlist, send-interest (with a seven-second undo window), more-photo
 * and complete-profile requests go through ServiceResponceAsyc. Their replies come back through
 * serverResponse and are routed by integer request code in actionHandler. Access rules read the
 * globally stored strings "IsPurchase" and "Approve".
 */
package com.jalrenix.metrimonial.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.ProfilePagerAdapter;
import com.jalrenix.metrimonial.chat.ChatActivity;
import com.jalrenix.metrimonial.model.GalleryImageModel;
import com.jalrenix.metrimonial.model.ProfileListDataModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse;
import com.jalrenix.metrimonial.servercommunication.NetworkAvailablity;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the views registered in init, all handled by one onClick, and
 * IServerResponse so ServiceResponceAsyc can hand back replies tagged with the request code each
 * call passes in.
 */
public class MatchingProfileDetails extends AppCompatActivity implements OnClickListener, IServerResponse {

    /**
     * Holds the sent-interest status and is passed to ChatActivity as the "block_status" extra.
     * Because it is static, its value is shared by every instance of this screen. It is assigned
     * only in init's intent branch, so a profile loaded by id keeps whatever value was stored
     * before.
     */
    public static String status;
    Toolbar toolbar;
    /**
     * Read only in sliderImage, where a value of 0 hides the left arrow when the slider is first
     * attached.
     */
    private static int currentPage;
    TextView preferenceText, subCastText, memberIdText, aboutPartnerText, profileForText, genderText, dobText,
            shortlistButton, chatButton, sendInterestButton, undoInterestButton, ageText, heightText, skinToneText, bodyToneText, manglikText,
            casteText, gotraText, motherSubCasteText, maritalStatusText, physicalStatusText, drinkText, cityText, educationLevelText,
            educationFieldText, occupationText, occupationDetailsText, incomeText, districtText, cityVillageText, fatherNameText,
            fatherOccupationText, premiumText, motherOccupationText, brotherCountText, sisterCountText, fatherContactText, personalInfoText,
            lastUpdateText, createdOnText;
    ImageView paidMemberImage, leftArrow, rightArrow;
    ViewPager viewPager;
    Button askButton, cancelButton;
    /**
     * Hold the most recently built ask dialog; actionHandler's cases 77 and 84 dismiss whatever
     * dialog this field refers to when a reply arrives.
     */
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    /**
     * Scratch holder reused by imageListHandler; each loop pass creates a new model here before
     * appending it to galleryImages.
     */
    private GalleryImageModel galleryImage;
    /**
     * Static so it can be reached from outside this instance; it shows the "totalimg_count" value
     * from the gallery reply.
     */
    public static TextView tv_likecount;
    AdView adView;
    AdRequest adRequest;
    /**
     * One progress dialog field shared by the image-list and profile-detail loads; each call
     * creates a new dialog and overwrites the reference.
     */
    SimpleArcDialog progressDialog;
    /**
     * The profile being shown. It stays null until init reads the intent extra or profileHandler
     * parses the server reply, and almost every method dereferences it, so nothing that uses it
     * may run before one of those paths completes.
     */
    ProfileListDataModel profileData;
    ImageView profileImage, callImage, rightButton, leftButton;
    CirclePageIndicator pageIndicator;
    /**
     * Images appended by imageListHandler and handed to the pager adapter and the page-change
     * listener, which uses its size to find the last page.
     */
    ArrayList<GalleryImageModel> galleryImages;
    TextView requestPicText, collapseText, verifiedText;

    /**
     * Inflates the menu whose photos and profile items open the two ask dialogs in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.profileoption_menu, menu);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because Android rejects requestWindowFeature once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matchingprofile_details);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The toolbar becomes the action bar with the up arrow enabled; a tap on it arrives as
        // android.R.id.home and runs onBackPressed.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // init must run first because it binds leftArrow and rightArrow; the listeners set below
        // would throw on null views otherwise.
        init();
        loadAds();

        // Moves the pager back one page. For example, page 2 goes to page 1, and page 0 stays on
        // page 0.
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int pageCount = viewPager.getCurrentItem();
                if (pageCount > 0) {
                    pageCount = pageCount - 1;
                    viewPager.setCurrentItem(pageCount);
                } else if (pageCount == 0) {
                    viewPager.setCurrentItem(pageCount);
                }
            }
        });

        // Always asks for the next page; ViewPager clamps the index to the adapter's last item.
        // For example, with 3 images on page 2, a request for 3 leaves it on page 2.
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int pageCount = viewPager.getCurrentItem();
                pageCount++;
                viewPager.setCurrentItem(pageCount);
            }
        });
    }

    /**
     * Copies profileData into the views. Several status getters are compared with
     * equalsIgnoreCase, so a null name, shortlist, sent or purchase value throws
     * NullPointerException. Callers are init, which has no catch, and profileHandler, which
     * catches and logs.
     */
    private void setData() {

        // Builds a three-line header with the name in capitalized form. For example, "aBC" becomes
        // "Abc", followed by the age with " yrs, " and the caste on the next line, then the city.
        // A single-character name works because substring(1) returns an empty string.
        if (!profileData.getPName().equalsIgnoreCase("")) {
            collapseText.setText(profileData.getPName().substring(0, 1).toUpperCase()
                    + profileData.getPName().substring(1).toLowerCase() + "\n" + profileData.getAge() + " yrs, "
                    + profileData.getCaste() + "\n" + profileData.getCity());
        }

        // Any non-empty shortlist status counts as shortlisted; an empty one leaves the button in
        // its layout style.
        if (!profileData.getSortlist_status().equalsIgnoreCase("")) {
            shortlistButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            shortlistButton.setText("Shortlisted");
            shortlistButton.setTextColor(Color.parseColor("#ffffff"));
        }

        // Maps the sent-interest code to a label: empty gives "Send interest", "0" Pending, "1"
        // Accepted, "2" Rejected. Any other value leaves the layout text. onClick uses the same
        // codes to decide whether chat is allowed.
        if (profileData.getSentlist_status().equalsIgnoreCase("")) {
            sendInterestButton.setText("Send interest");
        } else if (profileData.getSentlist_status().equalsIgnoreCase("0")) {
            sendInterestButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            sendInterestButton.setText("Pending");
            sendInterestButton.setTextColor(Color.parseColor("#ffffff"));
        } else if (profileData.getSentlist_status().equalsIgnoreCase("1")) {
            sendInterestButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            sendInterestButton.setText("Accepted");
            sendInterestButton.setTextColor(Color.parseColor("#ffffff"));
        } else if (profileData.getSentlist_status().equalsIgnoreCase("2")) {
            sendInterestButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            sendInterestButton.setText("Rejected");
            sendInterestButton.setTextColor(Color.parseColor("#ffffff"));
        }
        memberIdText.setText(profileData.getVirtual_id());
        aboutPartnerText.setText(profileData.getAbout_partners());
        personalInfoText.setText(profileData.getAboutMe());
        preferenceText.setText(profileData.getPreference());
        profileForText.setText(profileData.getProfile_for());
        genderText.setText(profileData.getGender());
        dobText.setText(profileData.getDOB());
        ageText.setText(profileData.getAge());
        heightText.setText(profileData.getHeight());
        skinToneText.setText(profileData.getSkin());
        bodyToneText.setText(profileData.getBody());
        manglikText.setText(profileData.getManglik());
        casteText.setText(profileData.getCaste());
        gotraText.setText(profileData.getMTongue());
        subCastText.setText(profileData.getMTongue());
        motherSubCasteText.setText(profileData.getSubCaste());
        maritalStatusText.setText(profileData.getMarrital());
        physicalStatusText.setText(profileData.getDisability());
        drinkText.setText(profileData.getDrink());
        cityText.setText(profileData.getCity());
        educationLevelText.setText(profileData.getElevel());
        educationFieldText.setText(profileData.getEfield());
        occupationText.setText(profileData.getWork());
        occupationDetailsText.setText(profileData.getWorkAs());
        incomeText.setText(profileData.getIncome());

        // This flag belongs to the viewed profile, not the viewer, and controls the verified text
        // and paid-member badge. premiumText is only ever hidden here.
        if (profileData.getIsPurchase().equalsIgnoreCase("1")) {
            verifiedText.setVisibility(View.VISIBLE);
            paidMemberImage.setVisibility(View.VISIBLE);
        } else {
            premiumText.setVisibility(View.GONE);
            verifiedText.setVisibility(View.GONE);
            paidMemberImage.setVisibility(View.GONE);
        }
        // The viewer's own stored purchase flag decides whether family and contact fields are
        // shown. Otherwise each field shows ten asterisks in orange-red text.
        if (CommonUtility.getGlobalString(this, "IsPurchase").equalsIgnoreCase("1")) {
            districtText.setText(profileData.getDistrict());
            cityVillageText.setText(profileData.getCity());
            fatherNameText.setText(profileData.getFather());
            fatherOccupationText.setText(profileData.getFstatus());
            motherOccupationText.setText(profileData.getMstatus());
            brotherCountText.setText(profileData.getBrother());
            sisterCountText.setText(profileData.getSister());
            fatherContactText.setText(profileData.getFatherContact());
        } else {
            districtText.setTextColor(Color.parseColor("#ff5e3a"));
            cityVillageText.setTextColor(Color.parseColor("#ff5e3a"));
            fatherNameText.setTextColor(Color.parseColor("#ff5e3a"));
            fatherOccupationText.setTextColor(Color.parseColor("#ff5e3a"));
            motherOccupationText.setTextColor(Color.parseColor("#ff5e3a"));
            brotherCountText.setTextColor(Color.parseColor("#ff5e3a"));
            sisterCountText.setTextColor(Color.parseColor("#ff5e3a"));
            fatherContactText.setTextColor(Color.parseColor("#ff5e3a"));
            districtText.setText("**********");
            cityVillageText.setText("**********");
            fatherNameText.setText("**********");
            fatherOccupationText.setText("**********");
            motherOccupationText.setText("**********");
            brotherCountText.setText("**********");
            sisterCountText.setText("**********");
            fatherContactText.setText("**********");
        }

        lastUpdateText.setText(profileData.getUpdated_date());
        createdOnText.setText(profileData.getCreated_date());
        // Glide loads the profile picture from a fixed base path joined with the image file name,
        // showing the blank placeholder until it loads, and center-crops it into profileImage.
        Glide.with(this).load("http://www.profiles.example/assets/profile/" + profileData.getProfileImg())
                .placeholder(R.mipmap.blankimage).centerCrop().into(profileImage);
    }

    /**
     * Binds every view, registers the click targets, and then picks the data source. The view
     * binding must finish before setData or the service calls run, because both touch these
     * fields.
     */
    private void init() {
        galleryImages = new ArrayList<>();
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tv_likecount = (TextView) findViewById(R.id.tv_likecount);
        lastUpdateText = (TextView) findViewById(R.id.tv_lastupdate);
        requestPicText = (TextView) findViewById(R.id.tv_requestpic);
        createdOnText = (TextView) findViewById(R.id.tv_createdon);
        memberIdText = (TextView) findViewById(R.id.tv_memberID);
        subCastText = (TextView) findViewById(R.id.tv_subCast);
        aboutPartnerText = (TextView) findViewById(R.id.tv_about_pertner);
        collapseText = (TextView) findViewById(R.id.tv_collpaseText);
        premiumText = (TextView) findViewById(R.id.tv_preminum);
        personalInfoText = (TextView) findViewById(R.id.tv_personal_information);
        profileForText = (TextView) findViewById(R.id.tv_profileFor);
        genderText = (TextView) findViewById(R.id.tv_gender);
        dobText = (TextView) findViewById(R.id.tv_dob);
        ageText = (TextView) findViewById(R.id.tv_age);
        heightText = (TextView) findViewById(R.id.tv_height);
        skinToneText = (TextView) findViewById(R.id.tv_skinTone);
        bodyToneText = (TextView) findViewById(R.id.tv_bodyTone);
        manglikText = (TextView) findViewById(R.id.tv_manglik);
        casteText = (TextView) findViewById(R.id.tv_cast);
        gotraText = (TextView) findViewById(R.id.tv_Gotra);
        motherSubCasteText = (TextView) findViewById(R.id.tv_motherSubcast);
        maritalStatusText = (TextView) findViewById(R.id.tv_maritalStatus);
        physicalStatusText = (TextView) findViewById(R.id.tv_physicalStatus);
        drinkText = (TextView) findViewById(R.id.tv_drink);
        cityText = (TextView) findViewById(R.id.tv_city);
        educationLevelText = (TextView) findViewById(R.id.tv_educationLevel);
        educationFieldText = (TextView) findViewById(R.id.tv_educatoinField);
        occupationText = (TextView) findViewById(R.id.tv_occupation);
        occupationDetailsText = (TextView) findViewById(R.id.tv_occupationDetailds);
        incomeText = (TextView) findViewById(R.id.tv_income);
        districtText = (TextView) findViewById(R.id.tv_district);
        cityVillageText = (TextView) findViewById(R.id.tv_city_village);
        fatherNameText = (TextView) findViewById(R.id.tv_fatherName);
        fatherOccupationText = (TextView) findViewById(R.id.tv_fatherOccupation);
        motherOccupationText = (TextView) findViewById(R.id.tv_motherOccupation);
        brotherCountText = (TextView) findViewById(R.id.tv_noOFBrother);
        sisterCountText = (TextView) findViewById(R.id.tv_noofSister);
        fatherContactText = (TextView) findViewById(R.id.tv_fatherContact);

        shortlistButton = (TextView) findViewById(R.id.tv_shortlist);
        chatButton = (TextView) findViewById(R.id.tv_chat);
        sendInterestButton = (TextView) findViewById(R.id.tv_sendinterest);
        undoInterestButton = (TextView) findViewById(R.id.tv_sendinterestundo);
        preferenceText = (TextView) findViewById(R.id.tv_preference);
        profileImage = (ImageView) findViewById(R.id.iv_viewprofileimage);
        leftButton = (ImageView) findViewById(R.id.left);
        rightButton = (ImageView) findViewById(R.id.right);
        paidMemberImage = (ImageView) findViewById(R.id.imv_paidmem);
        verifiedText = (TextView) findViewById(R.id.tv_vtext);
        callImage = (ImageView) findViewById(R.id.iv_device);
        leftArrow = (ImageView) findViewById(R.id.iv_left);
        rightArrow = (ImageView) findViewById(R.id.iv_right);

        // These six views share the activity's onClick. leftArrow and rightArrow get their own
        // listeners in onCreate instead.
        callImage.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        requestPicText.setOnClickListener(this);
        shortlistButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        sendInterestButton.setOnClickListener(this);

        if (CommonUtility.getGlobalString(this, "IsPurchase").equalsIgnoreCase("1")) {

            requestPicText.setVisibility(View.VISIBLE);
        }

        requestPicText.setVisibility(View.GONE);

        // There are two entry modes. The "matching" extra carries a full ProfileListDataModel with
        // its shortlist and sent statuses, so the data is shown and the follow-up calls start at
        // once. Otherwise only a "profileID" extra is read, and the same follow-ups run later from
        // profileHandler once the reply arrives.
        if (getIntent().hasExtra("matching")) {
            profileData = (ProfileListDataModel) getIntent().getSerializableExtra("matching");
            status = profileData.getSentlist_status();
            setData();
            serviceVisitorCall();
            serviceImageList();
        } else {
            ServiceMatchListCall(getIntent().getStringExtra("profileID"));
        }
    }

    /**
     * Attaches an adapter built from the images and the profile id, links the circle indicator,
     * and sets the indicator dot radius in pixels. For example, 4 dp at density 2.0 gives 8 px.
     */
    private void sliderImage(final ArrayList<GalleryImageModel> images) {
        if (this != null) {
            viewPager.setAdapter(new ProfilePagerAdapter(images, this, profileData.getProfileId()));
            pageIndicator.setViewPager(viewPager);
            final float density = getResources().getDisplayMetrics().density;
            pageIndicator.setRadius(4 * density);
            System.out.print("List Size " + images.size());
            if (currentPage == 0) {
                leftArrow.setVisibility(View.GONE);
            }
            // The listener is given to the indicator rather than the pager, because
            // CirclePageIndicator installs itself as the pager's listener in setViewPager and
            // forwards the events to this one.
            pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                // Shows only the arrows that can move. For example, with 3 images, page 0 hides
                // left, page 2 hides right, and page 1 shows both. With 1 image, page 0 matches
                // the first branch.
                @Override
                public void onPageSelected(int pageNumber) {
                    if (pageNumber == 0) {
                        leftArrow.setVisibility(View.GONE);
                        rightArrow.setVisibility(View.VISIBLE);
                    } else if (pageNumber == images.size() - 1) {
                        leftArrow.setVisibility(View.VISIBLE);
                        rightArrow.setVisibility(View.GONE);
                    } else {
                        leftArrow.setVisibility(View.VISIBLE);
                        rightArrow.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Up goes back, and photos and profile open the matching ask dialogs. Unhandled ids fall
     * through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.photos:
                showMorePhotoDialog();
                return true;

            case R.id.profile:
                showCompleteProfileDialog();
                return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Records the current user as a visitor of this profile under request code 30. The reply to
     * code 30 is parsed in actionHandler but changes nothing on screen.
     */
    private void serviceVisitorCall() {

        String url = WebServiceConstants.getMethodUrl("addvisiter");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("fromid", "" + CommonUtility.getGlobalString(this, "userId")));
        params.add(new BasicNameValuePair("toid", "" + profileData.getProfileId()));
        new ServiceResponceAsyc(this, params, url, 2, 30, false).execute();
    }

    /**
     * Sends the shortlist request under code 35. onClick has already restyled the button before
     * this runs, and the reply only produces a toast.
     */
    private void serviceShortListCall() {
        String url = WebServiceConstants.getMethodUrl("shortlist");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", "" + CommonUtility.getGlobalString(this, "userId")));
        params.add(new BasicNameValuePair("shortlist_id", profileData.getProfileId()));
        new ServiceResponceAsyc(this, params, url, 2, 35, true).execute();
    }

    /**
     * Sends the interest request under code 37. Its only caller is the countdown's onFinish, so it
     * runs only when the undo window ends without a cancel.
     */
    private void serviceSentIntersttCall() {
        String url = WebServiceConstants.getMethodUrl("sentrequest");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", CommonUtility.getGlobalString(this, "userId")));
        params.add(new BasicNameValuePair("sent_id", profileData.getProfileId()));
        new ServiceResponceAsyc(this, params, url, 2, 37, true).execute();
    }

    /**
     * Wraps the reply and its request code in a Message and posts it to actionHandler. That
     * handler was created on the main thread with the activity, so the toasts and dialog
     * dismissals in it run on the UI thread.
     */
    @Override
    public void serverResponse(String response, int from) {

        Message msg = new Message();
        msg.arg1 = from;
        msg.obj = response;
        actionHandler.sendMessage(msg);
    }

    /**
     * Dispatches on msg.arg1, the request code passed to ServiceResponceAsyc. A null reply makes
     * msg.obj.toString() throw, and missing JSON keys throw JSONException; the outer catch
     * swallows both, so the screen stays unchanged.
     */
    private Handler actionHandler = new Handler() {
        public void handleMessage(Message msg) {

            String response = msg.obj.toString();
            try {
                switch (msg.arg1) {

                    // Code 77 answers the more-photos request. Both results dismiss the shared
                    // dialog and show the server's message. Errors are printed here rather than
                    // reaching the outer catch.
                    case 77:
                        try {
                            JSONObject jobject = new JSONObject(response);
                            String result = jobject.getString("result");
                            String message = jobject.getString("message");

                            if (result.equalsIgnoreCase("1")) {
                                dialog.dismiss();
                                Toast.makeText(MatchingProfileDetails.this, message, Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.dismiss();
                                Toast.makeText(MatchingProfileDetails.this, message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // Code 84 answers the complete-profile request and is handled exactly like
                    // code 77, dismissing whichever dialog the shared field last held.
                    case 84:
                        try {
                            JSONObject jobject = new JSONObject(response);
                            String result = jobject.getString("result");
                            String message = jobject.getString("message");

                            if (result.equalsIgnoreCase("1")) {
                                dialog.dismiss();
                                Toast.makeText(MatchingProfileDetails.this, message, Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.dismiss();
                                Toast.makeText(MatchingProfileDetails.this, message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // Code 30 is the visitor reply. It is parsed so malformed JSON reaches the
                    // outer catch, but neither result branch acts on it.
                    case 30:
                        if (response != null) {
                            JSONObject json = new JSONObject(response);
                            String result = json.getString("result");
                            String message = json.getString("message");
                            if (result.equalsIgnoreCase("1")) {

                            } else {

                            }
                        }
                        break;

                    // Code 35 is the shortlist reply. The server's message is shown whatever the
                    // result, and the button styling set in onClick stays as it is.
                    case 35:
                        if (response != null) {
                            JSONObject json = new JSONObject(response);
                            String result = json.getString("result");
                            String message = json.getString("message");
                            if (result.equalsIgnoreCase("1")) {
                                Toast.makeText(MatchingProfileDetails.this, "" + message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MatchingProfileDetails.this, "" + message, Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;

                    // Code 37 is the interest reply. The message is shown for either result, and
                    // the "Sent interest" label set in onFinish stays as it is.
                    case 37:
                        if (response != null) {
                            JSONObject json = new JSONObject(response);
                            String result = json.getString("result");
                            String message = json.getString("message");
                            if (result.equalsIgnoreCase("1")) {
                                Toast.makeText(MatchingProfileDetails.this, "" + message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MatchingProfileDetails.this, "" + message, Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }

            } catch (Exception e) {
                // malformed visitor, shortlist and interest responses are ignored
            }
        }
    };

    /**
     * Builds the ask-for-more-photos dialog and keeps it in the shared dialog field, so
     * actionHandler's code 77 can close it. The window animation is set on the window attributes
     * before the dialog is shown. Ask first checks connectivity and only shows a toast when
     * offline.
     */
    void showMorePhotoDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_askformorephoto, null);
        askButton = (Button) dialogView.findViewById(R.id.btn_ask);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.dialog_animation;
        askButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkAvailablity.checkNetworkStatus(MatchingProfileDetails.this)) {
                    serviceAskForMorePhoto();
                } else {
                    Toast.makeText(MatchingProfileDetails.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Same layout flow as showMorePhotoDialog, but with local buttons. It overwrites the shared
     * dialog field, so code 84 closes this dialog.
     */
    void showCompleteProfileDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_asktocompleteprofile, null);
        Button askButton2 = (Button) dialogView.findViewById(R.id.btn_pask);
        Button cancelButton2 = (Button) dialogView.findViewById(R.id.btn_pcancel);
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.dialog_animation;
        askButton2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkAvailablity.checkNetworkStatus(MatchingProfileDetails.this)) {
                    serviceAskForCompleteProfile();
                } else {
                    Toast.makeText(MatchingProfileDetails.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelButton2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Uses the getMethodUrl2 endpoint family. It sends the current user and the viewed profile id
     * under code 77.
     */
    private void serviceAskForMorePhoto() {

        String url = WebServiceConstants.getMethodUrl2("getMoreImageRequest");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", CommonUtility.getGlobalString(this, "userId")));
        params.add(new BasicNameValuePair("to_id", profileData.getProfileId()));
        new ServiceResponceAsyc(this, params, url, 2, 77, true).execute();
    }

    /**
     * Same request shape as serviceAskForMorePhoto, but targets completeProfileRequest under code
     * 84.
     */
    private void serviceAskForCompleteProfile() {

        String url = WebServiceConstants.getMethodUrl2("completeProfileRequest");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", CommonUtility.getGlobalString(this, "userId")));
        params.add(new BasicNameValuePair("to_id", profileData.getProfileId()));
        new ServiceResponceAsyc(this, params, url, 2, 84, true).execute();
    }

    /**
     * Posts the current user and the viewed profile id to userImageList. A non-cancelable progress
     * dialog blocks the screen until Volley reports success or error. On success, the body is
     * handed to imageListHandler. Errors only close the dialog, so the slider is never set up.
     */
    private void serviceImageList() {
        progressDialog = new SimpleArcDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants
                .getMethodUrl2("userImageList"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Message message = new Message();
                message.obj = response;
                imageListHandler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body and form-encodes the map.
                // profileData is read at that moment, not when the request is created.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CommonUtility.getGlobalString(MatchingProfileDetails.this, "userId"));
                params.put("to_id", profileData.getProfileId());
                return params;
            }
        };
        // The first timeout is 500000 ms, which is 500 seconds, with Volley's default retry count
        // and backoff multiplier. Each call creates a fresh RequestQueue.
        request.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Builds gallery models only when result is "1" and message is "Success", both compared
     * case-insensitively. Each data entry is appended to galleryImages, then the total count is
     * shown. The right arrow is hidden for exactly one image; 0 images still leave it visible. A
     * missing key stops the loop and skips sliderImage, but images already appended stay in the
     * list.
     */
    private Handler imageListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = msg.obj.toString();
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.getString("result");
                    String message = json.getString("message");
                    String totalcount = json.getString("totalimg_count");
                    if (result.equalsIgnoreCase("1") && message.equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            galleryImage = new GalleryImageModel();
                            galleryImage.setGallerywebid(jsonObject.getString("id"));
                            galleryImage.setFull(jsonObject.getString("image"));
                            galleryImage.setPost_date(jsonObject.getString("date"));
                            galleryImage.setPost_date(jsonObject.getString("date"));
                            galleryImage.setLike(jsonObject.getString("like_status"));
                            galleryImages.add(galleryImage);
                        }
                        tv_likecount.setText("" + totalcount);
                        if (galleryImages.size() == 1) {
                            rightArrow.setVisibility(View.GONE);
                        } else {
                            rightArrow.setVisibility(View.VISIBLE);
                        }
                        sliderImage(galleryImages);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * requestPicText is checked in its own if, and the rest form one else-if chain compared by
     * view identity. The device icon is matched by id instead. Shortlist restyles the button right
     * away, before the request is sent.
     */
    @Override
    public void onClick(View v) {

        if (v == requestPicText) {
            showMorePhotoDialog();
        }
        if (v == shortlistButton) {
            shortlistButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            shortlistButton.setText("Shortlisted");
            shortlistButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            shortlistButton.setTextColor(Color.parseColor("#ffffff"));
            serviceShortListCall();
        } else if (v == chatButton) {
            // Chat needs the viewer's purchase flag. Then the sent status must be "1" to open
            // ChatActivity. "0" reports pending, an empty value asks for interest first, and
            // anything else reports not accepted. Non-purchasers are sent to UpdateAcActivity.
            if (CommonUtility.getGlobalString(this, "IsPurchase").equalsIgnoreCase("1")) {
                if (profileData.getSentlist_status().equalsIgnoreCase("1")) {
                    chatButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                    Intent i = new Intent(this, ChatActivity.class);
                    i.putExtra("friend_id", profileData.getProfileId());
                    i.putExtra("friend_name", profileData.getPName());
                    i.putExtra("friend_image", profileData.getProfileImg());
                    i.putExtra("father_contact", profileData.getFatherContact());
                    i.putExtra("user_img", CommonUtility.getGlobalString(this, "ProfileImg"));
                    i.putExtra("user_name", CommonUtility.getGlobalString(this, "PName"));
                    i.putExtra("block_status", status);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                } else if (profileData.getSentlist_status().equalsIgnoreCase("0")) {
                    showAlert("Your request are pending, Untill user not accept your request you can not chat with this user");
                } else if (profileData.getSentlist_status().equalsIgnoreCase("")) {
                    showAlert("You are not friend with this user, Please send interest first.");
                } else {
                    showAlert("Your request are not accept.So you can not chat by this user");
                }
            } else {
                startActivity(new Intent(this, UpdateAcActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        } else if (v == sendInterestButton) {
            // Only users whose stored "Approve" is "1" can send interest. The button is swapped
            // for the undo button, and a 7000 ms countdown ticks every 1000 ms. When it finishes,
            // the request is sent. The label uses integer division, so 6400 ms left shows "Undo in
            // 6 sec".
            if (CommonUtility.getGlobalString(this, "Approve").equalsIgnoreCase("1")) {
                sendInterestButton.setVisibility(View.GONE);
                undoInterestButton.setVisibility(View.VISIBLE);
                final CountDownTimer timer = new CountDownTimer(7000, 1000) {

                    // The animation is loaded once per timer and re-applied on every tick, so the
                    // undo button pulses each second.
                    final Animation blinkAnimation = AnimationUtils.loadAnimation(MatchingProfileDetails.this, R.anim.bounce);

                    public void onTick(long millisUntilFinished) {
                        undoInterestButton.setText("Undo in " + millisUntilFinished / 1000 + " sec");
                        undoInterestButton.setAnimation(blinkAnimation);
                        undoInterestButton.setBackgroundColor(getResources().getColor(R.color.wallet_secondary_text_holo_dark));
                    }

                    // Runs only if the timer was not cancelled. It restores the send button,
                    // resets the undo button's animation and colour, sends the code 37 request,
                    // and relabels the button without waiting for the reply.
                    public void onFinish() {
                        sendInterestButton.setVisibility(View.VISIBLE);
                        undoInterestButton.setVisibility(View.GONE);
                        undoInterestButton.clearAnimation();
                        undoInterestButton.setBackgroundColor(getResources().getColor(R.color.CLOUDS));
                        serviceSentIntersttCall();
                        // timer is finished
                        sendInterestButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        sendInterestButton.setText("Sent interest");
                        sendInterestButton.setTextColor(Color.parseColor("#ffffff"));
                    }
                }.start();
                // This listener captures only the timer just started. Each new send press creates
                // a new timer and replaces the listener. Cancelling stops onFinish, so no request
                // is sent.
                undoInterestButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sendInterestButton.setVisibility(View.VISIBLE);
                        undoInterestButton.setVisibility(View.GONE);
                        timer.cancel();
                    }
                });
            } else {
                Toast.makeText(this, "Your are not approved", Toast.LENGTH_SHORT).show();
            }
        } else if (v == profileImage) {
            Intent ii = new Intent(this, ProfileImageslide.class);
            ii.putExtra("profileId", profileData.getProfileId());
            startActivity(ii);
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        } else if (v.getId() == R.id.iv_device) {
            if (CommonUtility.getGlobalString(this, "IsPurchase").equalsIgnoreCase("1")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + profileData.getFatherContact()));
                startActivity(intent);
            } else {
                startActivity(new Intent(this, UpdateAcActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        }
    }

    /**
     * Shows a one-button alert whose OK only dismisses it. It is used for the chat refusal
     * messages.
     */
    private void showAlert(String msg) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Attention");
        alertDialog.setMessage(msg);
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Parses the profile-detail reply. Each data entry creates a new model in profileData, so the
     * last entry wins. Shortlist and sent statuses come from the "sort_status" and "sent_status"
     * intent extras, not from the reply. If an extra is absent, setData throws on the null, the
     * catch below logs it, and the visitor and image calls are skipped.
     */
    private Handler profileHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = msg.obj.toString();
            Log.e("PROFILE", "" + response);
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.getString("result");
                    String message = json.getString("message");
                    // Only a "1" result shows the data and starts the follow-ups. An empty data
                    // array leaves profileData null, so setData throws and the catch logs it. Any
                    // other result shows the server's message.
                    if (result.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            profileData = new ProfileListDataModel();
                            profileData.setAge(jsonObj.getString("age"));
                            profileData.setProfileId(jsonObj.getString("ProfileId"));
                            profileData.setVirtual_id(jsonObj.getString("Virtual_id"));
                            profileData.setProfile_for(jsonObj.getString("Profile_for"));
                            profileData.setEmail(jsonObj.getString("Email"));
                            profileData.setApprove(jsonObj.getString("Approve"));
                            profileData.setPName(jsonObj.getString("PName"));
                            profileData.setGender(jsonObj.getString("Gender"));
                            profileData.setDOB(jsonObj.getString("DOB"));
                            profileData.setCity(jsonObj.getString("City"));
                            profileData.setCaste(jsonObj.getString("Caste"));
                            profileData.setMarrital(jsonObj.getString("Marrital"));
                            profileData.setProfileImg(jsonObj.getString("ProfileImg"));
                            profileData.setContact(jsonObj.getString("Contact"));
                            profileData.setType(jsonObj.getString("Type"));
                            profileData.setFname(jsonObj.getString("Fname"));
                            profileData.setLname(jsonObj.getString("Lname"));
                            profileData.setDOJ(jsonObj.getString("DOJ"));
                            profileData.setSubCaste(jsonObj.getString("SubCaste"));
                            profileData.setPincode(jsonObj.getString("Pincode"));
                            profileData.setAbout_partners(jsonObj.getString("about_partners"));
                            profileData.setManglik(jsonObj.getString("Manglik"));
                            profileData.setBrother(jsonObj.getString("Brother"));
                            profileData.setSister(jsonObj.getString("Sister"));
                            profileData.setMTongue(jsonObj.getString("MTongue"));
                            profileData.setHeight(jsonObj.getString("Height"));
                            profileData.setSkin(jsonObj.getString("Skin"));
                            profileData.setBody(jsonObj.getString("Body"));
                            profileData.setDisability(jsonObj.getString("Disability"));
                            profileData.setSmoke(jsonObj.getString("Smoke"));
                            profileData.setDrink(jsonObj.getString("Drink"));
                            profileData.setAdharImg(jsonObj.getString("AdharImg"));
                            profileData.setElevel(jsonObj.getString("Elevel"));
                            profileData.setEfield(jsonObj.getString("Efield"));
                            profileData.setWork(jsonObj.getString("Work"));
                            profileData.setWorkAs(jsonObj.getString("WorkAs"));
                            profileData.setIncome(jsonObj.getString("Income"));
                            profileData.setAddress(jsonObj.getString("Address"));
                            profileData.setState(jsonObj.getString("State"));
                            profileData.setDistrict(jsonObj.getString("District"));
                            profileData.setFather(jsonObj.getString("Father"));
                            profileData.setFatherContact(jsonObj.getString("FatherContact"));
                            profileData.setFstatus(jsonObj.getString("Fstatus"));
                            profileData.setMstatus(jsonObj.getString("Mstatus"));
                            profileData.setAboutMe(jsonObj.getString("AboutMe"));
                            profileData.setIsPurchase(jsonObj.getString("IsPurchase"));
                            profileData.setPurchase_plan(jsonObj.getString("Purchase_plan"));
                            profileData.setPurchase_date(jsonObj.getString("Purchase_date"));
                            profileData.setStatus(jsonObj.getString("Status"));
                            profileData.setRating(jsonObj.getString("Rating"));
                            profileData.setLat((jsonObj.getString("lat")));
                            profileData.setLon((jsonObj.getString("lon")));
                            profileData.setIs_delete(jsonObj.getString("is_delete"));
                            profileData.setCreated_date(jsonObj.getString("created_date"));
                            profileData.setUpdated_date(jsonObj.getString("updated_date"));
                            profileData.setSortlist_status(getIntent().getStringExtra("sort_status"));
                            profileData.setSentlist_status(getIntent().getStringExtra("sent_status"));
                        }
                        setData();
                        serviceVisitorCall();
                        serviceImageList();

                    } else {
                        Toast.makeText(MatchingProfileDetails.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.print("Exception : " + e.toString());
                }
            }
        }
    };

    /**
     * Loads a banner into the ad view using a default AdRequest.
     */
    private void loadAds() {
        adView = (AdView) findViewById(R.id.adViewa);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Adds nothing beyond the superclass. Pending Volley requests and timers are not cancelled
     * here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the given profile id as "user_id" to getProfiledetail and forwards the reply to
     * profileHandler. The progress dialog is hidden, not dismissed, on success or error, and this
     * request uses the same 500-second timeout.
     */
    private void ServiceMatchListCall(final String profileID) {
        progressDialog = new SimpleArcDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST,
                WebServiceConstants.getMethodUrl("getProfiledetail"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.hide();
                        Message message = new Message();
                        message.obj = response;
                        profileHandler.sendMessage(message);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", profileID);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
}
