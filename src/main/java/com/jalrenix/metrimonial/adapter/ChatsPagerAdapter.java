/*
 * Turns a ViewPager position into a new chat-list fragment, while the page count comes from the
 * caller's tab count. Because this is a state pager adapter, pages that leave the screen may be
 * destroyed, with their state saved, and getItem builds them again.
 */
package com.jalrenix.metrimonial.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalrenix.metrimonial.fragment.chatlist.Blocked;
import com.jalrenix.metrimonial.fragment.chatlist.MyChat;
import com.jalrenix.metrimonial.fragment.chatlist.OnlineUsers;

/** The chat section's pages, in ChatsMain's tab order: my chats, online members, blocked members. */
public class ChatsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Fixed at construction. The pager asks for exactly this many pages, so it must match the
     * number of tabs.
     */
    private final int count;

    public ChatsPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MyChat();
            case 1:
                return new OnlineUsers();
            // Every position from 2 upward yields Blocked, so a count above three would repeat
            // that page.
            default:
                return new Blocked();
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
