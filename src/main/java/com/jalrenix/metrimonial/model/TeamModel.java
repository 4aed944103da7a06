/*
 * Eight String fields with plain accessors and no logic; all are null until set.
 */
package com.jalrenix.metrimonial.model;

/**
 * One member of the community's team, with the number the team list dials.
 */
public class TeamModel {

    private String id;
    private String name;
    /**
     * contact is text, so a leading plus or zeros survive; dialing needs it non-null and
     * non-empty, which this class does not check.
     */
    private String contact;
    private String district;
    private String place;
    /**
     * profile_images is one String that the class neither splits nor validates.
     */
    private String profile_images;
    private String state;
    /**
     * teh is stored like the other location parts, with no link kept between state, district, teh
     * and place.
     */
    private String teh;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getProfile_images() {
        return profile_images;
    }

    public void setProfile_images(String profile_images) {
        this.profile_images = profile_images;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTeh() {
        return teh;
    }

    public void setTeh(String teh) {
        this.teh = teh;
    }
}
