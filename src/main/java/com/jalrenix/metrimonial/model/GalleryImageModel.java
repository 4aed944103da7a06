/*
 * Holds one gallery entry as eight Strings set one by one by the code that builds the list. Like
 * state lives in like_status, beside like_count, and both setLike_status and setLike write that
 * one field, so whichever runs last decides the value a later getLike_status returns.
 */
package com.jalrenix.metrimonial.model;

/**
 * One image of a profile or business gallery. All fields are Strings and start null; full is the
 * bare file name, which the adapters append to their image folder URL.
 */
public class GalleryImageModel {

    private String gallerywebid;
    private String full;
    private String details;
    private String post_date;
    private String user_id;
    /**
     * Any value is stored as given; the class does not restrict like_status to a fixed set.
     */
    private String like_status;
    /**
     * like_count and total_like_count are text; parse before incrementing, since Integer.parseInt
     * throws on a null left by an unset field or on a non-numeric value.
     */
    private String like_count;
    private String total_like_count;

    public String getGallerywebid() {
        return gallerywebid;
    }

    public void setGallerywebid(String gallerywebid) {
        this.gallerywebid = gallerywebid;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    /**
     * The picture's caption (the community gallery's event); member photos have none.
     */
    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLike_status() {
        return like_status;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }

    /**
     * Same field as setLike_status: MatchingProfileDetails uses this name for the "like_status"
     * value that ProfileImageslide stores with setLike_status.
     */
    public void setLike(String like) {
        this.like_status = like;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    /**
     * The gallery's total like count, repeated on every image of the list.
     */
    public void setTotal_like_count(String total_like_count) {
        this.total_like_count = total_like_count;
    }
}
