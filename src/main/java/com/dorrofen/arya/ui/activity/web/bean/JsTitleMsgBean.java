package com.dorrofen.arya.ui.activity.web.bean;

/**
 * How the page wants the title bar: title text, right button text and colour, and the action
 * of the right button.
 */
public class JsTitleMsgBean {

    private String titleText;
    private String titleRightText;
    /**
     * The colour stays the string the page sent; turning it into a colour value is left to whoever
     * applies it.
     */
    private String titleRightColor;
    private String titleAction;

    public String getTitleText() {
        return titleText;
    }

    public String getTitleRightText() {
        return titleRightText;
    }

    public String getTitleRightColor() {
        return titleRightColor;
    }

    public String getTitleAction() {
        return titleAction;
    }
}
