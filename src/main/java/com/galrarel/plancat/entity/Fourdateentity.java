/*
 * Wraps a settable list of InfoBean records. Each record has a date string, an int type, a
 * completion flag and a text.
 */
package com.galrarel.plancat.entity;

import java.io.Serializable;
import java.util.List;

public class Fourdateentity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Only the nested bean is Serializable, so single beans can go through Java serialization but
     * the wrapper cannot.
     */
    public static class InfoBean implements Serializable {
        private String date;
        private int type;
        private boolean complete;
        private String eventstr;

        public InfoBean(String date, int type, boolean complete, String eventstr) {
            this.date = date;
            this.type = type;
            this.complete = complete;
            this.eventstr = eventstr;
        }

        public String getDate() {
            return date;
        }

        public int getType() {
            return type;
        }

        public boolean isComplete() {
            return complete;
        }

        /**
         * complete is the only field that can change after construction.
         */
        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public String getEventstr() {
            return eventstr;
        }
    }
}
