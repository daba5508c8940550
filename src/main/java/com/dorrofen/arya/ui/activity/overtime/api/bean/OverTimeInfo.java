package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * Overtime of one attendance cycle: the record of each day and the totals (minutes).
 */
public class OverTimeInfo extends BaseResponse {

    /**
     * There is no setter, so only the JSON parser fills this. It is null when the reply has no
     * result.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<CycleBean> cycle;
        private TotalBean total;

        public List<CycleBean> getCycle() {
            return cycle;
        }

        public TotalBean getTotal() {
            return total;
        }

        /**
         * The overtime record of one day of the cycle.
         */
        public static class CycleBean {
            private String id;
            /**
             * With id, this identifies an existing record. OvertimeBean and OvertimeCommand carry
             * the same pair for updates and deletes.
             */
            private int txVersion;
            private int day;
            private int workType;
            private int workClass;
            /**
             * Minutes, like the totals in TotalBean.
             */
            private int workTime;

            public String getId() {
                return id;
            }

            public int getTxVersion() {
                return txVersion;
            }

            public int getDay() {
                return day;
            }

            public int getWorkType() {
                return workType;
            }

            public int getWorkClass() {
                return workClass;
            }

            public int getWorkTime() {
                return workTime;
            }
        }

        /**
         * Overtime minutes of the cycle: in total, on workdays, rest days and holidays.
         */
        public static class TotalBean {
            /**
             * Read as sent. It is not summed from workday, restDay and holidayDay here.
             */
            private int total;
            private int workday;
            private int restDay;
            private int holidayDay;

            public int getTotal() {
                return total;
            }

            public int getWorkday() {
                return workday;
            }

            public int getRestDay() {
                return restDay;
            }

            public int getHolidayDay() {
                return holidayDay;
            }
        }
    }
}
