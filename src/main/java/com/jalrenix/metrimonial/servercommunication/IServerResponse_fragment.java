/*
 * Callback through which a fragment receives a raw server response and its requestCode.
 */
package com.jalrenix.metrimonial.servercommunication;

public interface IServerResponse_fragment {
    void serverResponseWithFragment(String response ,int requestCode);
}
