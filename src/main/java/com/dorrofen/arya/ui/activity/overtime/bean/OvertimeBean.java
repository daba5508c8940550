package com.dorrofen.arya.ui.activity.overtime.bean;

/**
 * One cell of the overtime (or sign-in) calendar grid. Padding cells have day 0. time is the
 * overtime in minutes; it starts at -1, meaning no record, so empty cells show no hours label.
 */
public class OvertimeBean {

    private boolean today;
    /**
     * Set only by the constructor; there is no setter, unlike today.
     */
    private boolean weekend;
    private int year;
    private int month;
    /**
     * 0 on padding cells, which stand for no date and hold no record.
     */
    private int day;
    private int week;//星期几, 1 = 周一 ... 7 = 周日

    private String id;
    private int txVersion;
    private int workType;
    private int workClass;
    /**
     * -1 marks no record. Only setTime changes it, so 0 means a record of zero minutes.
     */
    private int time = -1;

    /**
     * Leaves day 0 and time -1, the shape of a padding cell.
     */
    public OvertimeBean() {
    }

    public OvertimeBean(boolean today, boolean weekend, int year, int month, int day, int week) {
        this.today = today;
        this.weekend = weekend;
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isWeekend() {
        return weekend;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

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

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
