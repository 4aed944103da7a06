/*
 * Pairs a String id with a String name as a plain Serializable holder, with no checks on either
 * value.
 */
package com.jalrenix.metrimonial.model;

import java.io.Serializable;

public class SpinnerModel implements Serializable {

    String id;
    String name;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
