/*
 * Sends an exit-game request through its FilterRule. When the call is allowed, it invokes the
 * SDK's exitGame and forwards the result to the caller's ChooseCallback. When the call is blocked,
 * it reports the rule's message as a cancel.
 */
package com.valvavo.lx_library.call;

import android.content.Context;

import com.valvavo.lx_library.channel.BaseSdk;
import com.valvavo.lx_library.channel.listener.ChooseCallback;

public class ExitCallFilter extends CallFilter {
    private final Context mContext;
    private final BaseSdk mSdk;
    private final ChooseCallback mCallback;

    public ExitCallFilter(Context context, BaseSdk channelSdk, ChooseCallback callback) {
        this.mContext = context;
        this.mSdk = channelSdk;
        this.mCallback = callback;
    }

    @Override
    protected void onEnabled() {
        // Both outcomes call onAfter before forwarding. The rule therefore hears the call end even
        // when the caller passed no callback.
        mSdk.exitGame(mContext, new ChooseCallback() {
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
        if (mCallback != null) {
            mCallback.onCancel(msg);
        }
    }
}
