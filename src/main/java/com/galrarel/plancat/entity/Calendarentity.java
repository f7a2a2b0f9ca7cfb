/*
 * Immutable model of one calendar cell. It holds two flags, two strings and an int, all set in the
 * constructor and only read afterward, with no setters.
 */
package com.galrarel.plancat.entity;

public class Calendarentity {
    private boolean samemonth;
    private boolean today;
    private String chinesedate;
    private String date;
    private int numberdate;

    /**
     * Values are stored exactly as passed, with no checks, so null strings are kept as null.
     */
    public Calendarentity(boolean samemonth, boolean today, String chinesedate, String date, int numberdate) {
        this.samemonth = samemonth;
        this.today = today;
        this.chinesedate = chinesedate;
        this.date = date;
        this.numberdate = numberdate;
    }

    public boolean isSamemonth() {
        return samemonth;
    }

    public boolean isToday() {
        return today;
    }

    public String getChinesedate() {
        return chinesedate;
    }

    public String getDate() {
        return date;
    }

    public int getNumberdate() {
        return numberdate;
    }
}
