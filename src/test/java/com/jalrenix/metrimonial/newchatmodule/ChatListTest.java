/*
 * Runs the chat-list screen in Robolectric against the chat service. A socket.io client plays the
 * other member and sends join and message events. The test then signs in as the receiving member
 * and builds the activity. Each check waits on a condition over the RecyclerView, the service's
 * stored rows or its web calls, rather than asserting at once. The first test walks the three tabs
 * and a conversation's round trip. The second covers an empty My chats and presence following the
 * lifecycle of both chat-list screens.
 */
package com.jalrenix.metrimonial.newchatmodule;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.BlocedUserListAdapter;
import com.jalrenix.metrimonial.adapter.ChatMsgListAdapter;
import com.jalrenix.metrimonial.adapter.ChatOnlineListAdapter;
import com.jalrenix.metrimonial.chat.ChatListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import io.socket.client.IO;
import io.socket.client.Socket;

import static com.jalrenix.metrimonial.backend.Screens.call;
import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.tapRow;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static com.jalrenix.metrimonial.backend.Screens.waitForToast;
import static com.jalrenix.metrimonial.fragment.chatlist.ChatsMainTest.names;
import static com.jalrenix.metrimonial.fragment.chatlist.ChatsMainTest.signedIn;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** ChatList, started directly: its three tabs from the web calls, a row's conversation, and its presence frame. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    @Test
    public void theTabsShowOnlineChatsAndBlockedMembersAndGoingOnlineIsRecorded() throws Exception {
        // One socket plays member 7 for the whole test, and the finally block closes it even when
        // a check fails.
        Socket pooja = IO.socket("http://chat.app-host.example:3000");
        pooja.connect();
        try {
            pooja.emit("join", new JSONObject().put("userid", "7").put("friendid", "13"));
            pooja.emit("message", new JSONObject().put("sender", "7").put("receiver", "13")
                    .put("message", "Hello Meera").put("type", 0).put("time", "10:00 AM"));
            // The stored row must exist before the screen is built, so the tab checks below don't
            // race the message's delivery.
            waitFor(() -> stored("messages", "sender", "7", "receiver", "13") != null);

            // Member 13, the receiver of that message, is the one signed in for the screens that
            // follow.
            signedIn("13");
            // setup() runs the activity through create, start and resume, so the default tab loads
            // straight away.
            ChatList chatList = Robolectric.buildActivity(ChatList.class).setup().get();
            View screen = chatList.findViewById(android.R.id.content);
            RecyclerView list = (RecyclerView) chatList.findViewById(R.id.recycleview_chatlist);
            // With no tab tapped, the list must hold the online adapter and name member 7, who
            // joined above.
            waitFor(() -> list.getAdapter() instanceof ChatOnlineListAdapter && names(list).contains("Pooja Trivedi"));
            // A member who shows on the Blocked tab further down must not also be listed as
            // online.
            assertFalse(names(list).contains("Vikram Shah"));

            tap(screen, R.id.tv_mychat);
            // My chats swaps the adapter and lists exactly one row: the sender of the one stored
            // message.
            waitFor(() -> list.getAdapter() instanceof ChatMsgListAdapter && names(list).equals(asList("Pooja Trivedi")));
            // A row opens the conversation; coming back from it reloads the list, with a chat begun meanwhile.
            tapRow(list, 0);
            // getNextStartedActivity hands back the intent the tap started and consumes it, so the
            // later call sees only the Blocked tab's intent.
            Intent conversation = shadowOf(chatList).getNextStartedActivity();
            assertEquals("7", conversation.getStringExtra("friend_id"));
            assertEquals("Pooja Trivedi", conversation.getStringExtra("friend_name"));
            // A message from member 16 to 13 is stored while the conversation is open, so the
            // reload has a new chat to pick up.
            pooja.emit("message", new JSONObject().put("sender", "16").put("receiver", "13")
                    .put("message", "Hello from Karan").put("type", 0).put("time", "10:05 AM"));
            waitFor(() -> stored("messages", "sender", "16", "receiver", "13") != null);
            // Handing back RESULT_OK for that same intent stands for returning from the
            // conversation.
            shadowOf(chatList).receiveResult(conversation, Activity.RESULT_OK, null);
            waitFor(() -> names(list).equals(asList("Karan Joshi", "Pooja Trivedi")));

            tap(screen, R.id.tv_blocked);
            // The Blocked tab uses its own adapter and must list exactly these two members, in
            // this order.
            waitFor(() -> list.getAdapter() instanceof BlocedUserListAdapter && names(list).equals(asList("Kavya Patel", "Vikram Shah")));
            // A blocked row opens that member's chat, though My chats has loaded.
            tapRow(list, 0);
            assertEquals("9", shadowOf(chatList).getNextStartedActivity().getStringExtra("friend_id"));

            // Member 13's Online row must carry this exact channel value.
            waitFor(() -> stored("presence", "user_id", "13", "status", "Online", "channel", "12") != null);
        } finally {
            pooja.close();
        }
    }

    @Test
    public void withNoChatsMyChatsIsEmptyAScreenOpenedAgainStartsOnlineAndALeftScreenGoesOffline() throws Exception {
        Socket varun = IO.socket("http://chat.app-host.example:3000");
        varun.connect();
        try {
            // Member 20 joins naming 19, so that member 19's online list has someone in it before
            // any screen opens.
            varun.emit("join", new JSONObject().put("userid", "20").put("friendid", "19"));
            // The onlineuserlist call, made directly for user 19, must already name member 20, so
            // the online tab has a row to show.
            waitFor(() -> call("onlineuserlist", "userId", "19").toString().contains("Varun Shah"));
            signedIn("19");
            // The controller is kept, not just the activity, so the lifecycle can be driven step
            // by step below.
            ActivityController<ChatList> first = Robolectric.buildActivity(ChatList.class).setup();
            RecyclerView list = (RecyclerView) first.get().findViewById(R.id.recycleview_chatlist);
            waitFor(() -> names(list).contains("Varun Shah"));
            // My chats says there are none, and lists no one (not the online members).
            tap(first.get().findViewById(android.R.id.content), R.id.tv_mychat);
            // Member 19 has no stored messages, so My chats must toast and clear the list rather
            // than keep the online rows.
            waitForToast("No chats yet");
            assertEquals(asList(), names(list));

            // The member is online while the screen shows, offline once it is left, online again on return.
            waitFor(() -> stored("presence", "user_id", "19", "status", "Online") != null);
            // Pause then stop stands for leaving the screen, restart then resume for coming back,
            // and destroy for closing it.
            first.pause().stop();
            waitFor(() -> stored("presence", "user_id", "19", "status", "Offline") != null);
            first.restart().resume();
            waitFor(() -> stored("presence", "user_id", "19", "status", "Online") != null);
            first.pause().stop().destroy();
            waitFor(() -> stored("presence", "user_id", "19", "status", "Offline") != null);

            // Opened again, the screen is on the online tab, and a row there is that online member.
            ActivityController<ChatList> again = Robolectric.buildActivity(ChatList.class).setup();
            RecyclerView online = (RecyclerView) again.get().findViewById(R.id.recycleview_chatlist);
            waitFor(() -> names(online).contains("Varun Shah"));
            int varunsRow = names(online).indexOf("Varun Shah");
            // Scrolling and idling the main looper lay the row out first, so tapRow finds a bound
            // view even when the row starts off-screen.
            online.scrollToPosition(varunsRow);
            ShadowLooper.idleMainLooper();
            tapRow(online, varunsRow);
            // Member 20 is online but not a friend of 19, so the tap must show this exact dialog
            // text.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("You are not friend with this user.Send interest first.",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            waitFor(() -> stored("presence", "user_id", "19", "status", "Online") != null);
            again.pause().stop().destroy();
            waitFor(() -> stored("presence", "user_id", "19", "status", "Offline") != null);

            // The older chat-list screen goes offline when left as well.
            ActivityController<ChatListActivity> older = Robolectric.buildActivity(ChatListActivity.class).setup();
            waitFor(() -> stored("presence", "user_id", "19", "status", "Online") != null);
            older.pause().stop().destroy();
            waitFor(() -> stored("presence", "user_id", "19", "status", "Offline") != null);
        } finally {
            varun.close();
        }
    }
}
