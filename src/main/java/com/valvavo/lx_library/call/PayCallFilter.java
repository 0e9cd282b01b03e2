/*
 * Runs a payment through its FilterRule, which receives the PayInfo given at construction. When
 * allowed, it calls the SDK's pay and relays success, failure or cancel to the caller. When
 * blocked, it reports the rule's message as onFailure.
 */
package com.valvavo.lx_library.call;

import android.content.Context;

import com.valvavo.lx_library.channel.BaseSdk;
import com.valvavo.lx_library.channel.listener.ChannelPayCallback;
import com.valvavo.lx_library.model.pay.PayInfo;

public class PayCallFilter extends CallFilter {
    private final Context mContext;
    private final BaseSdk mSdk;
    private final PayInfo mParams;
    private final ChannelPayCallback mCallback;

    public PayCallFilter(Context context, BaseSdk channelSdk, PayInfo params, ChannelPayCallback callback) {
        this.mContext = context;
        this.mSdk = channelSdk;
        this.mParams = params;
        this.mCallback = callback;
    }

    @Override
    protected void onEnabled() {
        // onAfter comes before each relayed outcome. The rule is thus notified once the SDK
        // answers, whether or not a caller callback exists.
        mSdk.pay(mContext, mParams, new ChannelPayCallback() {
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
        if (mCallback != null) {
            mCallback.onFailure(msg);
        }
    }

    /**
     * Any arguments passed in are ignored, and the rule receives the stored PayInfo as its single
     * parameter. As a result, SdkCallFilter's no-argument call still gives the rule the order
     * details.
     */
    @Override
    public void filtration(Object... params) {
        super.filtration(mParams);
    }

}
