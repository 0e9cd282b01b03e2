/*
 * Runs channel initialization through its FilterRule. An allowed call goes to the SDK's init, and
 * its success or failure is relayed to the caller. A blocked call becomes onFailure carrying the
 * rule's message.
 */
package com.valvavo.lx_library.call;

import android.content.Context;

import com.valvavo.lx_library.channel.BaseSdk;
import com.valvavo.lx_library.channel.listener.ChannelInitCallback;

public class InitCallFilter extends CallFilter {
    private final Context mContext;
    private final BaseSdk mSdk;
    private final ChannelInitCallback mCallback;

    public InitCallFilter(Context context, BaseSdk channelSdk, ChannelInitCallback callback) {
        this.mContext = context;
        this.mSdk = channelSdk;
        this.mCallback = callback;
    }

    @Override
    protected void onEnabled() {
        // onAfter runs first in each branch, so the rule's after-hook fires before the caller
        // hears the result. This holds whether or not a caller callback was given.
        mSdk.init(mContext, new ChannelInitCallback() {
            @Override
            public void onSuccess() {
                onAfter();
                if (mCallback != null) {
                    mCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                onAfter();
                if (mCallback != null) {
                    mCallback.onFailure(msg);
                }
            }
        });
    }

    @Override
    protected void onDisabled(String msg) {
        if (mCallback != null) {
            mCallback.onFailure(msg);
        }
    }
}
