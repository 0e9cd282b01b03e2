/*
 * Base for call guards. onBefore and onAfter bracket a call by setting and clearing the shared
 * isCalling flag. filter decides whether a new call may start and leaves a reason for getMsg.
 */
package com.valvavo.lx_library.call.rule;

public abstract class FilterRule {
    /**
     * Never cleared, so after a failure getMsg keeps returning that message even when a later
     * filter passes.
     */
    private String mMsg;
    protected boolean isCalling;

    /**
     * 该方法是在执行具体ser方法前调用
     */
    public void onBefore() {
        isCalling = true;
    }


    /**
     * 该方法是在执行具体ser方法后调用
     */
    public void onAfter() {
        isCalling = false;
    }

    protected void setMsg(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * 过滤方法
     * @return 是否通过检测
     */
    public abstract boolean filter(Object...objects);

}
