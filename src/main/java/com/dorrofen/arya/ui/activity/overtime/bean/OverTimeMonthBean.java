/*
 * Holds time, year and month as public strings, each null until assigned.
 */
package com.dorrofen.arya.ui.activity.overtime.bean;

public class OverTimeMonthBean {

    public String time;


    public String year;

    public String month;

}
