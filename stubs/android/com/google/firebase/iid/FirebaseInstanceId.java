// Stand-in for Firebase's FirebaseInstanceId (firebase-iid is not served here and the messaging
// service is not rebuilt): it hands out one random token for the life of the process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here, unlike Firebase's, which may return null.
     */
    public String getToken() {
        return token;
    }
}
