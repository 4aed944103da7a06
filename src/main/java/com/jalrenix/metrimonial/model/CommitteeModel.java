/*
 * A plain holder for one committee row; all four fields are Strings that start null and are set
 * one by one.
 */
package com.jalrenix.metrimonial.model;

/**
 * A committee of the community, as the committee list shows it: its name, icon file and member count.
 */
public class CommitteeModel {

    private String id;
    private String committee_name;
    private String icon;
    /**
     * totalmember is text, so it must be parsed before any arithmetic; Integer.parseInt throws on
     * null or on anything that is not a whole number.
     */
    private String totalmember;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommittee_name() {
        return committee_name;
    }

    public void setCommittee_name(String committee_name) {
        this.committee_name = committee_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTotalmember() {
        return totalmember;
    }

    public void setTotalmember(String totalmember) {
        this.totalmember = totalmember;
    }
}
