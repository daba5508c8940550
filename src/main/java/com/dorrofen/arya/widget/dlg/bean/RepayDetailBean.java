/*
 * Data holder with four independent string fields, position00 to position11, each with a plain
 * getter and setter and no checks. None is derived from another, and each starts as null until
 * set.
 */
package com.dorrofen.arya.widget.dlg.bean;

import com.dorrofen.arya.adapter.BaseBean;

/**
 * Extending BaseBean lets instances be passed wherever a BaseBean is expected.
 */
public class RepayDetailBean extends BaseBean {
    private String position00;
    private String position01;
    private String position10;
    private String position11;

    public String getPosition01() {
        return position01;
    }

    public void setPosition01(String position01) {
        this.position01 = position01;
    }

    public String getPosition10() {
        return position10;
    }

    public void setPosition10(String position10) {
        this.position10 = position10;
    }

    public String getPosition11() {
        return position11;
    }

    public void setPosition11(String position11) {
        this.position11 = position11;
    }

    public String getPosition00() {
        return position00;
    }

    public void setPosition00(String position00) {
        this.position00 = position00;
    }
}
