/*
 * An empty activity screen: onCreate only calls the base class, so it shows no layout and reads no
 * intent data.
 */
package com.jalrenix.metrimonial.newchatmodule.textchatmodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class ActivityOnlineUser extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
