/*
 * Holds one payment record as strings for times, amount and order number, plus a boxed status
 * code, each with a getter and setter.
 */
package com.cytatec.game.bean;

public class PTBPayDetailsBean {

    private String created_at;
    private String money;
    private String order_no;
    /**
     * Boxed Integer, so an unset status is null rather than 0, and unboxing it into an int in that
     * case throws NullPointerException.
     */
    private Integer pay_status;
    private String pay_time;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public Integer getPay_status() {
        return pay_status;
    }

    public void setPay_status(Integer pay_status) {
        this.pay_status = pay_status;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }
}
