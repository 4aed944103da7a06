/*
 * The caller constructs a client, calls connectWithServer, and then, on background threads, sends
 * frames with sendDataWithString and runs receiveDataFromServer1 until the stream ends. The
 * receive loop buffers text, cuts out each complete frame between the markers, parses it as JSON,
 * and posts the status to ChatList on its UI thread. disconnect closes the shared socket field,
 * which also ends a running receive loop.
 */
package com.jalrenix.metrimonial.chat;

import android.content.Context;

import com.jalrenix.metrimonial.newchatmodule.ChatList;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A plain TCP client of the presence service. The screens send it their
 * __STARTONLINESTATUS__{json}__ENDONLINESTATUS__ frames; the frames the service passes on about
 * other members of the channel (channelId, which the frames also carry) go to ChatList.getStatus. Its calls block, so the callers make them
 * on a background thread.
 */
public class NetClient {
    private static final String START = "__STARTONLINESTATUS__";
    private static final String END = "__ENDONLINESTATUS__";

    private final Context context;
    private final String host;
    private final int port;
    private final String channelId;
    /**
     * Null until connectWithServer runs. Sending and receiving need it set, while isConnected and
     * disconnect accept null.
     */
    private Socket socket;

    public NetClient(Context context, String host, int port, String channelId) {
        this.context = context;
        this.host = host;
        this.port = port;
        this.channelId = channelId;
    }

    public boolean isConnected() {
        // A Socket keeps reporting isConnected after it is closed, so isClosed is checked too.
        // Once disconnect runs, this returns false.
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public void connectWithServer() throws IOException {
        // The constructor connects immediately. It blocks until connected or throws an
        // IOException.
        socket = new Socket(host, port);
    }

    /**
     * Closes the connection, which ends receiveDataFromServer1; the service then takes the member
     * as gone.
     */
    public void disconnect() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            // Closing a broken connection; it is gone either way.
        }
    }

    /**
     * Writes the string as UTF-8 and adds no framing of its own, so the caller supplies the START
     * and END markers around the JSON.
     */
    public void sendDataWithString(String data) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(data.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Reads the service's frames until it closes the connection, handing each member's status to ChatList. */
    public void receiveDataFromServer1() throws IOException {
        Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
        // Holds text not yet parsed. A frame split across reads waits here until its END marker
        // arrives.
        StringBuilder received = new StringBuilder();
        char[] buffer = new char[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            received.append(buffer, 0, n);
            int start, end;
            // For example, after reading x__STARTONLINESTATUS__{a}__ENDONLINESTATUS____START, the
            // loop delivers {a}, deletes everything up to the end marker, and keeps __START until
            // more text arrives.
            while ((start = received.indexOf(START)) >= 0 && (end = received.indexOf(END, start)) >= 0) {
                String frame = received.substring(start + START.length(), end);
                // Deleting from index 0 also drops any text before the START marker, along with
                // the finished frame.
                received.delete(0, end + END.length());
                deliver(frame);
            }
        }
    }

    private void deliver(String frame) {
        // Status is delivered only when the context is a ChatList. Any other context reads and
        // discards the frames.
        if (!(context instanceof ChatList)) return;
        try {
            final JSONObject status = new JSONObject(frame);
            final ChatList chatList = (ChatList) context;
            // deliver runs on the reading thread, so getStatus is posted to ChatList's UI thread.
            chatList.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Keys missing from the frame reach getStatus as empty strings, because
                    // optString defaults to that.
                    chatList.getStatus(status.optString("userID"), status.optString("UserStatus"),
                            status.optString("userName"), status.optString("profilePic"));
                }
            });
        } catch (JSONException e) {
            // A frame that is not JSON carries no status; the next one may.
        }
    }
}
