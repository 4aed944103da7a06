/*
 * A container of four ArrayList slots. Each setter stores the caller's list itself, not a copy, so
 * later changes to that list show through the getter. A slot that is never set stays null rather
 * than empty, so a reader must check for null before calling size() or iterating.
 */
package com.jalrenix.metrimonial.model;

import java.util.ArrayList;

/**
 * One row of the home tab's reply, with the list of its part of the page: the featured profiles,
 * the first or second block of business categories, or the single tiles.
 */
public class HomePageModel {

    private ArrayList<ProfileListDataModel> profileListDataModels;
    /**
     * businDirectoryModels and businDirectoryModels1 share one element type; which block a list
     * belongs to depends only on which setter the caller used.
     */
    private ArrayList<BussinessDirectoryModel> businDirectoryModels;
    private ArrayList<BussinessDirectoryModel> businDirectoryModels1;
    private ArrayList<OtherModel> otherModels;

    public ArrayList<ProfileListDataModel> getProfileListDataModels() {
        return profileListDataModels;
    }

    public void setProfileListDataModels(ArrayList<ProfileListDataModel> profileListDataModels) {
        this.profileListDataModels = profileListDataModels;
    }

    public ArrayList<BussinessDirectoryModel> getBusinDirectoryModels() {
        return businDirectoryModels;
    }

    public void setBusinDirectoryModels(ArrayList<BussinessDirectoryModel> businDirectoryModels) {
        this.businDirectoryModels = businDirectoryModels;
    }

    public ArrayList<BussinessDirectoryModel> getBusinDirectoryModels1() {
        return businDirectoryModels1;
    }

    public void setBusinDirectoryModels1(ArrayList<BussinessDirectoryModel> businDirectoryModels1) {
        this.businDirectoryModels1 = businDirectoryModels1;
    }

    public ArrayList<OtherModel> getOtherModels() {
        return otherModels;
    }

    public void setOtherModels(ArrayList<OtherModel> otherModels) {
        this.otherModels = otherModels;
    }
}
