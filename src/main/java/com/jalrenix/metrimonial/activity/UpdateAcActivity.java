/*
 * Sets up a toolbar with an up arrow and a ViewPager whose tabs come from the titles array. A
 * FragmentPagerAdapter creates the plan fragment for each position. setupWithViewPager binds the
 * TabLayout to the pager, so tapping a tab and swiping stay in step.
 */
package com.jalrenix.metrimonial.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.fragment.updateaccount.SixMonthFragment;
import com.jalrenix.metrimonial.fragment.updateaccount.ThreeMonthFragment;
import com.jalrenix.metrimonial.fragment.updateaccount.TillFragment;

/**
 * The membership upgrade screen: the three-month, six-month and till-marriage plans in tabs.
 */
public class UpdateAcActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_ac);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Upgrade membership");

        // This array sets both the page count and the tab labels, so its order must match the
        // cases in getItem.
        final String[] titles = {"3 Months", "6 Months", "Till Marriage"};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_plans);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new ThreeMonthFragment();
                    case 1:
                        return new SixMonthFragment();
                    // default covers position 2; each title added to the array would show one more
                    // till-marriage page.
                    default:
                        return new TillFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs_plans);
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so it runs after the
        // adapter is set.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled above reports android.R.id.home and acts as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
