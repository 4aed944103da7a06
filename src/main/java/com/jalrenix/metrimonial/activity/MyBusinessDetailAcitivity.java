/*
 * Shows one business listing passed in by the caller and sends the user from it to editing,
 * enquiries, an image gallery or the listing's website and app links. onCreate wires up the views
 * in init, which also reads the "data" model and the "imagepath" prefix from the launching intent.
 * setData then fills the views from that model, so init must run first. Every tap arrives in the
 * single onClick, which tells the sources apart by comparing view references.
 */
package com.jalrenix.metrimonial.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.model.BusinessByCatModel;
import com.jalrenix.metrimonial.utils.ProportionalImageView;

public class MyBusinessDetailAcitivity extends AppCompatActivity implements View.OnClickListener
{
    Toolbar toolbar;
    TextView toolbarTitle,profileName,mobileNo,address,rating,description;
    FloatingActionButton editFab;
    Button enquiryButton;
    ProportionalImageView businessImage;
    /**
     * Base path put in front of the model's image file name in setData; it comes from the
     * "imagepath" extra.
     */
    String imagePath;
    /**
     * The listing being shown, deserialized from the "data" extra; every click branch except the
     * enquiry button reads it or forwards it.
     */
    BusinessByCatModel business;
    LinearLayout websiteLayout,playStoreLayout,providerRatingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so the no-title and
        // fullscreen flags come ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_business_detail_acitivity);

        toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; a press on it reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        init();
        setData();
    }

    private void init()
    {
        // Precondition: the launcher puts a BusinessByCatModel under "data"; setData dereferences
        // it with no null check.
        business=(BusinessByCatModel) getIntent().getSerializableExtra("data");
        rating =(TextView)findViewById(R.id.tv_b_ratting);
        profileName =(TextView)findViewById(R.id.tv_b_profileName);
        mobileNo =(TextView)findViewById(R.id.tv_b_mobileno);
        address =(TextView)findViewById(R.id.tv_b_address);
        description =(TextView)findViewById(R.id.tv_b_description);
        businessImage =(ProportionalImageView) findViewById(R.id.iv_businessDetailimage);
        imagePath =getIntent().getStringExtra("imagepath");
        editFab=(FloatingActionButton)findViewById(R.id.fab_editBussiness);
        editFab.setOnClickListener(this);
        enquiryButton = (Button)findViewById(R.id.btn_enquiry);
        enquiryButton.setOnClickListener(this);
        businessImage.setOnClickListener(this);
        websiteLayout = (LinearLayout) findViewById(R.id.website);
        playStoreLayout = (LinearLayout)findViewById(R.id.playstore);
        providerRatingLayout=(LinearLayout)findViewById(R.id.providerating);
        playStoreLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
    }

    private void setData()
    {
        // The URL is plain concatenation, e.g. a prefix ".../uploads/" and image1 "a.jpg" give
        // ".../uploads/a.jpg". The placeholder shows until Glide finishes, and centerCrop fills
        // the view.
        Glide.with(this).load(imagePath + business.getImage1())
                .placeholder(R.mipmap.blankimage).centerCrop()
                .into(businessImage);
        rating.setText(business.getRating());
        profileName.setText(business.getName());
        mobileNo.setText(business.getContact());
        address.setText(business.getAddress());
        description.setText(business.getDescription());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's up arrow behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onClick(View v)
    {
        // The branches are separate ifs, but only one can match, because each compares against a
        // different view instance.
        if(v==editFab)
        {
            Intent intent = new Intent(MyBusinessDetailAcitivity.this, EditBusinessActivity.class);
            intent.putExtra("model", business);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            // Finishes after launching the editor, so this screen does not stay in the back stack
            // under the edit screen.
            finish();
        }
        if(v==enquiryButton)
        {
            Intent i=new Intent(MyBusinessDetailAcitivity.this,BusinessEnquiryListActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        }
        if(v==businessImage)
        {
            Intent intent = new Intent(MyBusinessDetailAcitivity.this, BusinessAllImagesSlideActivty.class);
            intent.putExtra("model", business);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        }
        if(v==websiteLayout)
        {
            // A null or empty weblink shows a toast instead of launching anything.
            if(business.getWeblink()!=null&&!business.getWeblink().equalsIgnoreCase(""))
            {
                String url = business.getWeblink();
                Log.e("BUSSINESS WENBLINK",business.getWeblink());
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // URI; that case becomes a toast instead of a crash.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MyBusinessDetailAcitivity.this,"No app can open this link",Toast.LENGTH_SHORT).show();
                }
            }
            else
            {

                Toast.makeText(MyBusinessDetailAcitivity.this,"Website link not available",Toast.LENGTH_SHORT).show();
            }
        }
        if(v==playStoreLayout)
        {

            if(business.getApplink()!=null&&!business.getApplink().equalsIgnoreCase(""))
            {
                Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // CATEGORY_BROWSABLE limits matching to activities that declare they can be
                    // opened from a link.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(business.getApplink()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MyBusinessDetailAcitivity.this,"No app can open this link",Toast.LENGTH_SHORT).show();
                }
            }

            else
            {
                Toast.makeText(MyBusinessDetailAcitivity.this,"App link not available",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
