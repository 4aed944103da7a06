/*
 * Shows one testimonial, with client name, title, description and photo taken from the intent
 * extras "client", "title", "des" and "image". The photo is loaded with Glide from a fixed image
 * folder followed by the image name, and a banner ad is requested when the screen is created. The
 * share icon sends the client name, the description and a store link through the system chooser.
 * The close button finishes the screen, and the home button goes through onBackPressed.
 */
package com.jalrenix.metrimonial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.jalrenix.metrimonial.R;

public class TestimonialDetails extends AppCompatActivity implements View.OnClickListener {


    AdView adView;
    AdRequest adRequest;
    CircularImageView photoView;
    public TextView tv_testimonial_clint, tv_testimonial_title,tv_testimnonil_description;
    public LinearLayout rel_storylayout;
    Toolbar toolbar;
    TextView toolbarTitle;
    Button closeButton;
    ImageView shareView;
    String clientName = "";
    String title = "";
    String description = "";
    String imageName = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Window features have to be requested before content is set, so these calls precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_testimonial_details);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        intit();
        loadAds();

    }


    private void intit() {
        // The title view is looked up inside the toolbar, not the whole layout.
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        shareView = (ImageView)findViewById(R.id.iv_share);
        shareView.setOnClickListener(this);

        photoView = (CircularImageView) findViewById(R.id.iv_testimonil_image);
        tv_testimonial_clint = (TextView) findViewById(R.id.tv_testimonial_clint);
        tv_testimonial_title = (TextView) findViewById(R.id.tv_testimonial_title);
        tv_testimnonil_description = (TextView) findViewById(R.id.tv_testimnonil_description);
        closeButton = (Button)findViewById(R.id.btn_closedialog);
        closeButton.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // The extras are read once, when the screen is created; Intent.getStringExtra returns null
        // for any key that was not supplied.
        clientName = getIntent().getStringExtra("client");
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("des");
        imageName = getIntent().getStringExtra("image");

        // The placeholder image shows while the photo loads, and centerCrop fills the circular
        // view.
        Glide
                .with(this)
                .load("http://www.app-host.example/assets/images/" + imageName)
                .placeholder(R.mipmap.blankimage)
                .centerCrop()
                .into(photoView);

        tv_testimonial_clint.setText(clientName);
        tv_testimonial_title.setText(title);
        tv_testimnonil_description.setText(description);
        // The toolbar title repeats the client name.
        toolbarTitle.setText(clientName);
    }

    /**
     * Requests a banner with a default AdRequest, without any targeting options.
     */
    private void loadAds() {
        adView = (AdView) findViewById(R.id.adViewa);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_share:
                try
                {
                    Intent i=new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    // The shared text puts the client name, the description and a fixed line with
                    // the store link on separate lines.
                    i.putExtra(android.content.Intent.EXTRA_TEXT, clientName+"\n"+description+"\nSaid about Wedding Circle \u2026\u2026read more" +"\nhttps://play.google.com/store/apps/details?id=com.example.matchapp&hl=en");

                    // The chooser lets the user pick the receiving app; any exception from
                    // starting it is caught and ignored.
                    startActivity(Intent.createChooser(i,"Share via"));
                }
                catch(Exception e)
                {
                }
                break;
        }
    }
}
