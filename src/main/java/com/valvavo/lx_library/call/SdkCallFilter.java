/*
 * Entry point that runs each SDK operation through a CallFilter built fresh for that call. Each
 * filter is wired to a FilterRule chosen by method name. The rule class comes from a per-method
 * map, falling back to a default class. Each rule is created once and cached by name, so all calls
 * of one method share a single rule instance. Rule classes must be configured before a method's
 * first call, because later changes do not replace an instance that is already cached.
 */
package com.valvavo.lx_library.call;

import android.content.Context;

import com.valvavo.lx_library.call.rule.FilterRule;
import com.valvavo.lx_library.call.rule.TimeoutFilterRule;
import com.valvavo.lx_library.channel.BaseSdk;
import com.valvavo.lx_library.channel.listener.ChannelInitCallback;
import com.valvavo.lx_library.channel.listener.ChannelLoginCallback;
import com.valvavo.lx_library.channel.listener.ChannelPayCallback;
import com.valvavo.lx_library.channel.listener.ChannelUploadRoleCallback;
import com.valvavo.lx_library.channel.listener.ChooseCallback;
import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.model.pay.PayInfo;
import com.valvavo.lx_library.model.role.RoleInfo;
import com.valvavo.lx_library.utils.ClazzUtil;

import java.util.HashMap;
import java.util.Map;

public class SdkCallFilter {
    /**
     * Used for any method without its own entry in mMethodFilterRules.
     */
    private Class<? extends FilterRule> mDefaultFilterRuleClass = TimeoutFilterRule.class;
    /**
     * Created rules, keyed by method name such as "pay". Entries are never removed.
     */
    private final Map<String, FilterRule> mFilterRulePool = new HashMap<>();
    /**
     * Keys must match the literal names that the operation methods below pass to getFilterRule.
     */
    private final Map<String, Class<? extends FilterRule>> mMethodFilterRules = new HashMap<>();


    public void setDefaultFilterRule(Class<? extends FilterRule> filterRule) {
        mDefaultFilterRuleClass = filterRule;
    }

    public void setFilterRule(String method, Class<? extends FilterRule> filterRule) {
        mMethodFilterRules.put(method, filterRule);
    }

    /**
     * Returns the cached rule for this method if there is one. Otherwise it builds one from the
     * method's mapped class, or the default class if none is mapped, and caches it. For example,
     * with only "pay" mapped, the first login instantiates the default class and every later login
     * reuses that same instance.
     */
    private FilterRule getFilterRule(String method) {
        FilterRule filterRule = mFilterRulePool.get(method);
        if (filterRule != null) {
            return filterRule;
        }

        try {
            Class<? extends FilterRule> filterRuleClass = mMethodFilterRules.get(method);
            if (filterRuleClass == null) {
                filterRuleClass = mDefaultFilterRuleClass;
            }

            filterRule = (FilterRule) ClazzUtil.newInstance(filterRuleClass);
        } catch (Exception e) {
            // If creation throws, the error is logged and a TimeoutFilterRule takes its place.
            // That fallback is then cached like any other rule.
            Logger.e(e);
            filterRule = new TimeoutFilterRule();
        }

        mFilterRulePool.put(method, filterRule);
        return filterRule;
    }

    public void init(Context context, BaseSdk channelSdk, ChannelInitCallback callback) {
        // The filter holds this request's context, SDK and callback, so it is built per call while
        // its rule comes from the shared pool.
        CallFilter callFilter = CallFilterBuilder
                .newBuilder(new InitCallFilter(context, channelSdk, callback))
                .setFilterRule(getFilterRule("init"))
                .build();

        // No arguments are passed, so the rule gets an empty parameter array here. The same
        // applies to login, logoutAccount and exitGame. The pay and uploadRole filters substitute
        // their stored params instead.
        callFilter.filtration();
    }

    public void login(Context context, BaseSdk channelSdk, ChannelLoginCallback callback) {
        CallFilter callFilter = CallFilterBuilder
                .newBuilder(new LoginCallFilter(context, channelSdk, callback))
                .setFilterRule(getFilterRule("login"))
                .build();

        callFilter.filtration();
    }

    public void pay(Context context, BaseSdk channelSdk, PayInfo params, ChannelPayCallback callback) {
        CallFilter callFilter = CallFilterBuilder
                .newBuilder(new PayCallFilter(context, channelSdk, params, callback))
                .setFilterRule(getFilterRule("pay"))
                .build();

        callFilter.filtration();
    }

    public void uploadRole(Context context, BaseSdk channelSdk, RoleInfo params, ChannelUploadRoleCallback callback) {
        CallFilter callFilter = CallFilterBuilder
                .newBuilder(new UploadRoleCallFilter(context, channelSdk, params, callback))
                .setFilterRule(getFilterRule("uploadRole"))
                .build();

        callFilter.filtration();
    }

    public void logoutAccount(Context context, BaseSdk channelSdk, ChooseCallback callback) {
        CallFilter callFilter = CallFilterBuilder
                .newBuilder(new LogoutAccountCallFilter(context, channelSdk, callback))
                .setFilterRule(getFilterRule("logoutAccount"))
                .build();

        callFilter.filtration();
    }

    public void exitGame(Context context, BaseSdk channelSdk, ChooseCallback callback) {
        CallFilter callFilter = CallFilterBuilder
                .newBuilder(new ExitCallFilter(context, channelSdk, callback))
                .setFilterRule(getFilterRule("exitGame"))
                .build();

        callFilter.filtration();
    }


    /**
     * Collects the default and per-method rule classes on one SdkCallFilter and returns that same
     * instance from build.
     */
    public static class Builder {
        private final SdkCallFilter sdkCallFilter = new SdkCallFilter();

        public Builder defaultFilterRule(Class<? extends FilterRule> filterRule) {
            sdkCallFilter.setDefaultFilterRule(filterRule);
            return this;
        }

        public Builder filterRule(String method, Class<? extends FilterRule> filterRule) {
            sdkCallFilter.setFilterRule(method, filterRule);
            return this;
        }

        public SdkCallFilter build() {
            return sdkCallFilter;
        }

    }

}
