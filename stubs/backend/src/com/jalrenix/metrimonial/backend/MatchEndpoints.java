package com.jalrenix.metrimonial.backend;

/** The backend stand-in's calls for the match lists. */
class MatchEndpoints {

    static void register(Backend backend) {
    }
}
