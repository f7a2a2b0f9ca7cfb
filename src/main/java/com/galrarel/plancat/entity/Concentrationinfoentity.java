/*
 * Wraps a settable list of InfoBean records. Each bean is immutable, with one int and four strings
 * fixed at construction.
 */
package com.galrarel.plancat.entity;

import java.util.List;

public class Concentrationinfoentity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show through
     * getInfo. A null is stored as is.
     */
    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        private int timeint;
        private String time;
        private String name;
        private String date;
        private String datesfd;

        public InfoBean(int timeint, String time, String name, String date, String datesfd) {
            this.timeint = timeint;
            this.time = time;
            this.name = name;
            this.date = date;
            this.datesfd = datesfd;
        }

        public int getTimeint() {
            return timeint;
        }

        public String getTime() {
            return time;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getDatesfd() {
            return datesfd;
        }
    }
}
