package com.jalrenix.metrimonial.servercommunication;

/**
 * Implemented by screens that receive a raw server response string together with a requestCode int.
 */
public interface IServerResponse {
    void serverResponse(String response ,int requestCode);
}
