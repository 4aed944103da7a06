/*
 * A row that Gson fills and nothing else writes: with no setters and no constructor, values come
 * only from the annotated JSON keys, and any key a reply leaves out reads back as null.
 */
package com.jalrenix.metrimonial.model;

import com.google.gson.annotations.SerializedName;

/** A row of the web's getMessageList reply: a member the user has chats with (id is that member's ProfileId). */
public class ChatMessageModel {
    /**
     * The annotation matches the field name, so it changes nothing today but keeps the key fixed
     * if the field is renamed.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("PName")
    private String pName;
    @SerializedName("ProfileImg")
    private String profileImg;
    @SerializedName("sentlist_status")
    private String sentlistStatus;
    @SerializedName("FatherContact")
    private String fatherContact;
    @SerializedName("online_status")
    private String onlineStatus;

    public String getId() {
        return id;
    }

    public String getPName() {
        return pName;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getSentlistStatus() {
        return sentlistStatus;
    }

    public String getFatherContact() {
        return fatherContact;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }
}
