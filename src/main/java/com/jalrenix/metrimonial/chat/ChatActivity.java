/*
 * onCreate fixes both user ids, sets up a bottom-anchored message list, registers the connect and
 * message listeners on the shared socket, and then joins or connects. Sent messages follow
 * attemptSend to an emit and a local append. Received ones pass the filter in onNewMessage and are
 * appended on the UI thread, so the message list and adapter are only changed there. onDestroy
 * removes exactly the two listeners that onCreate added.
 */
package com.jalrenix.metrimonial.chat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.newchatmodule.textchatmodule.ChatApplication;
import com.jalrenix.metrimonial.newchatmodule.textchatmodule.Message;
import com.jalrenix.metrimonial.newchatmodule.textchatmodule.MessageAdapter;
import com.jalrenix.metrimonial.utils.CommonUtility;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The one-to-one conversation with the user in the "friend_id" extra, over the shared socket of
 * ChatApplication. It joins with {userid, friendid} on every (re)connect, sends and receives
 * "message" events {sender, receiver, message, type, time}, and shows only those between the two
 * users. The other extras (friend_image, block_status, father_contact, user_img, user_name) are
 * sent by the callers but not used here.
 */
public class ChatActivity extends AppCompatActivity {

    private static final String TAG = "ChatActivity";

    Toolbar toolbar;
    RecyclerView messageList;
    EditText messageInput;
    Button sendButton;
    ArrayList<Message> messages;
    MessageAdapter adapter;
    private Socket mSocket;
    String userId;
    String friendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Both ids stay fixed for the life of the screen, and every join, send and
        // incoming-message check uses them.
        userId = CommonUtility.getGlobalString(this, "userId");
        friendId = getIntent().getStringExtra("friend_id");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("friend_name"));

        // The list starts empty, and this screen loads no history. Only messages sent or received
        // while it is open appear.
        messages = new ArrayList<>();
        // MessageAdapter casts its context to Activity, so it is built with this screen.
        adapter = new MessageAdapter(this, messages);
        messageList = (RecyclerView) findViewById(R.id.recycleview_messages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom, next to the input box.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);

        messageInput = (EditText) findViewById(R.id.et_message);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSend();
            }
        });

        // ChatList refreshes the list it opened this screen from when the result is RESULT_OK.
        setResult(RESULT_OK);

        // The listeners are attached before connect() so the first EVENT_CONNECT cannot be missed.
        mSocket = ((ChatApplication) getApplication()).getSocket();
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on("message", onNewMessage);
        // The socket is shared, so another chat screen may have connected it already; then
        // EVENT_CONNECT will not come again and the join is sent now.
        if (mSocket.connected())
            join();
        else
            mSocket.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this screen's listeners are removed. The socket stays connected because the chat
        // lists share it.
        mSocket.off(Socket.EVENT_CONNECT, onConnect);
        mSocket.off("message", onNewMessage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Emits the pair this socket belongs to. A JSONException is only logged, and the join still
     * goes out with whatever fields were put.
     */
    private void join() {
        JSONObject object = new JSONObject();
        try {
            object.put("userid", userId);
            object.put("friendid", friendId);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        mSocket.emit("join", object);
    }

    /**
     * Sends the typed text as a type 0 message and shows it at once; the server is not expected
     * to echo it back. While the socket is disconnected the client buffers the emit.
     */
    private void attemptSend() {
        String text = messageInput.getText().toString().trim();
        if (text.isEmpty())
            return;
        // Uses the sender's local clock in 12-hour form, for example 09:05 PM. It travels as text,
        // and the receiving side puts it into its Message unchanged.
        String time = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date());

        JSONObject object = new JSONObject();
        try {
            object.put("sender", userId);
            object.put("receiver", friendId);
            object.put("message", text);
            object.put("type", Message.TYPE_MESSAGE);
            object.put("time", time);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            // Without a complete payload nothing is sent, the typed text stays in the box, and no
            // row is added.
            return;
        }
        mSocket.emit("message", object);

        // The box is cleared and the row added only after the emit. The local append is needed
        // because onNewMessage drops echoes where this user is the sender.
        messageInput.setText("");
        addMessage(new Message(Message.TYPE_MESSAGE, userId, text, time));
    }

    /**
     * Called only on the UI thread: attemptSend is a click handler and onNewMessage goes through
     * runOnUiThread. Both the list and its adapter therefore change on one thread.
     */
    private void addMessage(Message message) {
        messages.add(message);
        // Inserting only the new last index updates that one row instead of rebinding the whole
        // list.
        adapter.notifyItemInserted(messages.size() - 1);
        messageList.scrollToPosition(messages.size() - 1);
    }

    /**
     * Runs on every connect and reconnect, since the server forgets the join when the connection
     * drops.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            join();
        }
    };

    /**
     * Shows a message from the friend to me. My own messages are already shown when sent, and
     * types other than 0 (text) and 3 (image URL) are skipped because MessageAdapter has no row
     * for them or they are local notices.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Events with no argument, or with a non-JSONObject payload, are ignored.
            if (args.length == 0 || !(args[0] instanceof JSONObject))
                return;
            JSONObject data = (JSONObject) args[0];
            String sender = data.optString("sender");
            String receiver = data.optString("receiver");
            // With this user as 7 and the friend as 12, a 12→7 message passes. A 7→12 echo and a
            // 12→9 message for another chat on the shared socket are both dropped.
            if (!sender.equals(friendId) || !receiver.equals(userId))
                return;
            // A missing type counts as plain text.
            final int type = data.optInt("type", Message.TYPE_MESSAGE);
            if (type != Message.TYPE_MESSAGE && type != Message.TYPE_IMAGE)
                return;
            final String text = data.optString("message");
            final String time = data.optString("time");
            // Socket events arrive on the socket's own thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the activity is finishing when the runnable runs, the row is not added.
                    if (!isFinishing())
                        addMessage(new Message(type, sender, text, time));
                }
            });
        }
    };
}
