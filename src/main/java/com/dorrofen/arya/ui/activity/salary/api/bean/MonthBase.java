/*
 * Holds display state for one month entry in the salary screens: its number and label, whether
 * salary data exists for it, and whether it is the current selection. Plain getters and setters;
 * nothing checks that month stays within a valid range.
 */
package com.dorrofen.arya.ui.activity.salary.api.bean;

public class MonthBase {

    private String momthName; //月份名称
    private int month; // 月份
    private boolean isHaveInfo; // 本月是否有工资信息
    private boolean isSelect; //本月是否选择中

    public String getMomthName() {
        return momthName;
    }

    public void setMomthName(String momthName) {
        this.momthName = momthName;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public boolean isHaveInfo() {
        return isHaveInfo;
    }


    public void setHaveInfo(boolean haveInfo) {
        isHaveInfo = haveInfo;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
