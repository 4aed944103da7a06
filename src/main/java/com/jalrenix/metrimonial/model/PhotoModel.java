/*
 * photoName has package access as well as accessors, so code in this package can read or set it
 * directly.
 */
package com.jalrenix.metrimonial.model;

/**
 * One of the member's uploaded photos: the file name under the profile photos folder.
 */
public class PhotoModel {

    String photoName;

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }
}
