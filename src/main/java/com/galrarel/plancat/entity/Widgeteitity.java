/*
 * Immutable record of two ints and a name. Because it is Serializable with only int and String
 * fields, it can be passed whole as an Intent extra.
 */
package com.galrarel.plancat.entity;

import java.io.Serializable;

public class Widgeteitity implements Serializable {
    private int type;
    private int imageid;
    private String name;

    public Widgeteitity(int type, int imageid, String name) {
        this.type = type;
        this.imageid = imageid;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getImageid() {
        return imageid;
    }

    public String getName() {
        return name;
    }
}
