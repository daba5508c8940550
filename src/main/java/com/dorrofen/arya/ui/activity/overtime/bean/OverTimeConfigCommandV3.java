/*
 * Mutable holder of an id, an int txVersion and the start and end of an attendance cycle. Its
 * getters and setters read and write each field directly, with no checks between fields.
 */
package com.dorrofen.arya.ui.activity.overtime.bean;

public class OverTimeConfigCommandV3 {

    private String id;
    /**
     * This is a primitive, so it reads 0 until it is set.
     */
    private int txVersion;
    /**
     * The start and end are boxed Longs, so both stay null until set, and nothing checks that the
     * start comes before the end.
     */
    private Long attendanceCycleStart; // 考勤周期开始
    private Long attendanceCycleEnd; // 考勤周期结束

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

    public Long getAttendanceCycleStart() {
        return attendanceCycleStart;
    }

    public void setAttendanceCycleStart(Long attendanceCycleStart) {
        this.attendanceCycleStart = attendanceCycleStart;
    }

    public Long getAttendanceCycleEnd() {
        return attendanceCycleEnd;
    }

    public void setAttendanceCycleEnd(Long attendanceCycleEnd) {
        this.attendanceCycleEnd = attendanceCycleEnd;
    }
}
