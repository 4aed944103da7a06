/*
 * Supplies the category's tab fragments to a pager. A fresh fragment is created each time the
 * pager asks for one, and the caller fixes the page count.
 */
package com.jalrenix.metrimonial.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalrenix.metrimonial.fragment.bussiness_directory.BusinessNearbyCityTab;
import com.jalrenix.metrimonial.fragment.bussiness_directory.BusinessNearbyMeTab;

/** A directory category's pages, in BusinessByCategoryActivity's tab order: by city, near me. */
public class BusinessCategoryPagerAdapter extends FragmentStatePagerAdapter {
    private final int count;

    public BusinessCategoryPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        // The count comes from the caller. Every position from 1 up gets a near-me tab, so a count
        // above 2 repeats that page.
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new BusinessNearbyCityTab();
            default:
                return new BusinessNearbyMeTab();
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
