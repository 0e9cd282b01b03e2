/*
 * Pairs an int amount with a Boolean checked flag, both set by the only constructor and changeable
 * later.
 */
package com.cytatec.game.bean;

public class PayBean {
    int money;
    /**
     * Boxed, so it holds null if null is passed in, and getChecked returns that null unchanged.
     */
    Boolean checked;

    public PayBean(int money, Boolean checked) {
        this.money = money;
        this.checked = checked;
    }

    public Boolean getChecked() {
        return checked;
    }

    public int getMoney() {
        return money;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
