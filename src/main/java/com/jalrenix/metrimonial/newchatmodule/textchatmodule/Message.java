/*
 * An immutable row: the constructor sets all four fields and there are no setters, so changing a
 * message means building a new instance.
 */
package com.jalrenix.metrimonial.newchatmodule.textchatmodule;

/**
 * One row of a conversation. username holds the sender's user id, which MessageAdapter compares
 * with the stored "userId" to put the row on my side or the friend's. The type picks the row
 * layout: 0 message, 1 log, 2 action, 3 image.
 */
public class Message {

    public static final int TYPE_MESSAGE = 0;
    /**
     * An image message: the text is the image URL.
     */
    public static final int TYPE_IMAGE = 3;

    private int mType;
    private String mUsername;
    private String mMessage;
    /**
     * mTime is kept as the text passed in; the class neither parses nor formats it.
     */
    private String mTime;

    /**
     * type must be one of the TYPE_ values, since MessageAdapter picks the row layout from it.
     */
    public Message(int type, String username, String message, String time) {
        mType = type;
        mUsername = username;
        mMessage = message;
        mTime = time;
    }

    public int getType() {
        return mType;
    }

    /**
     * Returns the sender id exactly as given, so comparing it with a stored id must use equals,
     * not ==.
     */
    public String getUsername() {
        return mUsername;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getmTime() {
        return mTime;
    }
}
