/*
 * Hands the ViewPager a new package fragment for each position it requests, with as many pages as
 * the caller's count. As a state pager adapter it may drop far-away pages and rebuild them later
 * through getItem.
 */
package com.jalrenix.metrimonial.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalrenix.metrimonial.fragment.MarriagePackagesTab.OneFragment;
import com.jalrenix.metrimonial.fragment.MarriagePackagesTab.ThreeFragment;
import com.jalrenix.metrimonial.fragment.MarriagePackagesTab.TwoFragment;

/** The marriage packages' pages, in ApkaMarriageMenuActivity's tab order: the first, second and third package. */
public class MarriagePackagesPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Set once by the caller. With the three package tabs, positions 0 to 2 are the only ones
     * asked for.
     */
    private final int count;

    public MarriagePackagesPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new OneFragment();
            case 1:
                return new TwoFragment();
            // Positions 2 and higher all map to ThreeFragment, so a larger count would show it
            // repeatedly.
            default:
                return new ThreeFragment();
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
