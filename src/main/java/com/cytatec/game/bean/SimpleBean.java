/*
 * Minimal reply of a text code and a message, with getters only.
 */
package com.cytatec.game.bean;

public class SimpleBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
