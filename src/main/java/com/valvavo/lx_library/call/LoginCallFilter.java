/*
 * Guards the SDK login behind its FilterRule. When allowed, it calls login and relays the success
 * data, a failure or a cancel to the caller. When blocked, it reports the rule's message through
 * onFailure rather than onCancel.
 */
package com.valvavo.lx_library.call;

import android.content.Context;

import com.valvavo.lx_library.channel.BaseSdk;
import com.valvavo.lx_library.channel.listener.ChannelLoginCallback;

public class LoginCallFilter extends CallFilter {

    private final Context mContext;
    private final BaseSdk mSdk;
    private final ChannelLoginCallback mCallback;

    public LoginCallFilter(Context context, BaseSdk channelSdk, ChannelLoginCallback callback) {
        this.mContext = context;
        this.mSdk = channelSdk;
        this.mCallback = callback;
    }

    @Override
    protected void onEnabled() {
        // All three outcomes call onAfter before relaying. The rule therefore sees the call finish
        // whichever way the SDK answers.
        mSdk.login(mContext, new ChannelLoginCallback() {
            @Override
            public void onSuccess(Object data) {
                onAfter();
                if (mCallback != null) {
                    mCallback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                onAfter();
                if (mCallback != null) {
                    mCallback.onFailure(msg);
                }
            }

            @Override
            public void onCancel() {
                onAfter();
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });
    }

    @Override
    protected void onDisabled(String msg) {
        // To the caller, a login blocked by the rule looks the same as a failed login.
        if (mCallback != null) {
            mCallback.onFailure(msg);
        }
    }
}
