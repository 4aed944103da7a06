/*
 * Supplies a new request-list fragment for each pager position, in the order of the tabs, and
 * takes the page count from the caller. Because it is a state pager adapter, pages far from view
 * may be torn down and later rebuilt by getItem.
 */
package com.jalrenix.metrimonial.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalrenix.metrimonial.fragment.requests.TabAccepetd;
import com.jalrenix.metrimonial.fragment.requests.TabInterested;
import com.jalrenix.metrimonial.fragment.requests.TabPending;
import com.jalrenix.metrimonial.fragment.requests.TabSent;

/** The pages of RequestMain, in the order it adds the tabs: accepted, pending, sent, interested. */
public class RequestAdapter extends FragmentStatePagerAdapter {
    /**
     * Kept from the constructor. The pager shows exactly this many pages.
     */
    private final int tabCount;

    public RequestAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TabAccepetd();
            case 1:
                return new TabPending();
            case 2:
                return new TabSent();
            // Positions 3 and above return TabInterested, so a count larger than four would repeat
            // it.
            default:
                return new TabInterested();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
