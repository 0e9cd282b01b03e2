/*
 * Holds a reply with a text code, a message and a single DataBean coupon. The getters and setters
 * are the only way in or out.
 */
package com.cytatec.game.bean;

/**
 * The best coupon of a user for an amount; data is one coupon, not a list.
 */
public class UserCouponBean {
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
     * id is an Integer, so an absent id reads as null rather than 0.
     */
    public static class DataBean {
        private Integer id;
        // yuan, as text
        private String money;
        /**
         * pay_money and end_date can be set but have no getters in this class.
         */
        private String pay_money;
        private String end_date;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }
    }
}
