/*
 * Holds one origin string, which can only be set by reflection because there is no setter.
 */
package com.galrarel.plancat.entity;

public class Cityentity {
    private String origin;

    public String getOrigin() {
        return origin;
    }
}
