// Stand-in for the QuickSDK host's AppConfig: the channel config values and channel type that
// the host would read from its packed config; here the game or example sets them.
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private final Map<String, String> configValues = new HashMap<>();
    private int channelType;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    // Null for a key that was never set.
    public String getConfigValue(String key) {
        return configValues.get(key);
    }

    public void setConfigValue(String key, String value) {
        configValues.put(key, value);
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
}
