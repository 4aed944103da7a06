/*
 * Pairs an int icon with a name; icon starts at 0 and name at null until their setters run.
 */
package com.jalrenix.metrimonial.model;

/** One option of the More menu: its icon and its name. */
public class MoreOptionModel {

    private int icon;
    private String name;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
