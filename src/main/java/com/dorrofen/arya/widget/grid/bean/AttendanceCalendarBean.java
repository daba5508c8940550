/*
 * Holds one calendar day's date parts, work type, attendance status and today/selected flags.
 */
package com.dorrofen.arya.widget.grid.bean;

public class AttendanceCalendarBean {

    public String year;
    public String month;
    public String day;
    public String workType;
    /**
     * 出勤状态
     */
    public String attendceStatus;

    public boolean isToDay;
    public boolean isSelect;


}
