/*
 * Fourteen String fields, set one by one and read back unchanged; nothing is parsed or checked, so
 * every number and date here is text that callers convert themselves.
 */
package com.jalrenix.metrimonial.model;

/**
 * One membership plan of the "pricing" / "marriagepackages" reply. All fields are Strings and
 * start null; an empty offer_price means the plan has no offer.
 */
public class PricingModel {

    private String id;
    private String plan_name;
    /**
     * price and offer_price are text; a discount takes parsing both, e.g. "1500" and "1200" leave
     * 300. Check offer_price for empty first, since parsing "" throws NumberFormatException.
     */
    private String price;
    private String actual_price;
    /**
     * month is text, so "12" sorts before "3" when compared as Strings, because '1' comes before
     * '3'; parse it before ordering plans by length.
     */
    private String month;
    private String description;
    private String description_hindi;
    /**
     * view_profile and chatting are kept as given; this class does not read them as limits or
     * flags.
     */
    private String view_profile;
    private String chatting;
    private String offer_price;
    /**
     * post_date and modify_date are raw text, so they order correctly only after parsing or when
     * all values share one fixed format.
     */
    private String post_date;
    private String modify_date;
    /**
     * is_delete and status are text flags; compare them with equals, since == on Strings tests
     * identity, not content.
     */
    private String is_delete;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Nothing in the tree sets actual_price yet, so this reads null until a caller does.
     */
    public String getActual_price() {
        return actual_price;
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

    /**
     * Nothing in the tree sets description_hindi yet, so this reads null until a caller does.
     */
    public String getDescription_hindi() {
        return description_hindi;
    }

    public String getView_profile() {
        return view_profile;
    }

    public void setView_profile(String view_profile) {
        this.view_profile = view_profile;
    }

    public String getChatting() {
        return chatting;
    }

    public void setChatting(String chatting) {
        this.chatting = chatting;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getModify_date() {
        return modify_date;
    }

    public void setModify_date(String modify_date) {
        this.modify_date = modify_date;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
