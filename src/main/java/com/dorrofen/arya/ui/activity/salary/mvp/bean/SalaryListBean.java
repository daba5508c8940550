/*
 * Extends InfoBean with a display string used for month header rows, and can copy an InfoBean's
 * fields into itself.
 */
package com.dorrofen.arya.ui.activity.salary.mvp.bean;

/**
 * 列表实体
 */
public class SalaryListBean extends InfoBean {
    /**
     * Starts as an empty string so header rows without a label bind as blank text.
     */
    private String timeStr = "";

    /**
     * Copies the six InfoBean fields through their setters; a null argument leaves this object
     * unchanged, and fields inherited from BaseBean are not copied.
     */
    public void conva(InfoBean beam) {
        if (null != beam) {
            this.setSalaryName(beam.getSalaryName());
            this.setCorpName(beam.getCorpName());
            this.setSendTime(beam.getSendTime());
            this.setSignStatus(beam.getSignStatus());
            this.setUrl(beam.getUrl());
            this.setLock(beam.getLock());
        }
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
