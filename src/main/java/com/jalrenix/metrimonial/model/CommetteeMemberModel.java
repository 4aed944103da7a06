/*
 * A plain holder of ten String fields, each null until its setter runs; there is no parsing or
 * validation, so a reader of any getter must be ready for null. Place, tehsil, district and state
 * are kept apart, so a one-line address has to be joined from the four getters.
 */
package com.jalrenix.metrimonial.model;

/**
 * One member of a committee: post, contact and where they live; image is the photo's file name.
 */
public class CommetteeMemberModel {

    private String id;
    /**
     * committee_id is a String like every other field, so matching it against another id needs
     * equals, not ==, which only tests identity.
     */
    private String committee_id;
    private String name;
    private String post;
    private String place;
    private String tehsil;
    private String district;
    private String state;
    /**
     * contact is kept as text, so leading zeros or a plus sign survive, which a numeric type would
     * drop.
     */
    private String contact;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommittee_id() {
        return committee_id;
    }

    public void setCommittee_id(String committee_id) {
        this.committee_id = committee_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTehsil() {
        return tehsil;
    }

    public void setTehsil(String tehsil) {
        this.tehsil = tehsil;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
