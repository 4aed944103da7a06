/*
 * Hosts the four-tab pager of the matches screen and gives other code static setters that write a
 * count into each tab's label. onCreateView inflates the layout, init looks up the TabLayout and
 * ViewPager, and tabAction adds four custom-view tabs, attaches a MatchesAdapter built from the
 * tab count and makes tabs and pager follow each other. The TabLayout sits in a static field so
 * the setters work without a reference to this instance, but they need onCreateView to have run
 * first.
 */
package com.jalrenix.metrimonial.fragment.matches;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.MatchesAdapter;

public class MatchMain extends Fragment {
    /**
     * Reassigned by init on every onCreateView, so the static setters act on the most recently
     * inflated layout.
     */
    public static TabLayout tabLayout ;
    public static TabLayout.Tab tab;

    public static TextView tv_count;

    ViewPager viewPager;


    public MatchMain() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_matches, container, false);

        init(view);
        tabAction();

        return view;
    }

    /**
     * Tabs are added before the adapter is built, so the count it receives includes the four tabs
     * added here.
     */
    private void tabAction() {
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_nearby));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_matches));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_shortlist));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_customview_latest));

        viewPager.setCurrentItem(0);

        MatchesAdapter adapter = new MatchesAdapter(getChildFragmentManager(),
                tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Two listeners keep the widgets in step: this one moves the tab indicator when the user
        // swipes, and onTabSelected below moves the pager when a tab is tapped.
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


    private void init(View view) {
        tabLayout = (TabLayout)view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager)view.findViewById(R.id.pager);

    }

    /**
     * Index 0 is the first tab added in tabAction, and the total is wrapped in parentheses, so
     * "12" shows as (12). The other three setters differ only in the index, 1 to 3, following the
     * order of the addTab calls.
     */
    public static void setTextNearby(String total){
        tab = tabLayout.getTabAt(0);
        View view = tab.getCustomView();
        ((TextView) view.findViewById(R.id.tv_count)).setText("("+total+")");
    }

    public static void setTextMatches(String total){
        tab = tabLayout.getTabAt(1);
        View view = tab.getCustomView();
        ((TextView) view.findViewById(R.id.tv_count)).setText("("+total+")");
    }

    public static void setTextShortLIst(String total){
        tab = tabLayout.getTabAt(2);
        View view = tab.getCustomView();
        ((TextView) view.findViewById(R.id.tv_count)).setText("("+total+")");
    }

    public static void setTextLatest(String total){
        tab = tabLayout.getTabAt(3);
        View view = tab.getCustomView();
        ((TextView) view.findViewById(R.id.tv_count)).setText("("+total+")");
    }

}
