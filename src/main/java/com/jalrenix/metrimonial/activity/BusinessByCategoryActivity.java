/*
 * Reads the category id and name from the intent into static fields, titles the toolbar with the
 * name and builds a two-tab pager whose tabs and pages are kept in step by two listeners. The
 * statics are how the tab fragments learn the category, so they are set before the pager adapter
 * creates those fragments; they keep the last category opened. When the location permission comes
 * back granted, any near-me tab has its view re-created.
 */
package com.jalrenix.metrimonial.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.BusinessCategoryPagerAdapter;
import com.jalrenix.metrimonial.fragment.bussiness_directory.BusinessNearbyMeTab;

/**
 * The vendors of one directory category (extras "Id" and "CatName"), in two tabs: all of them or
 * those of a chosen city, and those near the device.
 */
public class BusinessByCategoryActivity extends AppCompatActivity {
    /** The category shown, read by the two tabs and by BusinessDetails. */
    public static String businessID;
    /**
     * Static like businessID, so each new opening of this screen overwrites it.
     */
    public static String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the adapter exists, so the fragments it creates later read this category
        // rather than a previous one.
        businessID = getIntent().getStringExtra("Id");
        categoryName = getIntent().getStringExtra("CatName");
        setContentView(R.layout.activity_business_tabs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(categoryName);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.business_tab_city));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.business_tab_near_me));
        // The page count comes from the two tabs just added.
        viewPager.setAdapter(new BusinessCategoryPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /** The near-me tab asks for the location permission with code 10; once given, it loads again from the device's location. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked; a denied request, or a cancelled one with empty
        // results, leaves the tab as it was.
        if (requestCode == 10 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            for (Fragment tab : getSupportFragmentManager().getFragments()) {
                if (tab instanceof BusinessNearbyMeTab) {
                    // Detaching and attaching in one transaction destroys and re-creates the
                    // fragment's view, so its view-creation work runs again now that the
                    // permission is held.
                    getSupportFragmentManager().beginTransaction().detach(tab).attach(tab).commit();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes back like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
