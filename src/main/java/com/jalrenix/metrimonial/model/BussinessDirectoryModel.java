/*
 * Holds one directory category as plain strings, with a getter and setter per field. It does not
 * implement Serializable, so unlike BusinessByCatModel it cannot be put into an Intent as a
 * Serializable extra.
 */
package com.jalrenix.metrimonial.model;

/**
 * A category of the business directory (caterers, decorators, ...), as the directory lists it.
 */
public class BussinessDirectoryModel {

    private String id;
    private String category;
    private String name;
    /**
     * icon and image are separate references, so a screen can show a small icon and a larger
     * picture from different fields.
     */
    private String icon;
    private String description;
    private String image;
    /**
     * The status is kept as text exactly as it is set. Nothing here filters or interprets it.
     */
    private String status;

    public String getId() {
        return id;
    }

    /**
     * Setters assign without checks, so a null or empty value is stored as given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
