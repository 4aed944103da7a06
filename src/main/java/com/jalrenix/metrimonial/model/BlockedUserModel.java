/*
 * Gson fills each private field from the JSON key named in its @SerializedName, so the Java names
 * may differ from the server's. The class has no setters, and the values are only read through the
 * getters.
 */
package com.jalrenix.metrimonial.model;

import com.google.gson.annotations.SerializedName;

/** A row of the web's recive_block_list reply: a member the user has blocked. */
public class BlockedUserModel {
    /**
     * A key missing from the reply leaves its field null, so any getter can return null.
     */
    @SerializedName("ProfileId")
    private String profileId;
    @SerializedName("PName")
    private String pName;
    @SerializedName("ProfileImg")
    private String profileImg;
    @SerializedName("FatherContact")
    private String fatherContact;
    @SerializedName("online_status")
    private String onlineStatus;
    /**
     * Stored as the text the server sends, without parsing it into a flag or number.
     */
    @SerializedName("sentlist_status")
    private String sentlistStatus;

    public String getProfileId() {
        return profileId;
    }

    public String getPName() {
        return pName;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public String getFatherContact() {
        return fatherContact;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getSentlistStatus() {
        return sentlistStatus;
    }
}
