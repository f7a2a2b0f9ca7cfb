/*
 * Immutable carrier for a single message string, fixed at construction.
 */
package com.galrarel.plancat.entity;

public class FirstEvent {
    private String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
