/*
 * Holds two strings, an order ID and an order string, each null until its setter runs, since only
 * the default constructor exists.
 */
package com.cytatec.game.bean;

public class PayOrder {
    String orderId;
    String orderStr;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }
}
