/*
 * Hosts the search screen: two fixed tabs above a ViewPager whose pages come from SearchAdapter,
 * kept in step by listeners in both directions. onCreateView inflates the layout, init finds the
 * two views, and tabAction then fills and wires them, so init must run first.
 */
package com.jalrenix.metrimonial.fragment.search;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.SearchAdapter;

public class SearchMain extends Fragment {

    TabLayout tabLayout;
    ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fargment_search, container, false);
        init(v);
        tabAction();
        return v;
    }

    private void tabAction() {
        tabLayout.addTab(tabLayout.newTab().setText("Search By ID"));
        tabLayout.addTab(tabLayout.newTab().setText("Search By name"));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pager.setCurrentItem(0);

        // The adapter is sized from the tab count, 2 here, so every added tab needs a matching
        // page. The child fragment manager ties the pages to this fragment's lifecycle.
        SearchAdapter adapter = new SearchAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);

        // Swiping a page moves the tab indicator, and the tab listener below does the reverse by
        // moving the pager to the tapped tab's index.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                pager.setCurrentItem(tab.getPosition());


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void init(View v) {

        tabLayout = (TabLayout) v.findViewById(R.id.tabLayout);
        pager = (ViewPager) v.findViewById(R.id.pager);
    }
}
