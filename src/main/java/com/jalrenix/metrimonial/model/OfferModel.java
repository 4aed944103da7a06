/*
 * A field-by-field holder for one plan; every value, prices and month count included, is kept as
 * the text it was set with, and nothing is parsed or checked.
 */
package com.jalrenix.metrimonial.model;

/**
 * One plan of the "pricing" reply as shown on the offer cards. All fields are Strings and start
 * null; an empty offerPrice means the plan has no offer.
 */
public class OfferModel {

    private String id;
    private String planName;
    /**
     * month is text too, so a caller that needs a duration parses it, and a null means it was
     * never set.
     */
    private String month;
    private String description;
    private String viewProfile;
    private String chatting;
    /**
     * price and offerPrice are Strings, so a saving takes parsing both: price "999" and offerPrice
     * "799" give 200. Parsing an empty offerPrice throws NumberFormatException, so test for empty
     * before parsing.
     */
    private String price;
    private String offerPrice;
    private String postDate;
    private String modifyDate;
    /**
     * isDelete and status are flags held as text; this class attaches no meaning to any value, so
     * compare them with equals.
     */
    private String isDelete;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setViewProfile(String viewProfile) {
        this.viewProfile = viewProfile;
    }

    public void setChatting(String chatting) {
        this.chatting = chatting;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
