package com.cytatec.game.bean;

/**
 * One saved login, kept in the "history" list of SpUtils; the password as SpUtils.encryptPassword sealed it.
 */
public class HistoryBean {
    public String account;
    public String password;

    public HistoryBean(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
