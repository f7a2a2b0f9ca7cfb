/*
 * Holds a name, a location and an isMi flag. The three constructors differ only in which of these
 * they set, and any field left out keeps its default (name null, isMi false).
 */
package com.galrarel.plancat.entity;

public class UserInfo {
    private String name;
    private String location;
    private boolean isMi = false;

    public UserInfo(String name, String location) {
        this.name = name;
        this.location = location;
    }

    public UserInfo(String name, String location, boolean isMi) {
        this.name = name;
        this.location = location;
        this.isMi = isMi;
    }

    /**
     * Leaves name null, so getName returns null until setName is called.
     */
    public UserInfo(String location, boolean isMi) {
        this.location = location;
        this.isMi = isMi;
    }

    public boolean isMi() {
        return isMi;
    }

    public void setMi(boolean mi) {
        isMi = mi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
