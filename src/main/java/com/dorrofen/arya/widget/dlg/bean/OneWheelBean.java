/*
 * Mutable holder of a code, a name and two tag strings.
 */
package com.dorrofen.arya.widget.dlg.bean;

public class OneWheelBean {
    public String code;

    public String name;

    public String tag;

    public String tag01;
}
