/*
 * Filled only by Gson: with no setters or constructor, its three fields come solely from the
 * annotated JSON keys, and any key a reply leaves out reads back as null.
 */
package com.jalrenix.metrimonial.model;

import com.google.gson.annotations.SerializedName;

/** A row of the web's chatuserdata reply: a member, with the user's interest and shortlist status for them. */
public class GetProfileDetailsModel {
    @SerializedName("ProfileId")
    private String profileId;
    @SerializedName("sentlist_status")
    private String sentlistStatus;
    @SerializedName("sortlist_status")
    private String sortlistStatus;

    public String getProfileId() {
        return profileId;
    }

    public String getSentlistStatus() {
        return sentlistStatus;
    }

    public String getSortlistStatus() {
        return sortlistStatus;
    }
}
