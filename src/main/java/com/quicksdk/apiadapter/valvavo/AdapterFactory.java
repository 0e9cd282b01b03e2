/*
 * Hands out the channel's adapters for activity lifecycle, SDK, user, pay and extension calls.
 * Each method returns whatever that adapter's getInstance gives, so the activity, pay and extend
 * adapters come back as the same shared instance on every call.
 */
package com.quicksdk.apiadapter.valvavo;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.IUserAdapter;

public class AdapterFactory implements IAdapterFactory {

    public IActivityAdapter adtActivity() {
        return ActivityAdapter.getInstance();
    }

    public ISdkAdapter adtSdk() {
        return SdkAdapter.getInstance();
    }

    public IUserAdapter adtUser() {
        return UserAdapter.getInstance();
    }

    public IPayAdapter adtPay() {
        return PayAdapter.getInstance();
    }

    public IExtendAdapter adtExtend() {
        return ExtendAdapter.getInstance();
    }
}
