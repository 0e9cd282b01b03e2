/*
 * Fluent helper that attaches a FilterRule to the given CallFilter and returns that same instance
 * from build.
 */
package com.valvavo.lx_library.call;

import com.valvavo.lx_library.call.rule.FilterRule;

public class CallFilterBuilder<T extends CallFilter> {
    private final T mCallFilter;

    public CallFilterBuilder(final T callFilter) {
        this.mCallFilter = callFilter;
    }

    public CallFilterBuilder setFilterRule(FilterRule filterRule){
        mCallFilter.setFilterRule(filterRule);
        return this;
    }

    public CallFilter build(){
        return mCallFilter;
    }

    /**
     * Infers the filter type from the argument so callers can chain setFilterRule straight after.
     */
    public static <C extends CallFilter> CallFilterBuilder newBuilder(C callFilter){
        return new CallFilterBuilder(callFilter);
    }

}
