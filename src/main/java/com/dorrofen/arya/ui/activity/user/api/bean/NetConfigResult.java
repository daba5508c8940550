package com.dorrofen.arya.ui.activity.user.api.bean;

/**
 * One user setting: key and value, as saved by api/user/config/set.
 */
public class NetConfigResult {

    /**
     * Filled only from JSON: there are no setters, and both values may be null.
     */
    private String configKey;
    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigValue() {
        return configValue;
    }
}
