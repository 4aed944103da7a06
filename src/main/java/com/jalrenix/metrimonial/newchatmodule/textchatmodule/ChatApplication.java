/*
 * Builds the socket once in onCreate, which Android runs before any activity starts, so every
 * getSocket call returns that one instance for the life of the process.
 */
package com.jalrenix.metrimonial.newchatmodule.textchatmodule;

import android.app.Application;

import com.jalrenix.metrimonial.webservice.WebServiceConstants;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Owns the one socket.io socket that all chat screens share. It is only created here; the screens
 * connect it when they need it.
 */
public class ChatApplication extends Application {

    private Socket mSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            mSocket = IO.socket("http://" + WebServiceConstants.CHAT_HOST + ":" + WebServiceConstants.CHAT_PORT);
        } catch (URISyntaxException e) {
            // The URL is built from constants, so this only fails if they are edited badly.
            throw new RuntimeException(e);
        }
    }

    public Socket getSocket() {
        return mSocket;
    }
}
