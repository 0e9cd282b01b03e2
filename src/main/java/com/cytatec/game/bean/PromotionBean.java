/*
 * Holds a response with an Integer code, a message string and a list of nested DataBean entries
 * that carry amounts, ids, flags and date strings. DataBean implements Serializable while the
 * outer class does not, so single entries can be serialized on their own, but serializing a whole
 * PromotionBean throws NotSerializableException. All fields are boxed numbers or strings, so any
 * unset field reads as null.
 */
package com.cytatec.game.bean;

import java.io.Serializable;
import java.util.List;

public class PromotionBean {

    private Integer code;

    private String msg;

    /**
     * Null until set; getData hands out this same list, not a copy.
     */
    private List<DataBean> data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * Has no explicit serialVersionUID, so the runtime computes one from the class shape, and
     * adding or removing fields changes it, which makes entries serialized before the change fail
     * to read back.
     */
    public static class DataBean implements Serializable {
        private Integer balance;
        private Integer id;
        private Integer game_coupon_id;

        /**
         * Boxed Integer flag; it is null when unset, so check for null before unboxing it or
         * comparing it to a primitive.
         */
        private Integer is_finish;
        private Integer money;
        private Integer pay_money;
        /**
         * Dates are kept as plain strings; nothing here parses or checks their format.
         */
        private String start_date;
        private String end_date;
        private String stop_get_date;


        private Integer total;


        public Integer getBalance() {
            return balance;
        }

        public void setBalance(Integer balance) {
            this.balance = balance;
        }


        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public Integer getGame_coupon_id() {
            return game_coupon_id;
        }

        public void setGame_coupon_id(Integer game_coupon_id) {
            this.game_coupon_id = game_coupon_id;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getIs_finish() {
            return is_finish;
        }

        public void setIs_finish(Integer is_finish) {
            this.is_finish = is_finish;
        }

        public Integer getMoney() {
            return money;
        }

        public void setMoney(Integer money) {
            this.money = money;
        }

        public Integer getPay_money() {
            return pay_money;
        }

        public void setPay_money(Integer pay_money) {
            this.pay_money = pay_money;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getStop_get_date() {
            return stop_get_date;
        }

        public void setStop_get_date(String stop_get_date) {
            this.stop_get_date = stop_get_date;
        }

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }


    }
}
