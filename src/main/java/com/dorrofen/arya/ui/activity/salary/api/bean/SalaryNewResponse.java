package com.dorrofen.arya.ui.activity.salary.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * The pay slips of one year: one SalaryBean per company and month. selectYear is the requested
 * year, filled in by the client.
 */
public class SalaryNewResponse extends BaseResponse {

    /**
     * One entry per company and month, so the same month can appear more than once.
     */
    public List<SalaryBean> result;
    public String selectYear;

    /**
     * Static nested, so a JSON parser can create it without an outer instance. Amounts are kept as
     * strings, which leaves formatting to the screen.
     */
    public static class SalaryBean {
        public String month;
        public String corpName;
        public String netSalary;//实发工资
        public String grossSalary;//应发工资
        public String wage;//基本工资
        public String taxableSalary;//应税工资
        public String personalTax;//个税
        public List<SalaryDetailBean> detail;
    }

    /**
     * One named amount of a pay slip's detail list. An inner class, as the screen builds extra
     * rows with (new SalaryNewResponse()).new SalaryDetailBean().
     */
    public class SalaryDetailBean {
        public String name;
        public String value;
    }
}
