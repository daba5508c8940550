/*
 * Holds one selectable time option as both a float value and its display text, with a selected
 * flag; the fields are public and also reachable through the getters and setters.
 */
package com.dorrofen.arya.widget.dlg.overtime.bean;

public class OverTimeBeanV2 {
    public float timeNum;
    public String time;
    public boolean isSelect;

    /**
     * Sets all three fields at once, so the numeric value and its text are given together and can
     * disagree only if the caller passes mismatched values.
     */
    public OverTimeBeanV2(float timeNum, String time, boolean isSelect) {
        this.timeNum = timeNum;
        this.time = time;
        this.isSelect = isSelect;
    }

    public float getTimeNum() {
        return timeNum;
    }

    public void setTimeNum(float timeNum) {
        this.timeNum = timeNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
