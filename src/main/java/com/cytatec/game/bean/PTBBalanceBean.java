/*
 * Wraps one string with a getter and setter; implementing Serializable lets instances go through
 * Java serialization.
 */
package com.cytatec.game.bean;

import java.io.Serializable;

public class PTBBalanceBean implements Serializable {

    private String ptb;

    public String getPtb() {
        return ptb;
    }

    public void setPtb(String ptb) {
        this.ptb = ptb;
    }
}
