/*
 * Shows one success story passed in through intent extras: its title, date, story text and image
 * file name. The image is loaded with Glide, with a placeholder and centre-cropping, and a banner
 * ad loads below it. The title appears both in the toolbar and as the story heading, with only its
 * first letter capitalised. The share icon sends a plain-text message starting with the title
 * through the system chooser, while the close button or the up arrow leaves the screen.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.ProportionalImageView;

public class SuccesStoryDetails extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    TextView titleView;
    AdView adView;
    AdRequest adRequest;
    /**
     * The empty defaults are replaced in init by getStringExtra, which returns null for any extra
     * that is missing.
     */
    String title = "", date = "", story = "", imageName = "";
    ImageView shareView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature and the fullscreen flag are set before super.onCreate and
        // setContentView, since features cannot be requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successstory_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        init();
        loadAds();
    }
    private void init() {
        title = getIntent().getStringExtra("title");
        date = getIntent().getStringExtra("date");
        story = getIntent().getStringExtra("story");
        imageName = getIntent().getStringExtra("image");
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        shareView = (ImageView) findViewById(R.id.iv_share);
        shareView.setOnClickListener(this);
        Button btnClose = (Button) findViewById(R.id.btn_closedialog);

        ProportionalImageView imageView = (ProportionalImageView) findViewById(R.id.iv_success_story_image);
        TextView storyTitleView = (TextView) findViewById(R.id.tv_successtory_title);
        TextView dateView = (TextView) findViewById(R.id.tv_successtory_date);
        TextView storyView = (TextView) findViewById(R.id.tv_successtory_description);
        // The title must be present and non-empty, because substring(0, 1) needs at least one
        // character. For example, "HAPPY COUPLE" becomes "Happy couple".
        storyTitleView.setText(title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase());
        dateView.setText(date);
        storyView.setText(story);
        titleView.setText(title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase());
        // The placeholder image shows until the download finishes. The image is looked up by the
        // file name from the "image" extra.
        Glide.with(this).load("http://www.partnerfinder.example/assets/images/" + imageName).placeholder(R.mipmap.blankimage).centerCrop().into(imageView);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing simply finishes this screen and returns to the one below it.
                finish();
            }
        });


    }
    private void loadAds() {
         adView = (AdView) findViewById(R.id.adViewa);
        adRequest = new AdRequest.Builder()
                .build();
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
        // Only the share icon is registered with this listener. Any exception thrown while
        // building or starting the chooser is caught and ignored, so the tap then does nothing.
        switch (v.getId()) {
            case R.id.iv_share:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, title+"" +
                            "\nRead their story on Partner Finder\n" +
                            "https://play.google.com/store/apps/details?id=com.example.partnerfinder&hl=en");
                    startActivity(Intent.createChooser(intent, "Share via"));
                } catch (Exception e) {

                }
                break;
        }
    }
}
