/*
 * One gift entry, read by Gson from gift/list in either reply shape: HttpResult of a GiftBean
 * list, or GiftF1Bean.
 */
package com.cytatec.game.bean;

public class GiftBean {
    private int giftid;
    private String name;
    private String giftCode;
    // "1" = claimed
    private String status;

    public int getGiftid() {
        return giftid;
    }

    public String getName() {
        return name;
    }

    public String getGiftCode() {
        return giftCode;
    }

    /**
     * Lets a caller store a received code on this entry; nothing here persists it.
     */
    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
