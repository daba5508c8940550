package com.dorrofen.arya.ui.activity.web.bean;

import com.dorrofen.arya.ui.activity.pay.bean.PayBean;

/**
 * An online pay call from the page's JavaScript: the order to pay (msg) and the callback that
 * gets the result. handleType is set by CommentJsInterface.
 */
public class PayJsBean {

    private String handleType;
    private String methodName;
    /**
     * msg is the PayBean order, not a JsMsgBean as in JsDateBean, so pay calls need their own
     * parsing type.
     */
    private PayBean msg;

    public String getHandleType() {
        return handleType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public String getMethodName() {
        return methodName;
    }

    public PayBean getMsg() {
        return msg;
    }
}
