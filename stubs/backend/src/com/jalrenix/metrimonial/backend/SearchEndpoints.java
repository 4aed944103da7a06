package com.jalrenix.metrimonial.backend;

/** The backend stand-in's calls for the search lists. */
class SearchEndpoints {

    static void register(Backend backend) {
    }
}
