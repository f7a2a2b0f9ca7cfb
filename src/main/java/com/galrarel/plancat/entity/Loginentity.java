/*
 * Response holder with a numeric code, a message and a nested token. There are no setters or
 * constructors, so its fields are filled only by reflection, as Gson does.
 */
package com.galrarel.plancat.entity;

public class Loginentity {
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String userToken;

        public String getUserToken() {
            return userToken;
        }
    }
}
