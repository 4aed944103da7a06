/*
 * Builds the requests section as four custom-view tabs over a ViewPager whose pages come from
 * RequestAdapter. tabAction adds the tabs, sizes the adapter from the tab count, and links the two
 * widgets both ways: swiping updates the selected tab, and tapping a tab moves the pager.
 */
package com.jalrenix.metrimonial.fragment.requests;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.RequestAdapter;

public class RequestMain extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    RequestAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frament_matches, container, false);
        init(v);
        tabAction();
        return v;
    }

    private void tabAction() {
        // Tab order sets the page indices: accepted 0, pending 1, sent 2, interested 3.
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_accepted));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_pending));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_sent));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_interested));
        viewPager.setCurrentItem(0);

        // The page count comes from getTabCount, so all tabs must be added before this line. The
        // pages belong to this fragment, so they go when the section is left.
        adapter = new RequestAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab index is used as the page index, so the nth tab shows the nth page of
                // the adapter.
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

    private void init(View v) {
        // Both ids must exist in frament_matches; otherwise findViewById returns null and
        // tabAction fails.
        tabLayout = (TabLayout) v.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) v.findViewById(R.id.pager);
    }
}
