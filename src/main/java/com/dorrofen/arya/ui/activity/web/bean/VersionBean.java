package com.dorrofen.arya.ui.activity.web.bean;

/**
 * The app version handed to the page's JavaScript, with the parameters the page sent.
 */
public class VersionBean {

    private String versionName;
    /**
     * versionCode is a string here, so an integer version code is converted before it is set.
     */
    private String versionCode;
    private String parameters;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }
}
