/*
 * Holds payment options: two Float balances, int flags, a Float discount rate, a list of Integer
 * channel codes and a boolean. The Float fields are boxed, so any that is never set reads as null.
 */
package com.cytatec.game.bean;

import java.util.List;

public class PayStyleBean {
    private Float dbBalance;

    private Float ptbBalance;
    private int isMix;
    /**
     * An int flag, separate from the discount rate field that holds the rate itself.
     */
    private int isOpenDiscount;
    //折扣
    private Float discountRate;
    /**
     * Null until set; the getter returns this same list, so changes through it reach this object.
     */
    private List<Integer> channels;
    /**
     * Primitive boolean, so it defaults to false and cannot be null; its getter uses the is
     * prefix.
     */
    private boolean authentication;

    public List<Integer> getChannels() {
        return channels;
    }

    public Float getDbBalance() {
        return dbBalance;
    }

    public Float getDiscountRate() {
        return discountRate;
    }

    public int getIsOpenDiscount() {
        return isOpenDiscount;
    }

    public Float getPtbBalance() {
        return ptbBalance;
    }

    public boolean isAuthentication() {
        return authentication;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    public void setChannels(List<Integer> channels) {
        this.channels = channels;
    }

    public void setDbBalance(Float dbBalance) {
        this.dbBalance = dbBalance;
    }

    public void setDiscountRate(Float discountRate) {
        this.discountRate = discountRate;
    }

    public void setIsOpenDiscount(int isOpenDiscount) {
        this.isOpenDiscount = isOpenDiscount;
    }

    public void setPtbBalance(Float ptbBalance) {
        this.ptbBalance = ptbBalance;
    }
}
