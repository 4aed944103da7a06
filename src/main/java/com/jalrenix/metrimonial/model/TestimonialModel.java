/*
 * Carries one testimonial record as a Serializable holder: id, text, picture, client, designation,
 * post date and status, all Strings. Every setter stores its argument as given and every getter
 * returns it unchanged, with no validation or derived values. No field has a default, so a new
 * object returns null from each getter until the matching setter is called.
 */
package com.jalrenix.metrimonial.model;

import java.io.Serializable;

public class TestimonialModel implements Serializable {


    private String TestimonialId;
    private String Testimonial;
    private String ProfilePic;
    private String Client;
    private String Designation;
    private String post_date;
    /**
     * status is free text. The class gives no meaning to any value, so any filtering of
     * testimonials by status happens in callers.
     */
    private String status;

    public String getTestimonialId() {
        return TestimonialId;
    }

    /**
     * The parameter testimonialId differs from the field TestimonialId only in letter case, which
     * is why the assignment without this. still reaches the field.
     */
    public void setTestimonialId(String testimonialId) {
        TestimonialId = testimonialId;
    }

    public String getProfilePic() {
        return ProfilePic;
    }

    public void setProfilePic(String profilePic) {
        ProfilePic = profilePic;
    }

    public String getTestimonial() {
        return Testimonial;
    }

    public void setTestimonial(String testimonial) {
        Testimonial = testimonial;
    }

    public String getClient() {
        return Client;
    }

    public void setClient(String client) {
        Client = client;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
