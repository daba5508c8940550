package com.dorrofen.arya.ui.activity.salary.mvp.bean;

import java.util.List;

/**
 * One group of the api/v4/payroll list: the month (time) and the pay slips of that month.
 */
public class All {

    private String time;
    /**
     * May be null or empty; SalaryPresenter.toRows skips such a group entirely.
     */
    private List<InfoBean> info;

    public String getTime() {
        return time;
    }

    public List<InfoBean> getInfo() {
        return info;
    }
}
