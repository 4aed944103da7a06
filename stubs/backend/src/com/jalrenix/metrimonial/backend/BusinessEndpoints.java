package com.jalrenix.metrimonial.backend;

/** The backend stand-in's calls for the business directory and the marriage packages. */
class BusinessEndpoints {

    static void register(Backend backend) {
    }
}
