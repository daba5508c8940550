package com.dorrofen.arya.ui.activity.integral.api.bean;

/**
 * A sign-in activity from the resource server: its page url and the time window (epoch
 * milliseconds) in which it runs.
 */
public class SignActivityBean {

    private String url;
    /**
     * startTime and endTime are epoch milliseconds, comparable with System.currentTimeMillis().
     */
    private long startTime;
    private long endTime;

    public String getUrl() {
        return url;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
