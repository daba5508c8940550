package com.dorrofen.db.moudle;

/**
 * One signed-in day; day is the time value of that day, used as the uniqueness key by
 * SignInDbManger.
 */
public class SignInDataBean {

    private Long id;
    /**
     * This value is the uniqueness key. Every sign-in on one calendar day must produce the
     * identical value, or the day is counted twice.
     */
    private Long day; // 签到日期

    public SignInDataBean(Long id, Long day) {
        this.id = id;
        this.day = day;
    }

    public SignInDataBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDay() {
        return this.day;
    }

    public void setDay(Long day) {
        this.day = day;
    }
}
