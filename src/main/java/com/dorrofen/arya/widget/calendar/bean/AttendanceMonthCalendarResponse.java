package com.dorrofen.arya.widget.calendar.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * One month of attendance for the attendance calendar: detail holds one entry per day of the
 * month, in day order.
 */
public class AttendanceMonthCalendarResponse extends BaseResponse {

    /**
     * Null until set from outside.
     */
    public ResultBean result;

    public static class ResultBean {

        /**
         * Not initialised here: null until set from outside. getDetail returns this same list, not
         * a copy.
         */
        private List<DetailBean> detail;

        public List<DetailBean> getDetail() {
            return detail;
        }

        public static class DetailBean {
            /** 出勤状态 */
            private String attendceStatus;
            /** short name of the day's work type (班次) */
            private String shortName;

            public String getAttendceStatus() {
                return attendceStatus;
            }

            public String getShortName() {
                return shortName;
            }
        }
    }
}
