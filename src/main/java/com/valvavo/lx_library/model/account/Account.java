/*
 * Holds one remembered login's user name and password. AccountManager stores these as JSON and
 * matches entries by user name.
 */
package com.valvavo.lx_library.model.account;

/**
 * A remembered login account.
 */
public class Account {
    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
