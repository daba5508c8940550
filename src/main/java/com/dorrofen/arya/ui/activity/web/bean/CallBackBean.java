package com.dorrofen.arya.ui.activity.web.bean;

/**
 * Result handed back to a page's JavaScript callback as JSON (share state, or the pay result
 * code and message).
 */
public class CallBackBean {

    /**
     * code and msg have only setters; the object is written out as JSON and not read back here.
     */
    private String code;
    private String msg;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
