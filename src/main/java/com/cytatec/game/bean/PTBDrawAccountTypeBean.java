package com.cytatec.game.bean;

public class PTBDrawAccountTypeBean {
    private String id;
    private String type;
    // client-side only: the type chosen in the bind screen
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
