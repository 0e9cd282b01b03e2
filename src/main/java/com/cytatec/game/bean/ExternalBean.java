package com.cytatec.game.bean;

/**
 * What a login hands to the game's GameUIListener.
 */
public class ExternalBean {
    public String account;
    public String token;
    public String userID;
    public String pi;
    public String msg;
}
