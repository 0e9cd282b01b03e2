package com.cytatec.game.bean;

/**
 * Init reply: data is Base64 of the JSON AESBase64EncodeModel.
 */
public class InitBean {
    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
