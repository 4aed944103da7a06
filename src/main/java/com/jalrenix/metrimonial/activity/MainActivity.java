package com.jalrenix.metrimonial.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.lang.ref.WeakReference;

/**
 * The main screen after sign-in: a toolbar, a header with the member's name, picture and profile
 * completion, and one container that holds the app's sections.
 */
public class MainActivity extends AppCompatActivity {

    /** False while a section other than the first home tab shows; the back key then goes home. */
    public static boolean backStatus = true;

    private static WeakReference<MainActivity> current = new WeakReference<>(null);

    private Toolbar toolbar;
    private ImageView headerImage;
    private TextView headerName;
    private TextView headerPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        headerImage = (ImageView) findViewById(R.id.iv_header_image);
        headerName = (TextView) findViewById(R.id.tv_header_name);
        headerPercent = (TextView) findViewById(R.id.tv_header_percent);
        current = new WeakReference<>(this);
        setTitleBar(getString(R.string.app_name));
        setheader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = new WeakReference<>(this);
        setheader();
    }

    @Override
    protected void onDestroy() {
        if (current.get() == this) {
            current.clear();
        }
        super.onDestroy();
    }

    /** Sets the toolbar's title; does nothing when the main screen is not there. */
    public static void setTitleBar(String title) {
        MainActivity activity = current.get();
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(title);
        }
    }

    /** Fills the header from the stored profile; does nothing when the main screen is not there. */
    public static void setheader() {
        MainActivity activity = current.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.headerName.setText(CommonUtility.getGlobalString(activity, "PName"));
        String percent = CommonUtility.getGlobalString(activity, "percent_count");
        activity.headerPercent.setText(percent.isEmpty() ? "" : "Profile " + percent + "% complete");
        Glide.with(activity).load(WebServiceConstants.BASE_URL + "assets/profile/" + CommonUtility.getGlobalString(activity, "ProfileImg"))
                .placeholder(R.mipmap.blankimage).centerCrop().into(activity.headerImage);
    }
}
