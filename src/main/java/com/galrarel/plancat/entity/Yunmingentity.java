/*
 * Response holder for a list of host strings. It has no setters, so its fields are filled by
 * reflection.
 */
package com.galrarel.plancat.entity;

import java.util.List;

public class Yunmingentity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String host;

        public String getHost() {
            return host;
        }
    }
}
