/*
 * Holds a reply with a text code, a message and one nested DataBean for the account. Both classes
 * have getters only, so nothing in this file sets a field.
 */
package com.cytatec.game.bean;

/**
 * Reply of binding (creating or logging in to) a sub-account.
 */
public class SubAccountBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Account details of the reply; the login token and the other text fields stay null when
     * absent.
     */
    public static class DataBean {
        private int user_id;
        private String account;
        private String real_name;
        private String id_card;
        private String login_token;
        private String pi;

        /**
         * user_id is a primitive int, so a reply without it reads as 0, not null.
         */
        public int getUser_id() {
            return user_id;
        }

        public String getAccount() {
            return account;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getId_card() {
            return id_card;
        }

        public String getLogin_token() {
            return login_token;
        }

        public String getPi() {
            return pi;
        }
    }
}
