// Stand-in for the QuickSDK host's adapter factory interface; the host loads a channel's
// AdapterFactory by name and reaches the five adapters through it.
package com.quicksdk.apiadapter;

public interface IAdapterFactory {

    IActivityAdapter adtActivity();

    ISdkAdapter adtSdk();

    IUserAdapter adtUser();

    IPayAdapter adtPay();

    IExtendAdapter adtExtend();
}
