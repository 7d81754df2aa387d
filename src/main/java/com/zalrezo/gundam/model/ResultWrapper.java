/*
 * Generic reply envelope; the callers shown here check getCode() == 1 and a non-null getData()
 * before using the payload.
 */
package com.zalrezo.gundam.model;

/**
 * The server's reply envelope: code 1 is success, msg a message for the user, data the payload.
 */
public class ResultWrapper<T> {

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
