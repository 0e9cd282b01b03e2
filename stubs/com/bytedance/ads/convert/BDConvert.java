// Stand-in for the ad-attribution SDK's entry point; init only keeps its config.
package com.bytedance.ads.convert;

import android.app.Application;

import com.bytedance.ads.convert.config.BDConvertConfig;

public class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();
    private BDConvertConfig config;

    public void init(Application application, BDConvertConfig config) {
        this.config = config;
    }
}
