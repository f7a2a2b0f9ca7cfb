/*
 * Holds one list of Widgeteitity items under info, set and returned as the same reference with no
 * copy or null check.
 */
package com.galrarel.plancat.entity;

import java.util.List;

public class Weightlistentity {
    private List<Widgeteitity> info;

    public List<Widgeteitity> getInfo() {
        return info;
    }

    public void setInfo(List<Widgeteitity> info) {
        this.info = info;
    }
}
