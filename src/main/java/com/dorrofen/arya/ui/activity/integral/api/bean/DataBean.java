/*
 * Holds the sign-activity entries found under the signactivity key; the list stays null when that
 * key is absent.
 */
package com.dorrofen.arya.ui.activity.integral.api.bean;

import java.util.List;

public class DataBean {
    private List<SignActivityBean> signactivity;

    public List<SignActivityBean> getSignactivity() {
        return signactivity;
    }

    public void setSignactivity(List<SignActivityBean> signactivity) {
        this.signactivity = signactivity;
    }
}
