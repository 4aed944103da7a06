/*
 * Holds one member row of the chat lists as plain Strings with no checks, and every field starts
 * null. Gson writes the fields directly, matching each JSON key to the annotated name, so a reply
 * must spell ProfileId, PName, online_status and the rest exactly as annotated.
 */
package com.jalrenix.metrimonial.model;

import com.google.gson.annotations.SerializedName;

/**
 * A member in a chat list (my chats, online, blocked). Filled by hand from socket and web replies,
 * or by Gson from the web's onlineuserlist reply, whose keys the annotations name.
 */
public class ChatListModel {
    /**
     * This field has no annotation, so Gson fills it only from a key spelled exactly id.
     */
    private String id;
    @SerializedName("ProfileId")
    private String profileId;
    @SerializedName("PName")
    private String pName;
    @SerializedName("Gender")
    private String gender;
    @SerializedName("FatherContact")
    private String fatherContact;
    @SerializedName("ProfileImg")
    private String profileImage;
    /**
     * These two carry no annotation either, so Gson matches them by field name: the reply's keys
     * must be sentlist_status and sortlist_status verbatim, underscores included.
     */
    private String sentlist_status;
    private String sortlist_status;
    /**
     * Gson finds this field through the annotation, not its Java name, so the field's spelling
     * does not affect parsing; renaming the getter or setter does affect every hand-written
     * caller.
     */
    @SerializedName("online_status")
    private String onlieStatus;
    @SerializedName("Message")
    private String message;
    @SerializedName("MessageDate")
    private String messageDate;
    /**
     * The Docs key lands in image, which is a separate field from profileImage; filling one never
     * fills the other.
     */
    @SerializedName("Docs")
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    /** The callers use both spellings of the name's accessors; both read and write the one name. */
    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    /**
     * Gson sets fields by reflection and ignores accessors, so this second spelling matters only
     * to hand-written callers.
     */
    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFatherContact() {
        return fatherContact;
    }

    public void setFatherContact(String fatherContact) {
        this.fatherContact = fatherContact;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getSentlist_status() {
        return sentlist_status;
    }

    public void setSentlist_status(String sentlist_status) {
        this.sentlist_status = sentlist_status;
    }

    public String getSortlist_status() {
        return sortlist_status;
    }

    public void setSortlist_status(String sortlist_status) {
        this.sortlist_status = sortlist_status;
    }

    public String getOnlieStatus() {
        return onlieStatus;
    }

    public void setOnlieStatus(String onlieStatus) {
        this.onlieStatus = onlieStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
