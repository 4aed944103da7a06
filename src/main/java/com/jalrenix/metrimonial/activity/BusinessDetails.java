/*
 * Shows one vendor's details passed in the launching Intent, and sends taps on its tiles to the
 * browser, dialer, share sheet, enquiry form, image gallery or a rating request. onCreate must run
 * init first, because init reads the BusinessByCatModel from the "data" extra, and
 * settoolbarTitle, setData and every click case then use it. A rating comes from either the inline
 * bar or a dialog bar and is stored in the shared rating field. serviceSendRating posts it with
 * request id 4, and the reply returns through serverResponse into _handler, which toasts the
 * server message and closes the dialog on success.
 */
package com.jalrenix.metrimonial.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.BusinessByCatModel;
import com.jalrenix.metrimonial.servercommunication.IServerResponse;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.utils.ProportionalImageView;
import com.jalrenix.metrimonial.webservice.ServiceResponceAsyc;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every tile and as the IServerResponse callback that
 * ServiceResponceAsyc reports back to.
 */
public class BusinessDetails extends AppCompatActivity implements View.OnClickListener, IServerResponse {


    /**
     * Vendor shown by this screen; set once in init and forwarded unchanged to the enquiry form
     * and the image gallery.
     */
    BusinessByCatModel business;
    TextView toolbarTitle;
    Toolbar toolbar;
    ProportionalImageView businessImage;
    RatingBar ratingBar;
    RatingBar dialogRatingBar;
    /**
     * Last rating chosen from either bar; serviceSendRating reads only this field, so each caller
     * assigns it immediately before calling.
     */
    Float rating = 0.0f;
    Button submitRatingButton;
    TextView profileName, mobileNo, ratingText, addressText, descriptionText;
    AlertDialog.Builder dialogBuilder;
    /**
     * Rebuilt on every rattinDialog call; _handler dismisses it when the server reports success.
     */
    AlertDialog ratingDialog;
    Button sendRatingButton;
    AdView adView;
    AdRequest adRequest;
    LinearLayout websiteLayout, playStoreLayout, providerRatingLayout;
    RelativeLayout shareLayout, sendEnquiryLayout, contactLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both window settings come before setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_business_details);
        // The toolbar is looked up before init, since init finds the title view inside it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // init must precede the next two calls, which both dereference business.
        init();
        settoolbarTitle();
        setData();
        loadAds();
    }

    private void loadAds() {
        adView = (AdView) findViewById(R.id.adViewa);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setData() {
        // The model's image file name is appended to a fixed server image folder path; the
        // placeholder stays until Glide finishes loading, and centerCrop fills the view.
        Glide.with(this).load("http://www.nuptials.example/assets/images/" + business.getImage1()).placeholder(R.mipmap.blankimage).centerCrop().into(businessImage);
        profileName.setText(business.getName());
        mobileNo.setText(business.getContact());
        ratingText.setText(business.getRating());
        addressText.setText(business.getAddress());
        descriptionText.setText(business.getDescription());
        // The rating string must parse as a float: for example "3.5" appears as text and fills
        // three and a half stars.
        ratingBar.setRating(Float.parseFloat(business.getRating()));

    }

    private void settoolbarTitle() {
        // Appending "" turns a null name into the text "null" rather than passing null to setText.
        toolbarTitle.setText(business.getName() + "");
    }


    private void init() {
        // The "data" key must match the extra the launching screen puts, and the object arrives as
        // a Serializable that is cast back to the model.
        business = (BusinessByCatModel) getIntent().getSerializableExtra("data");
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        businessImage = (ProportionalImageView) findViewById(R.id.iv_businessDetailimage);
        ratingBar = (RatingBar) findViewById(R.id.b_ratingBar);
        // Made non-focusable so it acts as a display, yet the inline submit button still reads its
        // current value.
        ratingBar.setFocusable(false);
        submitRatingButton = (Button) findViewById(R.id.btn_ratting_submit);
        profileName = (TextView) findViewById(R.id.tv_b_profileName);
        mobileNo = (TextView) findViewById(R.id.tv_b_mobileno);
        ratingText = (TextView) findViewById(R.id.tv_b_ratting);
        addressText = (TextView) findViewById(R.id.tv_b_address);
        descriptionText = (TextView) findViewById(R.id.tv_b_description);
        websiteLayout = (LinearLayout) findViewById(R.id.website);
        playStoreLayout = (LinearLayout) findViewById(R.id.playstore);
        providerRatingLayout = (LinearLayout) findViewById(R.id.providerating);
        shareLayout = (RelativeLayout) findViewById(R.id.rel_share);
        sendEnquiryLayout = (RelativeLayout) findViewById(R.id.rel_sendenquiry);
        contactLayout = (RelativeLayout) findViewById(R.id.rel_contact);
        /// set click listeners///
        contactLayout.setOnClickListener(this);
        sendEnquiryLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        providerRatingLayout.setOnClickListener(this);
        playStoreLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
        submitRatingButton.setOnClickListener(this);
        businessImage.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.website:
                // Opens the link only when it is non-null and non-empty; otherwise a toast is
                // shown. A URL that no installed app handles is caught instead of crashing.
                if (business.getWeblink() != null && !business.getWeblink().equalsIgnoreCase("")) {
                    String url = business.getWeblink();
                    Log.e("BUSSINESS WENBLINK", business.getWeblink());
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Website link not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.playstore:
                // Same pattern as the website case, but the BROWSABLE category limits matches to
                // activities that accept links from a browser; only an empty string leads to the
                // toast here.
                if (!business.getApplink().equalsIgnoreCase("")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(business.getApplink()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "App link not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rel_contact:
                if (!business.getContact().equalsIgnoreCase("")) {
                    // ACTION_DIAL only fills the dialer with tel:<contact>, so no call permission
                    // is needed and the user must still press call.
                    Intent i = new Intent(Intent.ACTION_DIAL);
                    i.setData(Uri.parse("tel:" + business.getContact()));
                    startActivity(i);
                } else {
                    Toast.makeText(this, "Contact number is not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rel_share:
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareSub = "Example Nuptials";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    // The category name is read from a static field of BusinessByCategoryActivity
                    // rather than from this vendor's model, and the email is presented as the
                    // contact person.
                    String shareBody = "\nLet me recommend you the best vendor for " + BusinessByCategoryActivity.categoryName + " is " + business.getName() + " contact person is " + business.getEmail() + "\n\n";
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "Download app - " + business.getApplink() + " \n\n");
                    // Any failure while building or launching the chooser is swallowed, so the tap
                    // then has no effect.
                    startActivity(Intent.createChooser(sharingIntent, "choose one"));

                } catch (Exception e) {

                }
                break;
            case R.id.rel_sendenquiry:
                Intent intent = new Intent(this, BusinessEnquiryForm.class);
                // Uses the same "data" key that BusinessEnquiryForm.init reads.
                intent.putExtra("data", business);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;

            case R.id.providerating:
                rattinDialog();
                break;
            case R.id.btn_ratting_submit:
                // Inline path: copies the page's bar value into rating before the request, because
                // serviceSendRating reads only the field.
                rating = ratingBar.getRating();
                serviceSendRating();
                break;


            case R.id.iv_businessDetailimage:
                Intent intent1 = new Intent(this, BusinessAllImagesSlideActivty.class);
                // The gallery receives the model under "model", not "data".
                intent1.putExtra("model", business);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;

        }

    }


    // shows a dialog for rating the business
    public void rattinDialog() {
        // A fresh builder, view and dialog are created on every call, so the fields always refer
        // to the most recently opened dialog.
        dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_businesrating, null);
        dialogBuilder.setView(dialogView);
        ratingDialog = dialogBuilder.create();
        dialogRatingBar = (RatingBar) dialogView.findViewById(R.id.rating_business);
        sendRatingButton = (Button) dialogView.findViewById(R.id.btn_sendratting);

        sendRatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog path: the dialog's bar value replaces rating, and the dialog stays open
                // until a success reply dismisses it.
                rating = dialogRatingBar.getRating();
                serviceSendRating();
            }
        });

        ratingDialog.show();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Created during field initialisation, so it binds to the looper of the thread constructing
     * the activity, the main thread; that lets handleMessage touch views and show toasts.
     */
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String strResponceValue = msg.obj.toString();
            // arg1 carries the request id; only 4, the rating request, is handled, and other ids
            // are ignored.
            switch (msg.arg1) {
                // response of the rating request
                case 4:
                    Log.e("BUSINESS RATTING","" + strResponceValue);
                    if (strResponceValue != null) {
                        try {
                            JSONObject responseObject = new JSONObject(strResponceValue);
                            // Both keys must exist, or getString throws and the catch only prints.
                            // For example {"result":"1","message":"..."} toasts the message and
                            // closes the dialog, while any other result only toasts.
                            String result = responseObject.getString("result");
                            String message = responseObject.getString("message");
                            if (result.equalsIgnoreCase("1")) {
                                Toast.makeText(BusinessDetails.this, message, Toast.LENGTH_SHORT).show();
                                ratingDialog.dismiss();
                            } else {
                                Toast.makeText(BusinessDetails.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            System.out.print("Exception : " + e.toString());
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void serverResponse(String responseBody, int whichApi) {
        // Hands the body and request id to _handler instead of updating views here, so the UI work
        // runs on the handler's thread whichever thread calls back.
        Message msg = new Message();
        msg.arg1 = whichApi;
        msg.obj = responseBody;
        _handler.sendMessage(msg);
    }

    private void serviceSendRating() {
        String urls = WebServiceConstants.getMethodUrl("businessrating");
        List<NameValuePair> httpList = new ArrayList<NameValuePair>();
        // user_id comes from the stored global "userId" string.
        httpList.add(new BasicNameValuePair("user_id", CommonUtility.getGlobalString(this, "userId")));
        // Concatenation renders the Float with a decimal point: for example 4.0f is sent as "4.0".
        httpList.add(new BasicNameValuePair("rating", rating + ""));
        httpList.add(new BasicNameValuePair("vander_id", business.getId() + ""));
        // The 4 here is the request id echoed back as whichApi and matched in _handler.
        ServiceResponceAsyc reponseAsyc = new ServiceResponceAsyc(this, httpList, urls, 2, 4,
                true);
        reponseAsyc.execute();
    }

}
