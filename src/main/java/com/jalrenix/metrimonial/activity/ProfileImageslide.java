/*
 * Shows another member's gallery images in a full-screen swipeable pager with dot indicators and
 * left/right arrow buttons. onCreate sets up the views, reads the profile id from the launching
 * intent, loads a banner ad, and then POSTs the current user id and that profile id to the
 * userImageList service behind a non-cancelable progress dialog. The raw reply goes as a Message
 * to _handlerImageList. The handler parses the JSON into GalleryImageModel objects and only then
 * attaches the adapter through sliderImage, so the pager stays empty until a successful reply
 * arrives.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.leo.simplearcloader.SimpleArcDialog;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.ProfileImageSlideAdapter;
import com.jalrenix.metrimonial.model.GalleryImageModel;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileImageslide extends AppCompatActivity implements View.OnClickListener{

    /**
     * Scratch reference pointed at each new model while parsing; the list holds the actual
     * objects.
     */
    GalleryImageModel galleryImage;
    /**
     * Replaced with a fresh list on every handled reply, so a second reply never appends to the
     * first one.
     */
    ArrayList<GalleryImageModel> imageList;
    ImageView leftButton, rightButton;
    /**
     * Overwritten by getIntentData with the "profileId" extra and sent as to_id in the image-list
     * request.
     */
    String profileId= "";
    ViewPager viewPager = null;
    CirclePageIndicator pageIndicator;
    private static int currentPage;
    /**
     * Created for each request and dismissed by both the success and the error listener.
     */
    SimpleArcDialog progressDialog;

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this and the
        // fullscreen flag come ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallerydetail);
        // init must run before listner, which attaches click handlers to the views that init looks
        // up. getIntentData runs before serviceImageList so profileId is already filled when the
        // request parameters are built.
        init();
        getIntentData();
        listner();
        loadAds();
        serviceImageList();
    }

    private void init() {
        leftButton = (ImageView) findViewById(R.id.iv_left);
        rightButton = (ImageView) findViewById(R.id.iv_right);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
    }

    private void listner(){
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * The adapter is set before the indicator is bound because CirclePageIndicator.setViewPager
     * needs the pager to already have an adapter to count pages.
     */
    private void sliderImage(final ArrayList<GalleryImageModel> images){
        if(this!=null){
            viewPager.setAdapter(new ProfileImageSlideAdapter(images, this));
            pageIndicator.setViewPager(viewPager);

            // The radius is given in pixels, so 4 dp is scaled by screen density: at density 2.0
            // the dots get a radius of 8 px.
            final float density = getResources().getDisplayMetrics().density;

//Set circle indicator radius

            pageIndicator.setRadius(4 * density);

            System.out.print("List Size "+ images.size());
            // The listener goes on the indicator rather than the pager because the indicator takes
            // over the pager's page-change callback once bound and forwards the events.
            pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                    if (i != 0) {
                        int currentPage = images.size();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

    }



    /**
     * Reads the id of the profile whose images are shown; if the extra is absent, getStringExtra
     * returns null and profileId becomes null.
     */
    private void getIntentData(){
        Intent intent = getIntent();
        profileId = intent.getStringExtra("profileId");

    }
    /**
     * Requests a banner ad for the adViewa view with a default request; this runs independently of
     * the image request.
     */
    private void loadAds(){
        AdView mAdView = (AdView) findViewById(R.id.adViewa);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }
    /**
     * Every menu item, including the toolbar's up arrow, leads to onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The arrow buttons step the pager by one page from whatever page is current.
        switch (view.getId()){
            case R.id.iv_left:
                int currentIndex = viewPager.getCurrentItem();

                // The left arrow moves only when not already on the first page; at index 0 it
                // re-selects page 0, which leaves the pager where it is.
                if (currentIndex > 0) {
                    viewPager.setCurrentItem(currentIndex - 1);

                } else if (currentIndex == 0) {
                    viewPager.setCurrentItem(currentIndex);
                }

                break;

            case R.id.iv_right:
                // No upper bound is checked here; ViewPager clamps the requested index to the last
                // page, so tapping right on the last of 3 pages (index 2) asks for 3 and stays on
                // 2.
                int nextPage = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(nextPage);
                break;
        }
    }

    /**
     * Posts user_id (the stored "userId" global from CommonUtility) and to_id (profileId) to
     * userImageList, and forwards the raw reply to _handlerImageList.
     */
    private void serviceImageList(){

        progressDialog = new SimpleArcDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();


        StringRequest strreq = new StringRequest(Request.Method.POST,
                WebServiceConstants.getMethodUrl2("userImageList"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                Message message = new Message();
                message.obj = response;
                // Parsing happens in the handler, which was created on the main thread, so the
                // pager and indicator are updated there.
                _handlerImageList.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog closes: the pager keeps no adapter and no message is
                // shown.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String currentUserId = CommonUtility.getGlobalString(ProfileImageslide.this,"userId");
                params.put("user_id", currentUserId);
                params.put("to_id", profileId);
                return params;
            }
        };
        // DefaultRetryPolicy takes this value in milliseconds, so each attempt may wait up to 500
        // seconds, with the default retry count and backoff multiplier applied after a timeout.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strreq.setRetryPolicy(policy);
        // A new request queue is created on every call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(strreq);

    }

    /**
     * Constructed with the activity on the main thread, so handleMessage runs there; msg.obj
     * carries the raw reply string.
     */
    private Handler _handlerImageList = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String response = msg.obj.toString();
            Log.e("PROGILE IMAGE SLIDER",response);
            if (response != null) {

                imageList = new ArrayList<GalleryImageModel>();
                try {
                    JSONObject parent= new JSONObject(response);
                    // result, message and totalimg_count are all read before success is checked,
                    // so a reply missing any of them throws into the catch below and leaves the
                    // pager empty.
                    String result= parent.getString("result");
                    String message= parent.getString("message");
                    String totalImgCount = parent.getString("totalimg_count");

                    // Both checks ignore case, so result "1" with message "SUCCESS" also passes.
                    if (result.equalsIgnoreCase("1") && message.equalsIgnoreCase("Success")){
                        JSONArray jsonArray=parent.getJSONArray("data");
                        for (int i= 0; i <jsonArray.length(); i++){
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            galleryImage=new GalleryImageModel();

                            galleryImage.setGallerywebid(jsonObj.getString("id"));
                            galleryImage.setFull(jsonObj.getString("image"));
                            galleryImage.setUser_id(jsonObj.getString("user_id"));
                            galleryImage.setLike_status(jsonObj.getString("like_status"));
                            galleryImage.setLike_count(jsonObj.getString("imagecount"));
                            // The same overall count from the top level of the reply is copied
                            // into every image model.
                            galleryImage.setTotal_like_count(totalImgCount);

                            // Inserting at index 0 reverses the server order: data [a, b, c] ends
                            // up as [c, b, a], so the last image sent is shown first.
                            imageList.add(0,galleryImage);

                        }

                        System.out.print("List Size "+ imageList.size());

                        int listSize = imageList.size();

                        // Reached only after the whole array has parsed, so a bad entry anywhere
                        // in it means no slider at all.
                        sliderImage(imageList);


                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

    };
}
