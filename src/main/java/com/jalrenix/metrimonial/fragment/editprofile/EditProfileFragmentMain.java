/*
 * Builds the edit-profile screen. It inflates the layout, sets the activity title through
 * MainActivity, and fills a TabLayout with four fixed tabs. A ViewPager is backed by an
 * EditProfilePager built on the child fragment manager. Tabs and pager are kept in step both ways,
 * so a tap or a swipe selects the same page. init must run before tabsAction, which uses the views
 * it finds.
 */
package com.jalrenix.metrimonial.fragment.editprofile;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.adapter.EditProfilePager;

public class EditProfileFragmentMain extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    public static Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_editprofile, container, false);
        MainActivity.setTitleBar("Edit profile");
        init(v);
        tabsAction();
        return v;
    }
    private void init(View v) {
        tabLayout = (TabLayout) v.findViewById(R.id.tab);
        viewPager = (ViewPager) v.findViewById(R.id.pager1);
    }
    private void tabsAction() {
        tabLayout.addTab(tabLayout.newTab().setText("basic details"));
        tabLayout.addTab(tabLayout.newTab().setText("education"));
        tabLayout.addTab(tabLayout.newTab().setText("contacts"));
        tabLayout.addTab(tabLayout.newTab().setText("photos"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager.setCurrentItem(0);
        // The pager is given the tab count, here 4, so the page count it receives matches the four
        // tabs added just above.
        EditProfilePager adapter = new EditProfilePager(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping moves the tab indicator through this listener, and the tab listener below moves
        // the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
