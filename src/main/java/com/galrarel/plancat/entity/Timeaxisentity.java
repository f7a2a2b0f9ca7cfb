/*
 * Wraps a settable list of InfoBean records. Each record has a date, a datetime string, a
 * completion flag and a text.
 */
package com.galrarel.plancat.entity;

import java.io.Serializable;
import java.util.List;

public class Timeaxisentity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Only the nested bean is Serializable; the outer wrapper with its list is not.
     */
    public static class InfoBean implements Serializable {
        private String date;
        private String datetime;
        private boolean complete;
        private String eventstr;

        public InfoBean(String date, String datetime, boolean complete, String eventstr) {
            this.date = date;
            this.datetime = datetime;
            this.complete = complete;
            this.eventstr = eventstr;
        }

        public String getDate() {
            return date;
        }

        public String getDatetime() {
            return datetime;
        }

        public boolean isComplete() {
            return complete;
        }

        /**
         * complete is the only mutable field; date, datetime and eventstr stay as constructed.
         */
        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public String getEventstr() {
            return eventstr;
        }
    }
}
