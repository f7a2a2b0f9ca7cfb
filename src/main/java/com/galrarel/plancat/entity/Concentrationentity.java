/*
 * Immutable pair of a name and an int, both set in the constructor and read back through getters.
 */
package com.galrarel.plancat.entity;

public class Concentrationentity {
    private String concentrationname;
    private int concentrationtime;

    public Concentrationentity(String concentrationname, int concentrationtime) {
        this.concentrationname = concentrationname;
        this.concentrationtime = concentrationtime;
    }

    public String getConcentrationname() {
        return concentrationname;
    }

    public int getConcentrationtime() {
        return concentrationtime;
    }
}
