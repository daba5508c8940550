/*
 * Mutable list entry that pairs a server key with its display name and a selected flag.
 */
package com.dorrofen.arya.widget.dlg.bean;

public class WelfareComDialogBean {
    public boolean isSelect;
    //服务器返回的key值
    public String key;
    //显示在界面上的名称
    public String needName;
}
