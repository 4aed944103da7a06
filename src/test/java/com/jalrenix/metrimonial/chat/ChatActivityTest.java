/*
 * Drives a two-way chat between ChatActivity, signed in as member 3, and a Socket.IO client that
 * the test opens as member 2. The test client joins and polls the online list until member 3
 * appears. It then sends a message that must show as a friend row on the screen and types a reply
 * that must reach the client. Next it checks that its chat list shows member 3 with the last
 * message. Eight more exchanges fill the list beyond the screen, and every laid-out row must show
 * the time view for its side, before and after scrolling to the top. The events arrive on socket
 * threads and are handed to the test thread through AtomicReferences.
 */
package com.jalrenix.metrimonial.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import io.socket.client.IO;
import io.socket.client.Socket;

import static com.jalrenix.metrimonial.backend.Screens.tap;
import static com.jalrenix.metrimonial.backend.Screens.type;
import static com.jalrenix.metrimonial.backend.Screens.waitFor;
import static org.junit.Assert.assertEquals;

/** Two members chat: the app as member 3 on ChatActivity (a member no other test joins as), the test's own socket as member 2. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void messagesGoBothWaysThroughTheChatServer() throws Exception {
        // The screen reads the signed-in member from this global string, so it must be set before
        // the activity is built.
        CommonUtility.setGlobalString(RuntimeEnvironment.getApplication(), "userId", "3");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("friend_id", "2").putExtra("friend_name", "Priya Shah")).setup().get();

        Socket friend = IO.socket("http://chat.app-host.example:3000");
        // The socket's callbacks run on its own threads while waitFor reads on the test thread, so
        // the replies are held in AtomicReferences.
        AtomicReference<JSONObject> received = new AtomicReference<>();
        AtomicReference<JSONArray> online = new AtomicReference<>();
        AtomicReference<JSONArray> chats = new AtomicReference<>();
        // Handlers are registered before connect, so no early event is missed.
        friend.on("message", args -> received.set((JSONObject) args[0]));
        friend.on("onlineuserlist", args -> online.set((JSONArray) args[0]));
        friend.on("chatuserlist", args -> chats.set((JSONArray) args[0]));
        friend.connect();
        try {
            friend.emit("join", new JSONObject().put("userid", "2").put("friendid", "3"));
            // Member 3 shows as online once this screen's socket has joined.
            waitFor(() -> {
                // The request is sent again on every poll, because an early answer may come before
                // the screen's socket has joined.
                friend.emit("onlineuserlist", new JSONObject().put("userid", "2").put("offset", "0"));
                return online.get() != null && online.get().toString().contains("\"ProfileId\":\"3\"");
            });

            friend.emit("message", new JSONObject().put("sender", "2").put("receiver", "3")
                    .put("message", "Hello Amit").put("type", 0).put("time", "10:00 AM"));
            RecyclerView list = (RecyclerView) chat.findViewById(R.id.recycleview_messages);
            // The friend's message arrives as the list's first and only row.
            waitFor(() -> list.getChildCount() == 1);
            assertEquals("Hello Amit", ((TextView) list.getChildAt(0).findViewById(R.id.frnd_msg)).getText().toString());

            View screen = chat.findViewById(android.R.id.content);
            type(screen, R.id.et_message, "Hello Priya");
            tap(screen, R.id.btn_send);
            // The reply goes through the chat server to the test's socket.
            waitFor(() -> received.get() != null);
            assertEquals("Hello Priya", received.get().getString("message"));
            assertEquals("3", received.get().getString("sender"));

            // Member 2's chat list now has member 3, with the last message.
            friend.emit("chatuserlist", new JSONObject().put("userid", "2").put("offset", "0"));
            waitFor(() -> chats.get() != null);
            assertEquals("3", chats.get().getJSONObject(0).getString("id"));
            assertEquals("Hello Priya", chats.get().getJSONObject(0).getString("Message"));

            // As the talk grows past the screen, rows are reused for the other side's messages; each
            // still shows its time.
            for (int i = 0; i < 8; i++) {
                // The expected count is taken before the emit, so the wait ends once that line
                // from member 2 has been added.
                int shown = list.getAdapter().getItemCount() + 1;
                friend.emit("message", new JSONObject().put("sender", "2").put("receiver", "3")
                        .put("message", "Line " + i).put("type", 0).put("time", "10:1" + i + " AM"));
                waitFor(() -> list.getAdapter().getItemCount() == shown);
                type(screen, R.id.et_message, "Reply " + i);
                tap(screen, R.id.btn_send);
            }
            // Scrolling back to the top rebinds reused rows, so the times are checked again
            // afterwards.
            assertEachRowShowsItsTime(list);
            list.scrollToPosition(0);
            ShadowLooper.idleMainLooper();
            assertEachRowShowsItsTime(list);
        } finally {
            // Closing in finally disconnects the test's socket even when an assertion fails.
            friend.close();
        }
    }

    /**
     * A row counts as the friend's when frnd_msg is visible; it must then show txtfrndtime, and
     * any other row must show txtmytime.
     */
    private static void assertEachRowShowsItsTime(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean friends = row.findViewById(R.id.frnd_msg).getVisibility() == View.VISIBLE;
            assertEquals("row " + i, View.VISIBLE, row.findViewById(friends ? R.id.txtfrndtime : R.id.txtmytime).getVisibility());
        }
    }
}
