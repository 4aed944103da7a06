/*
 * Six String fields with plain accessors and no logic; nothing is parsed, so every value stays in
 * the text form it was set with.
 */
package com.jalrenix.metrimonial.model;

/**
 * An enquiry that a member sent to a vendor.
 */
public class EnquiryModel {

    private String id;
    private String vender_id;
    private String name;
    /**
     * mobile_no is text, so leading zeros and a plus sign are kept.
     */
    private String mobile_no;
    private String message;
    /**
     * post_date is raw text, so sorting enquiries by it compares characters; that matches date
     * order only when every value shares one fixed-width, year-first format.
     */
    private String post_date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVender_id() {
        return vender_id;
    }

    public void setVender_id(String vender_id) {
        this.vender_id = vender_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }
}
