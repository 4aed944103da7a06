/*
 * Constants only: fixed English texts for input validation and connectivity messages, referenced
 * by name so every screen shows the same wording.
 */
package com.jalrenix.metrimonial.utils;

/**
 * The messages that the screens show in dialogs, snackbars and toasts.
 */
public class StandardPopUp {

    /**
     * The heading and the body that together make the no-connection message.
     */
    public static final String INTERNETERRORHEADING = "No Internet Connection";
    public static final String INTERNETERROR = "Please check your internet connection and try again.";
    /**
     * Asks for either an email id or a mobile number, so it suits a field that accepts both.
     */
    public static final String EMAIL = "Please enter your email id or mobile number";
    public static final String MOBILENO = "Please enter a valid mobile number";
    public static final String INVALIDEMAIL = "Please enter a valid email id";
    public static final String PASSWORD = "Please enter your password";
    public static final String NEW_PASSWORD = "Please enter a new password";
    /**
     * For a new-password form where both entries must be equal.
     */
    public static final String PASSWORD_MATCH = "Password and confirm password do not match";
    public static final String OTP = "Please enter the OTP";
    public static final String USER_NAME = "Please enter your name";
    public static final String MESSAGE = "Please enter your message";
    public static final String GENDER = "Please select your gender";
}
