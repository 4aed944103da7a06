/*
 * Holds one vendor's details as plain strings, with one getter and setter per field and no other
 * logic. It implements Serializable, and every field is a String, so the whole object can be put
 * into an Intent with putExtra and read back with getSerializableExtra.
 */
package com.jalrenix.metrimonial.model;

import java.io.Serializable;

/**
 * A vendor (a business) of a directory category; carried between screens in intent extras.
 */
public class BusinessByCatModel implements Serializable {

    /**
     * id and business_id are separate values, and nothing in this class ties one to the other.
     */
    private String id;
    private String business_id;
    private String userId;
    private String name;
    private String email;
    /**
     * Kept as text, so a leading + or 0 of a phone number survives, which a numeric type would
     * lose.
     */
    private String contact;
    private String description;
    /**
     * Five separate image slots. Any slot that is never set stays null, so readers check each one.
     */
    private String image1;
    private String image2;
    private String image3;
    private String image4;
    private String image5;
    private String address;
    private String city;
    private String dist;
    private String state;
    /**
     * A String keeps a leading zero that an int would drop; for example, 012345 stays six
     * characters.
     */
    private String zipcode;
    private String weblink;
    private String applink;
    private String deal;
    /**
     * Text, so callers parse it before arithmetic. Compared as strings, 10 sorts before 9.
     */
    private String rating;
    private String status;
    /**
     * The coordinates are strings too. Double.parseDouble("28.61") turns one into a number, and it
     * throws NumberFormatException on blank or malformed text.
     */
    private String lat;
    private String lon;

    public String getId() {
        return id;
    }

    /**
     * The setters store the given value as is, null included. Nothing in the class validates or
     * trims.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public String getImage5() {
        return image5;
    }

    public void setImage5(String image5) {
        this.image5 = image5;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getWeblink() {
        return weblink;
    }

    public void setWeblink(String weblink) {
        this.weblink = weblink;
    }

    public String getApplink() {
        return applink;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }

    public String getDeal() {
        return deal;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
