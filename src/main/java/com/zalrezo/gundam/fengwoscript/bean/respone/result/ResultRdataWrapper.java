/*
 * A generic reply envelope. code and msg are private with getters only, so they can be set only by
 * reflection, such as by a JSON parser, while data is a public field.
 */
package com.zalrezo.gundam.fengwoscript.bean.respone.result;

/**
 * A reply whose payload is read from the public field data.
 */
public class ResultRdataWrapper<T> {

    private int code;

    private String msg;

    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
