package com.cytatec.game.bean;

/**
 * Reply envelope {code, msg, data}; the payload is read through getResult().
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return data;
    }
}
