package com.dorrofen.arya.ui.activity.web.bean;

/**
 * A call from the page's JavaScript: the callback to answer (methodName) and its data (msg).
 * handleType is set by CommentJsInterface to tell the calls apart.
 */
public class JsDateBean {

    /**
     * Only handleType has a setter. methodName and msg are filled only from the parsed page data
     * and are null when the page leaves them out.
     */
    private String handleType;
    private String methodName;
    private JsMsgBean msg;

    public String getHandleType() {
        return handleType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public String getMethodName() {
        return methodName;
    }

    public JsMsgBean getMsg() {
        return msg;
    }
}
