package com.dorrofen.base.constant;

/**
 * Values shared by the network layer that are filled in at run time.
 */
public class BaseConstant {

    /**
     * Push registration id, sent as the device_token header; set by the push manager once
     * registration succeeds.
     */
    public static String DEVICE_TEKON = "";

    /**
     * Name of the current location, sent (URL-encoded) as the location header when not blank.
     */
    public static String LOCATION_NAME = "";
}
