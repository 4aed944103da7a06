/*
 * Shows one news item or event passed in by the caller, with its image, title, dates and text, a
 * banner ad and a share button. onCreate assigns the toolbar before init, because init looks up
 * the title view inside it. init must run before setData and settoolbarTitle, which read the model
 * and the "title" extra that init stores. The "title" extra both labels the toolbar and decides
 * how the date line is laid out.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.NewsModel;
import com.jalrenix.metrimonial.utils.ProportionalImageView;

public class NewsDetailActivty extends AppCompatActivity implements View.OnClickListener
{
    NewsModel newsModel;
    TextView titleView,dateView,newsTextView;
    ImageView shareButton;
    ProportionalImageView newsImage;
    Intent intent;
    Toolbar toolbar;
    TextView toolbarTitle;
    String title;
    AdView adView;
    AdRequest adRequest;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newdetail);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        init();
        setData();
        settoolbarTitle();
        loadAds();
    }

    private void loadAds()
    {
        // Loads a banner into the adViewa view with a default request; nothing here reacts to its
        // outcome.
        adView=(AdView) findViewById(R.id.adViewa);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setData()
    {
        // The image file name is appended to a fixed server path; the placeholder shows until the
        // image has loaded.
        Glide.with(this).load("http://www.app-server.example/assets/images/" + newsModel.getImage())
                .placeholder(R.mipmap.blankimage).centerCrop()
                .into(newsImage);
        titleView.setText(newsModel.getNewsTitle());
        dateView.setText(newsModel.getPostDate());
        newsTextView.setText(newsModel.getNews());
        // Precondition: the "title" extra must be present, since equalsIgnoreCase is called on it.
        // For "Event detail" in any letter case, the post date is replaced by two lines, e.g.
        // "Start date : X" and "End date : Y".
        if(title.equalsIgnoreCase("Event detail"))
        {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText("Start date : "+newsModel.getEventStart()+"\n"+"End date : "+newsModel.getEventEnd());
        }
        else
        {
            dateView.setVisibility(View.VISIBLE);
        }

    }
    private void settoolbarTitle()
    {
        toolbarTitle.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void init()
    {
        newsModel=new NewsModel();
        // Looked up inside the toolbar, so toolbar must already be assigned when init runs.
        toolbarTitle =(TextView)toolbar.findViewById(R.id.toolbar_title);
        shareButton=(ImageView)findViewById(R.id.iv_newsshare);
        shareButton.setOnClickListener(this);
        titleView =(TextView)findViewById(R.id.tv_newstitle);
        dateView =(TextView)findViewById(R.id.tv_newsdate);
        newsTextView =(TextView)findViewById(R.id.tv_newstxt_des);
        newsImage=(ProportionalImageView) findViewById(R.id.newsimageView);
        intent=getIntent();
        // Replaces the model created above with the one passed in under "news".
        newsModel=(NewsModel)intent.getSerializableExtra("news");
        title=getIntent().getStringExtra("title");
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId()== R.id.iv_newsshare)
        {
            try
            {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The share text is the news title, then "...read more", then the store link, each
                // on its own line; createChooser lets the user pick the target app each time.
                shareIntent.putExtra(Intent.EXTRA_TEXT, newsModel.getNewsTitle()+"\n...read more"+"\n"+"https://play.google.com/store/apps/details?id=YOUR_APP_ID&hl=en");
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
            catch (Exception e)
            {

            }
        }

    }
}
