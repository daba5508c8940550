package com.dorrofen.arya.ui.activity.web.constant;

/**
 * Codes sent to the page's share callback (CallBackBean.code) for the share states.
 */
public class JsHandleType {
    /**
     * These are ints, while CallBackBean.code is a String, so convert them when sending.
     */
    public static final int SHARE_START = 0;
    public static final int SHARE_SUCCESS = 1;
    public static final int SHARE_ERROR = 2;
    public static final int SHARE_CANCEL = 3;
}
