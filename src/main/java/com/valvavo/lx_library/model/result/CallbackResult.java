package com.valvavo.lx_library.model.result;

/**
 * The result a callback hands to the game: a code (its range tells the kind, see Notifier) and a
 * message.
 */
public class CallbackResult {
    private int resultCode;
    private String msg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{resultCode=" + resultCode + ", msg='" + msg + "'}";
    }
}
