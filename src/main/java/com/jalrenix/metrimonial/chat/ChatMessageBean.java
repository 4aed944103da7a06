/*
 * Holds one chat message as a mutable record. Its fields are public and also have getters and
 * setters, so both routes read and write the same value. The four constructors fill different
 * subsets of fields, and any field a constructor leaves out stays null or false. READ_STATUS and
 * UNREAD_STATUS are static, so changing them changes them for every message.
 */
package com.jalrenix.metrimonial.chat;

public class ChatMessageBean {

    public String message;
    public String sender_id;
    public String receiver_id;
    public String time;
    public boolean isByMe;
    public boolean isCheck;
    public boolean isInDeleteMode;
    public String chatId;
    public String deviceType;
    public String gcmId;
    public String channel;
    public String image;
    public boolean flag;
    /**
     * These are static and not final: they start as "1" and "0", but setReadStatus or
     * setUnreadStatus replaces the value seen through every instance and by every later getter
     * call.
     */
    public static String READ_STATUS = "1";
    public static String UNREAD_STATUS = "0";

    /**
     * Every constructor sets flag, so unlike image it is never left at its default.
     */
    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Leaves image null; the next constructor is the one that takes an image.
     */
    public ChatMessageBean(String chatId, String message, String sender_id, String receiver_id,
                           String time, boolean isByMe, boolean isCheck, boolean isInDeleteMode,
                           String deviceType, String gcmId, String channel, boolean flag) {
        this.chatId = chatId;
        this.message = message;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
        this.time = time;
        this.isByMe = isByMe;
        this.isCheck = isCheck;
        this.isInDeleteMode = isInDeleteMode;
        this.deviceType = deviceType;
        this.gcmId = gcmId;
        this.channel = channel;
        this.flag = flag;

    }

    /**
     * The only constructor that sets every field.
     */
    public ChatMessageBean(String chatId, String message, String sender_id, String receiver_id,
                           String time, boolean isByMe, boolean isCheck, boolean isInDeleteMode,
                           String deviceType, String gcmId, String channel, String image, boolean flag) {
        this.chatId = chatId;
        this.message = message;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
        this.time = time;
        this.isByMe = isByMe;
        this.isCheck = isCheck;
        this.isInDeleteMode = isInDeleteMode;
        this.deviceType = deviceType;
        this.gcmId = gcmId;
        this.channel = channel;
        this.image = image;
        this.flag = flag;
    }

    /**
     * Leaves deviceType, gcmId and channel null.
     */
    public ChatMessageBean(String chatId, String message, String sender_id, String receiver_id,
                           String time, boolean isByMe, boolean isCheck, boolean isInDeleteMode,
                           String image, boolean flag) {
        this.chatId = chatId;
        this.message = message;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
        this.time = time;
        this.isByMe = isByMe;
        this.isCheck = isCheck;
        this.isInDeleteMode = isInDeleteMode;
        this.image = image;
        this.flag = flag;

    }

    /**
     * Takes isInDeleteMode before isCheck, the reverse of the other constructors, and leaves
     * image, deviceType, gcmId and channel null. Example: (id, "hi", a, b, t, true, true, false,
     * false) gives isByMe true, isInDeleteMode true, isCheck false and flag false.
     */
    public ChatMessageBean(String chatId, String message, String sender_id, String receiver_id,
                           String time, boolean isByMe, boolean isInDeleteMode, boolean isCheck, boolean flag) {
        this.message = message;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
        this.time = time;
        this.isByMe = isByMe;
        this.isInDeleteMode = isInDeleteMode;
        this.isCheck = isCheck;
        this.chatId = chatId;
        this.flag = flag;

    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getGcmId() {
        return gcmId;
    }

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Static accessors for the shared status codes; the setters change the codes for all messages
     * at once.
     */
    public static String getReadStatus() {
        return READ_STATUS;
    }

    public static void setReadStatus(String readStatus) {
        READ_STATUS = readStatus;
    }

    public static String getUnreadStatus() {
        return UNREAD_STATUS;
    }

    public static void setUnreadStatus(String unreadStatus) {
        UNREAD_STATUS = unreadStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isByMe() {
        return isByMe;
    }

    /**
     * The boolean setters drop the "is" prefix (setByMe, setInDeleteMode, setCheck) but write the
     * same public fields.
     */
    public void setByMe(boolean byMe) {
        isByMe = byMe;
    }

    public boolean isInDeleteMode() {
        return isInDeleteMode;
    }

    public void setInDeleteMode(boolean inDeleteMode) {
        isInDeleteMode = inDeleteMode;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
