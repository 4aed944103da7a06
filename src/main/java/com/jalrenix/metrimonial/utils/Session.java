package com.jalrenix.metrimonial.utils;

/**
 * The signed-in member's session. The app keeps its values in CommonUtility's preferences; screens
 * that hold a Session read nothing from it yet.
 */
public class Session {
}
