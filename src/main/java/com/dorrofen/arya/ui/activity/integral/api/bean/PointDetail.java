package com.dorrofen.arya.ui.activity.integral.api.bean;

/**
 * One points record: what it was for, whether points were gained ("0") or spent ("1"), how many,
 * and when (epoch milliseconds).
 */
public class PointDetail {

    private String typeStringFormat;
    /**
     * getOrPay is a string, so compare it with "0" or "1" rather than numbers.
     */
    private String getOrPay;
    private int point;
    /**
     * time is in epoch milliseconds, so it can be passed directly to java.util.Date.
     */
    private long time;

    public String getTypeStringFormat() {
        return typeStringFormat;
    }

    public String getGetOrPay() {
        return getOrPay;
    }

    public int getPoint() {
        return point;
    }

    public long getTime() {
        return time;
    }
}
