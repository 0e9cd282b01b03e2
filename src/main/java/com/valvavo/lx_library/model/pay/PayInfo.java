/*
 * A mutable bean for one purchase. It holds the game's order id and amount, the user and role it
 * is for, the goods' name and description, and the server's order number.
 */
package com.valvavo.lx_library.model.pay;

/**
 * 支付信息: the game's order, sent to /order/create-order; orderNumber is the server's order number.
 */
public class PayInfo {
    private String cpOrder;
    /**
     * The amount is kept as a string, so it passes through in whatever format the game gives.
     */
    private String amount;
    /**
     * The user id is an int, so an unset id reads as 0 rather than null.
     */
    private int userId;
    private String playRoleId;
    private String playRoleName;
    private String goodName;
    private String goodDesc;
    /**
     * Separate from cpOrder: the game's own order id and the server's order number are kept side
     * by side.
     */
    private String orderNumber;

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPlayRoleId() {
        return playRoleId;
    }

    public void setPlayRoleId(String playRoleId) {
        this.playRoleId = playRoleId;
    }

    public String getPlayRoleName() {
        return playRoleName;
    }

    public void setPlayRoleName(String playRoleName) {
        this.playRoleName = playRoleName;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodDesc() {
        return goodDesc;
    }

    public void setGoodDesc(String goodDesc) {
        this.goodDesc = goodDesc;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
