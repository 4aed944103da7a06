/*
 * Creates three tabs, builds a pager adapter sized to them, and links the tabs and the pager in
 * both directions so that swiping and tapping stay in step.
 */
package com.jalrenix.metrimonial.fragment.chatlist;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.ChatsPagerAdapter;

/** The main screen's Chats section: my chats, online members and blocked members in three tabs. */
public class ChatsMain extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the matches layout, which supplies the tabLayout and pager views.
        View v = inflater.inflate(R.layout.frament_matches, container, false);
        tabLayout = (TabLayout) v.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) v.findViewById(R.id.pager);

        tabLayout.addTab(tabLayout.newTab().setText(R.string.chatlists_my_chats));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.chatlists_online));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.chatlists_blocked));
        // The tabs are added first, so getTabCount() is 3 and the adapter's positions 0 to 2 line
        // up with them. The child fragment manager ties the pages to this fragment's lifecycle.
        viewPager.setAdapter(new ChatsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount()));
        // This listener makes swiping select the matching tab, and the next one makes a tap on a
        // tab move the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        return v;
    }
}
