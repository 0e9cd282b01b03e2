/*
 * Reply listing sub-accounts: an int code, unlike the text codes of the other replies here, a
 * message and a list of DataBean entries.
 */
package com.cytatec.game.bean;

import java.util.List;

public class SubAccountInfoBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list itself, or null when the reply carried none.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * One sub-account. id and account can be changed after reading, while status has only a
     * getter; an unset int reads as 0.
     */
    public static class DataBean {
        private int id;
        private String account;
        // 2 = locked
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public int getStatus() {
            return status;
        }
    }
}
