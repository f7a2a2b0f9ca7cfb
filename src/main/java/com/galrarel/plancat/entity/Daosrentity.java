/*
 * Wraps a settable list of name-date string pairs, and each pair is immutable once built.
 */
package com.galrarel.plancat.entity;

import java.util.List;

public class Daosrentity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Stores the given list reference, not a copy, and null is accepted.
     */
    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        private String name;
        private String date;

        public InfoBean(String name, String date) {
            this.name = name;
            this.date = date;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }
    }
}
