package com.cytatec.game.bean;

/**
 * An image captcha: key identifies it to the server, data is a "data:image/png;base64,..." URI.
 */
public class Captcha {
    private String key;
    private String data;

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }
}
