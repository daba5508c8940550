package com.dorrofen.arya.ui.activity.overtime.api.bean;

/**
 * One overtime record to create, update or delete; sent as the JSON body of the v3 calls. A blank
 * id means a new record, and workTime -1 means no time entered yet.
 */
public class OvertimeCommand {

    /**
     * A blank id creates a record. An existing record needs both its id and its txVersion.
     */
    private String id;
    private int txVersion;
    private int year;
    private int month;
    private int day;
    private int workType;
    private int workClass;
    /**
     * Minutes; -1 means nothing has been entered yet, the same value OvertimeBean.time starts at.
     */
    private int workTime;
    /**
     * Serialized into the JSON body with the other fields.
     */
    private boolean today;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTxVersion() {
        return txVersion;
    }

    public void setTxVersion(int txVersion) {
        this.txVersion = txVersion;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public int getWorkClass() {
        return workClass;
    }

    public void setWorkClass(int workClass) {
        this.workClass = workClass;
    }

    public int getWorkTime() {
        return workTime;
    }

    public void setWorkTime(int workTime) {
        this.workTime = workTime;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
