package com.jalrenix.metrimonial.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalrenix.metrimonial.fragment.matches.TabLatest;
import com.jalrenix.metrimonial.fragment.matches.TabMatches;
import com.jalrenix.metrimonial.fragment.matches.TabNearBy;
import com.jalrenix.metrimonial.fragment.matches.TabShortListed;

/** The pages of MatchMain, in the order it adds the tabs: nearby, matches, shortlisted, latest. */
public class MatchesAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;

    public MatchesAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TabNearBy();
            case 1:
                return new TabMatches();
            case 2:
                return new TabShortListed();
            default:
                return new TabLatest();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
