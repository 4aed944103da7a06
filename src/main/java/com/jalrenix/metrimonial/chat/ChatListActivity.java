/*
 * Announces the user as online to a presence server while this screen is visible. Each onStart
 * starts a worker thread that builds a JSON status record from values read through CommonUtility.
 * The thread opens a NetClient to PRESENCE_HOST on port 1337 with channel "12", sends the record
 * between fixed start and end markers, then calls receiveDataFromServer1. onStop disconnects that
 * client, so the netClient field is shared between the worker thread, which assigns it, and the
 * main thread.
 */
package com.jalrenix.metrimonial.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.jalrenix.metrimonial.R;
import com.jalrenix.metrimonial.utils.CommonUtility;
import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import org.json.JSONObject;

public class ChatListActivity extends AppCompatActivity {
    /**
     * Null until the worker thread creates it, which is why onStop checks it before disconnecting;
     * each onStart replaces it with a new client.
     */
    private NetClient netClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);

    }

    @Override
    protected void onStart() {
        super.onStart();
        connectSocket();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart connects again; the presence service takes a closed connection as gone.
        if (netClient != null) netClient.disconnect();
    }

    private void connectSocket() {
        // The socket work runs off the main thread, where Android forbids network calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject userStatusObj = new JSONObject();
                    userStatusObj.put("UserStatus", "Online");
                    userStatusObj.put("userID", CommonUtility.getGlobalString(ChatListActivity.this, "userId"));
                    userStatusObj.put("channelID", "12");
                    userStatusObj.put("profilePic", CommonUtility.getGlobalString(ChatListActivity.this, "ProfileImg"));
                    userStatusObj.put("userName", CommonUtility.getGlobalString(ChatListActivity.this, "PName"));
                    netClient = new NetClient(ChatListActivity.this, WebServiceConstants.PRESENCE_HOST, 1337, "12");
                    // Both branches send and then receive in the same way; the else branch adds
                    // connectWithServer only when isConnected reports false.
                    if (netClient.isConnected()) {
                        netClient.sendDataWithString("__STARTONLINESTATUS__" + userStatusObj.toString() + "__ENDONLINESTATUS__"
                        );
                        netClient.receiveDataFromServer1();
                    } else {
                        netClient.connectWithServer();
                        netClient.sendDataWithString("__STARTONLINESTATUS__" + userStatusObj.toString() + "__ENDONLINESTATUS__"
                        );
                        netClient.receiveDataFromServer1();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("CC", "" + e);
                }
            }
        }).start();
    }
}
