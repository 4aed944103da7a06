/*
 * Puts the online-list layout on screen when the activity is created and then calls connectSocket.
 */
package com.jalrenix.metrimonial.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.jalrenix.metrimonial.R;

public class OnlineChatListActivity extends AppCompatActivity {
    String community = "Dhakad";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_list);
        connectSocket();
    }

    private void connectSocket() {
    }
}
