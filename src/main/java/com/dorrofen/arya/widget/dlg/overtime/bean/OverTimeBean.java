/*
 * A plain holder for one time option's text and its selected flag.
 */
package com.dorrofen.arya.widget.dlg.overtime.bean;

public class OverTimeBean {
    public String time;
    public boolean isSelect;
}
