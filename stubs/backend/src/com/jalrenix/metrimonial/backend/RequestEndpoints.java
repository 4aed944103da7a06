package com.jalrenix.metrimonial.backend;

/** The backend stand-in's calls for the request lists. */
class RequestEndpoints {

    static void register(Backend backend) {
    }
}
