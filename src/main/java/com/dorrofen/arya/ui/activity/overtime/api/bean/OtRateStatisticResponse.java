/*
 * Reply summing overtime over a period: total hours, days and salary, plus hours and salary split
 * into work days, rest days and holidays, all as strings.
 */
package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class OtRateStatisticResponse extends BaseResponse {

    public OtRateStatisticResult result;

    public class OtRateStatisticResult{

        public String overTimeHours;
        public String workDayHours;
        public String workDaySalary;
        public String restDayHours;
        public String restDaySalary;
        public String holidayDayHours;
        public String holidayDaySalary;
        public String overTimeSalary;
        public String overTimeDays;
    }
}
