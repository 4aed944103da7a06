/*
 * Builds a pager of marriage packages under three tabs. The tabs are added first, the pager
 * adapter is sized from their count, and two listeners keep the selected tab and page in step in
 * both directions.
 */
package com.jalrenix.metrimonial.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.MarriagePackagesPagerAdapter;

/** The marriage packages, one package in each of three tabs. */
public class ApkaMarriageMenuActivity extends AppCompatActivity {
    /** Which home tile opened this screen ("1" or "0"); the screen is the same for both. */
    String ident;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ident = getIntent().getStringExtra("ident");
        // Reuses the tabbed layout of the business screens and puts the title in the layout's own
        // toolbar view, with the action bar title hidden.
        setContentView(R.layout.activity_business_tabs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.business_marriage_packages);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.business_six_months));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.business_twelve_months));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.business_till_marriage));
        // The adapter is built after the three tabs exist, so getTabCount gives 3; a tab added
        // after this line would get no page.
        viewPager.setAdapter(new MarriagePackagesPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // A swipe moves the tab indicator, and the next line makes a tab tap move the pager;
        // without either, tab and page can disagree.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
