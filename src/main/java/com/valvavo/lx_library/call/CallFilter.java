/*
 * Runs one SDK call behind a FilterRule. If the rule allows the call, filtration runs its onBefore
 * hook and then onEnabled. Otherwise it passes the rule's message to onDisabled. Subclasses call
 * onAfter once the call completes.
 */
package com.valvavo.lx_library.call;

import com.valvavo.lx_library.call.rule.FilterRule;

/**
 * 调用过滤抽象类
 * 类似拦截器形式
 * 用于拦截SDK的每次调用、实现拦截规则
 */
public abstract class CallFilter {
    private FilterRule mFilterRule;

    public void setFilterRule(FilterRule filterRule) {
        mFilterRule = filterRule;
    }

    /**
     * setFilterRule must run first, because this dereferences the rule.
     */
    public void filtration(Object... params) {
        if (mFilterRule.filter(params)) {
            mFilterRule.onBefore();
            onEnabled();
        } else {
            onDisabled(mFilterRule.getMsg());
        }
    }

    protected void onAfter() {
        mFilterRule.onAfter();
    }

    protected abstract void onEnabled();

    protected abstract void onDisabled(String msg);

}
