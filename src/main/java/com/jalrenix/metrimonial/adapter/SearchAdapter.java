/*
 * Gives a ViewPager its two search pages. Unlike the other section pagers it extends
 * FragmentPagerAdapter, which keeps each page's fragment once created and calls getItem only when
 * the fragment manager has none for that position.
 */
package com.jalrenix.metrimonial.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrenix.metrimonial.fragment.search.TabSearchUserById;
import com.jalrenix.metrimonial.fragment.search.TabSearchUserByName;

/**
 * The pages of the Search section, in the order SearchMain adds its tabs: search by id, then by name.
 */
public class SearchAdapter extends FragmentPagerAdapter {

    private final int tabCount;

    public SearchAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 returns the by-name page, so a count above two repeats it.
        return position == 0 ? new TabSearchUserById() : new TabSearchUserByName();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
