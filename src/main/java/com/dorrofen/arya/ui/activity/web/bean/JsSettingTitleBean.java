package com.dorrofen.arya.ui.activity.web.bean;

/**
 * A title bar request from the page's JavaScript; handleType is set by CommentJsInterface.
 */
public class JsSettingTitleBean {

    private String handleType;
    /**
     * There is no setter, so this is null unless the parsed page data provides it.
     */
    private JsTitleMsgBean jsTitleMsgBean;

    public String getHandleType() {
        return handleType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public JsTitleMsgBean getJsTitleMsgBean() {
        return jsTitleMsgBean;
    }
}
