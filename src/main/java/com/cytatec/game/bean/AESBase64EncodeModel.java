/*
 * Holds four string fields, with a no-argument constructor and a getter and setter for each, so an
 * empty instance is created first and then filled one field at a time.
 */
package com.cytatec.game.bean;

public class AESBase64EncodeModel {
    private String iv;
    private String mac;
    private String tag;
    private String value;


    /**
     * Leaves every field null until its setter runs.
     */
    public AESBase64EncodeModel() {
    }

    public String getIv() {
        return iv;
    }

    public String getMac() {
        return mac;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
