package com.cytatec.game.bean;

/**
 * The bound phone and email of an account, for password recovery.
 */
public class SafeBean {
    private String phone;
    private String email;
    private String userID;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getUserID() {
        return userID;
    }
}
