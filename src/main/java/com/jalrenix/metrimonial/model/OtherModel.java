/*
 * Two String fields, image and name, each null until its setter runs; the class does no checks.
 */
package com.jalrenix.metrimonial.model;

/**
 * One of the home tab's single tiles (success stories, testimonials, news, gallery): its picture and title.
 */
public class OtherModel {

    private String image;
    private String name;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
