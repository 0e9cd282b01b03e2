/*
 * Adds the logged-in user's id and token to CallbackResult's code and message. toString appends
 * them after the parent's text.
 */
package com.valvavo.lx_library.model.result;

/**
 * 登录结果
 */
public class LoginResult extends CallbackResult {
    /**
     * An Integer, so the uid can stay null when none is set.
     */
    private Integer uid;
    private String token;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return super.toString() + "{uid=" + uid + ", token='" + token + "'}";
    }
}
