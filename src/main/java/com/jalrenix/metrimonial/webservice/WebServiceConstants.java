/*
 * Joins the base address with one of two path prefixes and a method name.
 */
package com.jalrenix.metrimonial.webservice;

/**
 * Builds the URLs of the app's web service calls from the method name.
 */
public class WebServiceConstants {

    public static final String BASE_URL = "http://www.app-host.example/";
    public static final String CHAT_HOST = "chat.app-host.example";
    public static final int CHAT_PORT = 3000;
    /** The presence service that NetClient talks to (on port 1337, as its callers give it). */
    public static final String PRESENCE_HOST = CHAT_HOST;

    public static String getMethodUrl(String methodName) {
        // BASE_URL already ends in a slash, so getMethodUrl("login") yields BASE_URL followed by
        // Webservice/login, and getMethodUrl2 puts Mobileapp/ there instead.
        return BASE_URL + "Webservice/" + methodName;
    }

    public static String getMethodUrl2(String methodName) {
        return BASE_URL + "Mobileapp/" + methodName;
    }
}
