/*
 * Builds a new home-section fragment for each ViewPager position, in tab order, with the number of
 * pages taken from the caller's tab count. As a state pager adapter it may destroy pages that
 * scroll far away and call getItem again for them, so each call creates a new fragment.
 */
package com.jalrenix.metrimonial.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalrenix.metrimonial.fragment.home.TabBussinessDirectory;
import com.jalrenix.metrimonial.fragment.home.TabCommittees;
import com.jalrenix.metrimonial.fragment.home.TabHome;
import com.jalrenix.metrimonial.fragment.home.TabProfile;
import com.jalrenix.metrimonial.fragment.home.TabSuccessStoryFragment;
import com.jalrenix.metrimonial.fragment.home.TabTeam;
import com.jalrenix.metrimonial.fragment.home.TabTestimonial;

/**
 * The pages of HomeFragmentMain's tabs, in the order it adds them: home, profiles, business
 * directory, committees, team, testimonials, success stories.
 */
public class ViewProfilePager extends FragmentStatePagerAdapter {

    /**
     * Must match the seven tabs that the home screen adds. A smaller count hides the last pages,
     * and a larger one repeats the success-story page.
     */
    private final int tabCount;

    public ViewProfilePager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TabHome();
            case 1:
                return new TabProfile();
            case 2:
                return new TabBussinessDirectory();
            case 3:
                return new TabCommittees();
            case 4:
                return new TabTeam();
            case 5:
                return new TabTestimonial();
            // Positions 6 and upward all map to TabSuccessStoryFragment, which is only correct for
            // the seventh tab when the count is 7.
            default:
                return new TabSuccessStoryFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
