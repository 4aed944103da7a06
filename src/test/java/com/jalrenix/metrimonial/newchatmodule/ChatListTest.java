package com.jalrenix.metrimonial.newchatmodule;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.adapter.BlocedUserListAdapter;
import com.jalrenix.metrimonial.adapter.ChatMsgListAdapter;
import com.jalrenix.metrimonial.adapter.ChatOnlineListAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.socket.client.IO;
import io.socket.client.Socket;

import static com.jalrenix.metrimonial.backend.Screens.stored;
import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.tapRow;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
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
        Socket pooja = IO.socket("http://chat.app-host.example:3000");
        pooja.connect();
        try {
            pooja.emit("join", new JSONObject().put("userid", "7").put("friendid", "13"));
            pooja.emit("message", new JSONObject().put("sender", "7").put("receiver", "13")
                    .put("message", "Hello Meera").put("type", 0).put("time", "10:00 AM"));
            waitFor(() -> stored("messages", "sender", "7", "receiver", "13") != null);

            signedIn("13");
            ChatList chatList = Robolectric.buildActivity(ChatList.class).setup().get();
            View screen = chatList.findViewById(android.R.id.content);
            RecyclerView list = (RecyclerView) chatList.findViewById(R.id.recycleview_chatlist);
            waitFor(() -> list.getAdapter() instanceof ChatOnlineListAdapter && names(list).contains("Pooja Trivedi"));
            assertFalse(names(list).contains("Vikram Shah"));

            tap(screen, R.id.tv_mychat);
            waitFor(() -> list.getAdapter() instanceof ChatMsgListAdapter && names(list).equals(asList("Pooja Trivedi")));
            // A row opens the conversation; coming back from it reloads the list, with a chat begun meanwhile.
            tapRow(list, 0);
            Intent conversation = shadowOf(chatList).getNextStartedActivity();
            assertEquals("7", conversation.getStringExtra("friend_id"));
            assertEquals("Pooja Trivedi", conversation.getStringExtra("friend_name"));
            pooja.emit("message", new JSONObject().put("sender", "16").put("receiver", "13")
                    .put("message", "Hello from Karan").put("type", 0).put("time", "10:05 AM"));
            waitFor(() -> stored("messages", "sender", "16", "receiver", "13") != null);
            shadowOf(chatList).receiveResult(conversation, Activity.RESULT_OK, null);
            waitFor(() -> names(list).equals(asList("Karan Joshi", "Pooja Trivedi")));

            tap(screen, R.id.tv_blocked);
            waitFor(() -> list.getAdapter() instanceof BlocedUserListAdapter && names(list).equals(asList("Kavya Patel", "Vikram Shah")));
            // A blocked row opens that member's chat, though My chats has loaded.
            tapRow(list, 0);
            assertEquals("9", shadowOf(chatList).getNextStartedActivity().getStringExtra("friend_id"));

            waitFor(() -> stored("presence", "user_id", "13", "status", "Online", "channel", "12") != null);
        } finally {
            pooja.close();
        }
    }
}
