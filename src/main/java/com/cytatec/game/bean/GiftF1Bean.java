package com.cytatec.game.bean;

import java.util.List;

/**
 * The gift list reply read with a string code.
 */
public class GiftF1Bean {
    private String code;
    private String msg;
    private List<GiftBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<GiftBean> getData() {
        return data;
    }
}
