/*
 * Passes an account logout through its FilterRule. Allowed calls go to the SDK's logoutAccount,
 * with results forwarded to the caller's ChooseCallback. Blocked calls are reported as onCancel
 * with the rule's message.
 */
package com.valvavo.lx_library.call;

import android.content.Context;

import com.valvavo.lx_library.channel.BaseSdk;
import com.valvavo.lx_library.channel.listener.ChooseCallback;

public class LogoutAccountCallFilter extends CallFilter {
    private final Context mContext;
    private final BaseSdk mSdk;
    private final ChooseCallback mCallback;

    public LogoutAccountCallFilter(Context context, BaseSdk channelSdk, ChooseCallback callback) {
        this.mContext = context;
        this.mSdk = channelSdk;
        this.mCallback = callback;

    }

    @Override
    protected void onEnabled() {
        // Each branch calls onAfter before forwarding, so the rule's after-hook fires even if the
        // caller passed a null callback.
        mSdk.logoutAccount(mContext, new ChooseCallback() {
            @Override
            public void onSuccess(String response) {
                onAfter();
                if (mCallback != null) {
                    mCallback.onSuccess(response);
                }
            }

            @Override
            public void onCancel(String msg) {
                onAfter();
                if (mCallback != null) {
                    mCallback.onCancel(msg);
                }
            }
        });
    }

    @Override
    protected void onDisabled(String msg) {
        // A refusal reaches the caller through the same method as a cancel from the SDK.
        if (mCallback != null) {
            mCallback.onCancel(msg);
        }
    }
}
