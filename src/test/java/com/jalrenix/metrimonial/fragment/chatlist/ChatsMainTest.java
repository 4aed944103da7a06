/*
 * Drives the drawer's Chats tabs against the live backend and the chat socket. signedIn stores the
 * member id, and chats opens a tab on a fresh main screen. names reads the visible names row by
 * row, and the tests wait on that list. The app's shared socket is closed after each test, and the
 * blocked-list test checks that destroying the screen removes the tabs' socket listeners.
 */
package com.jalrenix.metrimonial.fragment.chatlist;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.activity.MainActivity;
import com.jalrenix.metrimonial.chat.ChatActivity;
import com.jalrenix.metrimonial.newchatmodule.textchatmodule.ChatApplication;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;

import static com.jalrenix.metrimonial.backend.Screens.call;
import static com.jalrenix.metrimonial.backend.Screens.nameNetworks;
import static com.jalrenix.metrimonial.backend.Screens.openSection;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.tapRow;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's Chats: my chats, online members and blocked members, each tab against the backend. */
@RunWith(RobolectricTestRunner.class)
public class ChatsMainTest {

    /**
     * Stores only userId and expiry_date, unlike the More test's sign-in, which also stores
     * IsPurchase.
     */
    public static void signedIn(String userId) {
        Context app = RuntimeEnvironment.getApplication();
        CommonUtility.setGlobalString(app, "userId", userId);
        CommonUtility.setGlobalString(app, "expiry_date", "null");
        nameNetworks(app);
    }

    /** The names a chat list shows, row by row (rows it hides or leaves as a spinner are left out). */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // The item count is read again on every pass, because the list can grow while rows are
        // scrolled in; a list without an adapter gives an empty result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // The scroll's layout pass must run before findViewByPosition can return the row.
            ShadowLooper.idleMainLooper();
            View row = list.getLayoutManager().findViewByPosition(i);
            TextView name = row == null ? null : (TextView) row.findViewById(R.id.tv_fname);
            // Rows without a tv_fname view, or not VISIBLE, are skipped, so the result holds only
            // real, shown members.
            if (name != null && row.getVisibility() == View.VISIBLE) names.add(name.getText().toString());
        }
        return names;
    }

    /** Opens the Chats section of a new main screen at a tab, and returns that tab's list. */
    private static RecyclerView chats(MainActivity main, int tab, int list) {
        openSection(main, R.id.nav_chats);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Lets the selected tab's page attach, so its list can be found by id.
        ShadowLooper.idleMainLooper();
        return (RecyclerView) main.findViewById(list);
    }

    /** The app's chat socket is closed after each test, so that the sockets left open don't crowd the chat host's connections. */
    @After
    public void closeTheAppsSocket() {
        ((ChatApplication) RuntimeEnvironment.getApplication()).getSocket().close();
    }

    @Test
    public void afterTwoMembersTalkEachSeesTheOtherAndARowOpensTheirConversation() throws Exception {
        // Member "11" sends a message to "15", and the test waits for the backend to store it
        // before any chat list is read.
        signedIn("11");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("friend_id", "15").putExtra("friend_name", "Arjun Nair")).setup().get();
        View screen = chat.findViewById(android.R.id.content);
        type(screen, R.id.et_message, "Hello Arjun");
        tap(screen, R.id.btn_send);
        waitFor(() -> stored("messages", "sender", "11", "receiver", "15") != null);

        // Built while still signed in as "11", so tab 0 must list exactly the one partner.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = chats(main, 0, R.id.recycleview_myChatlist);
        waitFor(() -> names(list).equals(asList("Arjun Nair")));
        // The row must reopen the conversation with the same friend_id and friend_name extras the
        // chat screen was started with above.
        tapRow(list, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("15", opened.getStringExtra("friend_id"));
        assertEquals("Arjun Nair", opened.getStringExtra("friend_name"));

        // Signing in as the receiver must show the sender in their own list, so both sides of the
        // conversation appear.
        signedIn("15");
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView hers = chats(other, 0, R.id.recycleview_myChatlist);
        waitFor(() -> names(hers).equals(asList("Sneha Kulkarni")));
    }

    @Test
    public void aMemberWhoseAppIsConnectedShowsOnlineOnceAndOneWhoIsNotDoesNot() throws Exception {
        signedIn("12");
        // A second client stands in for member "16", separate from the app's own socket, and joins
        // with "12" as its friend.
        Socket karan = IO.socket("http://chat.app-host.example:3000");
        karan.connect();
        try {
            karan.emit("join", new JSONObject().put("userid", "16").put("friendid", "12"));
            // Waits until the backend's online list for "12" includes that member before the
            // screen is built.
            waitFor(() -> call("onlineuserlist", "userId", "12").toString().contains("Karan Joshi"));

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = chats(main, 1, R.id.recycleview_onlinelist);
            waitFor(() -> names(list).contains("Karan Joshi"));
            // Gives a repeated online event time to arrive, so the count below is not read too
            // early.
            Thread.sleep(300);
            List<String> online = names(list);
            // The member must appear exactly once; the list is included in the failure message.
            assertEquals(online.toString(), 1, Collections.frequency(online, "Karan Joshi"));
            assertFalse(online.contains("Vikram Shah"));
        } finally {
            // Closed in finally, so the extra connection never outlives the test.
            karan.close();
        }
    }

    @Test
    public void theBlockedMembersShowAndARowOpensTheirConversation() throws Exception {
        signedIn("8");
        // The controller is kept so the screen can be paused, stopped and destroyed at the end.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        RecyclerView list = chats(main, 2, R.id.recycleview_blocklist);
        // Tab 2 must list the two blocked members in this order.
        waitFor(() -> names(list).equals(asList("Kavya Patel", "Riya Desai")));
        tapRow(list, 1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("10", opened.getStringExtra("friend_id"));
        assertEquals("Riya Desai", opened.getStringExtra("friend_name"));

        // Leaving the screen takes the lists' listeners off the app's shared socket.
        screen.pause().stop().destroy();
        // The socket belongs to the application and outlives the screen, so no chatuserlist or
        // onlineuserlist listener may remain after destroy.
        Socket socket = ((ChatApplication) RuntimeEnvironment.getApplication()).getSocket();
        assertEquals(0, socket.listeners("chatuserlist").size());
        assertEquals(0, socket.listeners("onlineuserlist").size());
    }
}
