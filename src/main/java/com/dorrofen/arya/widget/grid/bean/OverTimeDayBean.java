/*
 * Holds one overtime day's date, work time and type as strings.
 */
package com.dorrofen.arya.widget.grid.bean;

public class OverTimeDayBean {
    public String overDay;
    public String workTime;

    /**
     * 加班类型
     */
    public String workType;

}
