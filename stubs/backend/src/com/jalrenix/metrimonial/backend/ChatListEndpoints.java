package com.jalrenix.metrimonial.backend;

/** The backend stand-in's calls for the chat lists. */
class ChatListEndpoints {

    static void register(Backend backend) {
    }
}
