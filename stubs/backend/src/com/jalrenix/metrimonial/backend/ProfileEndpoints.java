package com.jalrenix.metrimonial.backend;

/** The backend stand-in's calls for editing the profile. */
class ProfileEndpoints {

    static void register(Backend backend) {
    }
}
