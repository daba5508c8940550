package com.dorrofen.arya.observer.netStateLib;

/**
 * Network state helpers of the net-state observer.
 */
public class NetUtils {

    /**
     * Kind of the active connection passed to NetChangeObserver.onNetConnected.
     */
    public enum NetType {
        WIFI, CMNET, CMWAP, NONE
    }
}
