/*
 * Sends role data to the SDK's uploadRole through its FilterRule, which is given the RoleInfo from
 * construction. Success or failure is relayed to the caller. A blocked call becomes onFailure
 * carrying the rule's message.
 */
package com.valvavo.lx_library.call;

import android.content.Context;

import com.valvavo.lx_library.channel.BaseSdk;
import com.valvavo.lx_library.channel.listener.ChannelUploadRoleCallback;
import com.valvavo.lx_library.model.role.RoleInfo;

public class UploadRoleCallFilter extends CallFilter {

    private final Context mContext;
    private final BaseSdk mSdk;
    private final RoleInfo mParams;
    private final ChannelUploadRoleCallback mCallback;

    public UploadRoleCallFilter(Context context, BaseSdk channelSdk, RoleInfo params, ChannelUploadRoleCallback callback) {
        this.mContext = context;
        this.mSdk = channelSdk;
        this.mParams = params;
        this.mCallback = callback;
    }

    @Override
    protected void onEnabled() {
        // onAfter runs before each relayed result, so the rule hears the call finish whether or
        // not the caller gave a callback.
        mSdk.uploadRole(mContext, mParams, new ChannelUploadRoleCallback() {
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

    /**
     * Arguments are ignored, and the rule always receives the stored RoleInfo as its only
     * parameter. This lets the rule inspect the role data even though SdkCallFilter calls
     * filtration with no arguments.
     */
    @Override
    public void filtration(Object... params) {
        super.filtration(mParams);
    }
}
