package com.cytatec.game.bean;

public class PTBDrawAccountBean {
    private String id;
    private String account;
    // client-side only: the account chosen in the draw screen
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
