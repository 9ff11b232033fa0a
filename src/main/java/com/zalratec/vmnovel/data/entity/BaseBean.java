/*
 * Carries code and message for every response class, both read-only through getters; a missing
 * field reads as 0 or null.
 */
package com.zalratec.vmnovel.data.entity;

/**
 * What every server answer carries: its code (FunUtils.isSuccess tells a success) and a message.
 */
public class BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
