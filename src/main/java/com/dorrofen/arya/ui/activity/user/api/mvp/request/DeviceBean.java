package com.dorrofen.arya.ui.activity.user.api.mvp.request;

/**
 * The device sent with account requests: device id, platform and app version.
 */
public class DeviceBean {

    /**
     * Unset fields stay null, and by default Gson leaves null fields out of the JSON.
     */
    private String id;
    private String platform;
    private String version;

    public void setId(String id) {
        this.id = id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
