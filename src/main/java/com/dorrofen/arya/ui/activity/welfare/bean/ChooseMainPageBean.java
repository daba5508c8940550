/*
 * Carries a page string, set by the only constructor and read through getPage.
 */
package com.dorrofen.arya.ui.activity.welfare.bean;

public class ChooseMainPageBean {
    String page = "0";

    public ChooseMainPageBean(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }
}
