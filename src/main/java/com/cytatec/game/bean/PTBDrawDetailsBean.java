/*
 * Read-only record of one withdrawal entry: the target account, creation time, amount and status,
 * all kept as text and exposed only through getters.
 */
package com.cytatec.game.bean;

public class PTBDrawDetailsBean {
    private String account;
    private String created_at;
    private String money;
    // 0 pending, 1 approved, 2 paid out, 99 refused
    private String status;

    public String getAccount() {
        return account;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }
}
