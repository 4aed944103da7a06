/*
 * Three String fields, each null until set. message_type is plain text with no fixed set of values
 * here, so any branching on it belongs in the caller and should use equals.
 */
package com.jalrenix.metrimonial.model;

/** One of the member's notifications: its id, its text and what kind of news it is. */
public class NotificationBean {

    private String id;
    private String message;
    private String message_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }
}
