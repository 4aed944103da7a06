package com.jalrenix.metrimonial.backend;

/** The backend stand-in's calls for the community pages. */
class CommunityEndpoints {

    static void register(Backend backend) {
    }
}
