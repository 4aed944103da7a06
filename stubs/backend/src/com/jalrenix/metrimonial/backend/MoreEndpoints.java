package com.jalrenix.metrimonial.backend;

/** The backend stand-in's calls for the More menu, the notifications and the referrals. */
class MoreEndpoints {

    static void register(Backend backend) {
    }
}
